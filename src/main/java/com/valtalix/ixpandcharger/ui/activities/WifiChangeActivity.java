package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import app.prefs.AppSettings;
import app.ui.binding.PlaceholderBase;

import com.valtalix.ixpandcharger.R;

import ui.connection.ConnectionViewModel;

import androidx.databinding.DataBindingUtil;

/**
 * Sets the Wi-Fi change layout, hands its graph the charger's network name and gets the
 * connection view model scoped to this activity.
 */
public class WifiChangeActivity extends base.BaseActivity {
    public static final int DEFAULT_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceholderBase binding = (PlaceholderBase) DataBindingUtil.setContentView(this, R.layout.activity_wifi_change);
        // The view model is fetched but not kept. Getting it still creates it and ties it to this
        // activity's lifecycle.
        ConnectionViewModel connectionViewModel = new ViewModelProvider(this).get(ConnectionViewModel.class);
        if (savedInstanceState == null) {
            // The graph starts with the charger's network, whose password the change sets.
            Bundle args = new Bundle();
            args.putString("extra_key_dorreza_ssid", AppSettings.getSsid());
            NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.wifi_change_nav_host_fragment);
            host.getNavController().setGraph(R.xml.nav_wifi_change, args);
        }
    }

    /**
     * Runs the dispatch task with selector 19 on a new plain thread, so that work stays off the
     * main thread.
     */
    public void startBackgroundTask() {
        new Thread(new app.dispatch.DispatchRunnable(19, this)).start();
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
