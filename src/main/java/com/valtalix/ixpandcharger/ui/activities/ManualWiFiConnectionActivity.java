/*
 * Builds its layout in code as a single fragment container and places a navigation host inside it.
 * The host starts the connection graph at the manual Wi-Fi page, with the intent extras as
 * arguments. The two fields hold per-screen state for the pages hosted here.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

/**
 * Hosts the manual Wi-Fi connection page (and the discovery error page it may open) in its own
 * navigation host, R.id.manual_wifi_connect. When started for a result, the result tells whether
 * the charger was reached.
 */
public class ManualWiFiConnectionActivity extends BaseActivity {

    public boolean isForResult;
    /** Error text of the last failed charger search, shown by the discovery error page. */
    public String os3Error;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCallingActivity() is non-null only when this activity was started for a result.
        isForResult = getCallingActivity() != null;
        FragmentContainerView container = new FragmentContainerView(this);
        // The container needs this id for the fragment transaction below and so the host can be
        // restored after recreation.
        container.setId(R.id.manual_wifi_connect);
        setContentView(container);
        // After recreation the fragment manager restores the host and its back stack. Building the
        // host again would reset navigation to the start page.
        if (savedInstanceState == null) {
            NavHostFragment host = new NavHostFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.manual_wifi_connect, host)
                    .setPrimaryNavigationFragment(host).commitNow();
            NavController navController = host.getNavController();
            // The shared connection graph, started at the manual Wi-Fi page.
            NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_charger_not_connected);
            graph.setStartDestination(R.id.manual_wifi_connection_fragment);
            // The intent extras become the arguments of the start page.
            navController.setGraph(graph, getIntent().getExtras());
        }
    }
}
