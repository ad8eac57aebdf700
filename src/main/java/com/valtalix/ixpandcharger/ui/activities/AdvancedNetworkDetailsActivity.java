/*
 * Shows advanced network details on a data-bound toolbar screen and fetches them on a new thread.
 * Each onStart, and each tap on the clLastTest view, shows the progress bar and starts a thread
 * running DispatchRunnable with code 13. Taps first blank the six text views, so old values are
 * not shown while it runs.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import base.BaseActivity;
import androidx.databinding.DataBindingUtil;
import app.ui.binding.ToolbarScreenBinding;
import wifimodel.DeviceInfo;
import wifimodel.StatusInfo;
import app.callbacks4.DispatchRunnable;

import com.valtalix.ixpandcharger.R;

public class AdvancedNetworkDetailsActivity extends BaseActivity implements View.OnClickListener {

    public static final int UNSET_VALUE = 0;
    public ToolbarScreenBinding a_binding;
    /**
     * Assigned the same binding object as a_binding in onCreate.
     */
    public ToolbarScreenBinding binding;
    public DeviceInfo networkInfo;
    public StatusInfo lastTestResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_binding = DataBindingUtil.setContentView(this, R.layout.activity_advanced_network_details);
        binding = a_binding;
        // Sends clicks from the binding's views to onClick below.
        a_binding.setClickListener(this);
        ButterKnife.bind(this);
        setSupportActionBar(a_binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    /**
     * Only the clLastTest view is handled; clicks on any other view are ignored.
     */
    @Override
    public void onClick(View p_view) {

        if (p_view.getId() == R.id.clLastTest) {
            a_binding.footerView.setText("");
            a_binding.statusView.setText("");
            a_binding.subtitleView.setText("");
            a_binding.actionView.setText("");
            a_binding.titleView.setText("");
            a_binding.descriptionView.setText("");
            a_binding.progressBar.setVisibility(View.VISIBLE);
            new Thread(new DispatchRunnable(13, this)).start();
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs each time the screen becomes visible, so coming back to it starts another fetch.
     */
    @Override
    public final void onStart() {
        super.onStart();
        a_binding.progressBar.setVisibility(View.VISIBLE);
        new Thread(new DispatchRunnable(13, this)).start();
    }

}
