/*
 * Support screen with two modes, chosen by the boolean KEY_CUSTOMER_SUPPORT extra: a
 * customer-support page without a back icon, or a "not my charger" page with one. Get Help opens
 * the help URL in a browser. Try Again shows a spinner, stops the BLE scan, empties the shared
 * Bluetooth device list, and hands control to CustomerSupportDelayRunnable on a new thread,
 * passing it the start time.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks2.CustomerSupportDelayRunnable;
import app.charger.support.DeviceHelper;
import app.dorreza.BleScanner;
import app.device.CopySsidLongClickListener;
import ui.connection.ConnectionViewModel;
import logging.Logger;

import com.valtalix.ixpandcharger.R;

import java.util.List;

public class CustomerSupportActivity extends base.BaseActivity {

    public static final int DEFAULT_POSITION = 0;
    public boolean isCustomerSupportMode;
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;
    @BindView(R.id.dataLayout)
    ConstraintLayout dataLayout;
    @BindView(R.id.progressLayout)
    ConstraintLayout progressLayout;
    @BindView(R.id.webviewBg)
    WebView webviewBg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivBannerImage)
    ImageView ivBannerImage;
    public ConnectionViewModel viewModel;

    @OnClick
    public void onBackClick() {
        // The back icon goes through onBackPressed, so it and the system back key take the same
        // exit path.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customer_support);
        viewModel = new ViewModelProvider(this).get(ConnectionViewModel.class);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            // An intent without the extra falls back to the "not my charger" mode.
            isCustomerSupportMode = getIntent().getBooleanExtra("KEY_CUSTOMER_SUPPORT", false);
        }
        if (isCustomerSupportMode) {
            tvWelcome.setText(getString(R.string.str_customer_support));
            ivBannerImage.setImageResource(R.drawable.custumer_support);
            // Hiding the icon does not block leaving the screen: the system back key still reaches
            // onBackPressed.
            ivBack.setVisibility(View.GONE);
        } else {
            tvWelcome.setText(getString(R.string.not_my_charger));
            ivBannerImage.setImageResource(R.drawable.rectangle_dw);
            ivBack.setVisibility(View.VISIBLE);
        }

        // The same long-press handler is used on the discovery screen's titles.
        tvWelcome.setOnLongClickListener(new CopySsidLongClickListener(this));

    }

    @OnClick
    public void onGetHelpClick() {
        try {
            Intent browse = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task.
            browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browse.setData(Uri.parse(getResources().getString(R.string.str_help_url)));
            startActivity(browse);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick
    public void onTryAgain() {
        // The spinner layout replaces the data layout before the scan is stopped, so the user sees
        // progress straight away.
        DeviceHelper.initSpinnerWebView(webviewBg);
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        BleScanner.getInstance().stopScan();


        viewModel.getClass();
        // bluetoothDevices is a static field, so every ConnectionViewModel instance and screen
        // shares this list.
        androidx.lifecycle.LiveData bluetoothDevices = ConnectionViewModel.bluetoothDevices;
        if (bluetoothDevices != null) {
            viewModel.getClass();
            // The list is cleared in place rather than through setValue, so LiveData observers are
            // not notified by this step.
            if (bluetoothDevices.getValue() != null) {
                viewModel.getClass();
                ((List) bluetoothDevices.getValue()).clear();
            }
        }
        Logger.instance.log("toggleBluetooth");
        new Thread(new CustomerSupportDelayRunnable(this, System.currentTimeMillis())).start();
    }


}
