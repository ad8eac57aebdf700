/*
 * Shows the charger's network name and PIN under a toolbar with a back arrow, and opens
 * WifiChangeActivity when the change-network button is pressed. The layout is attached through
 * data binding, so the toolbar and the title and subtitle views are reached through binding. The
 * two texts are filled in onStart rather than onCreate, so values saved in AppSettings are shown
 * again each time the screen becomes visible.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import base.BaseActivity;
import app.ui.binding.ToolbarHeaderBinding;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

import androidx.databinding.DataBindingUtil;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

public class NetworkSettingsActivity extends BaseActivity {

    public ToolbarHeaderBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind and setSupportActionBar run,
        // because both work on the inflated views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_network_settings);
        ButterKnife.bind(this);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back through onBackPressed. The call still falls through to super,
        // which receives every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick
    public void onSelectnetwork() {
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, WifiChangeActivity.class));
    }

    @Override
    public final void onStart() {
        super.onStart();
        binding.title.setText(getString(R.string.str_charger_ssid, AppSettings.getChargerSsid()));
        binding.subtitle.setText(getString(R.string.str_charger_pin_value, AppSettings.getChargerPin()));
    }
}
