/*
 * Sends the user from the direct-link password screen to the manual Wi-Fi connection screen. It
 * clears the entered password and passes the network mode "DIRECT_LINK" and the fragment's SSID as
 * arguments. It then navigates in the nav host that matches the hosting activity.
 */
package app.callbacks3;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

public final class ManualWifiNavigator implements Runnable {
    public final FragmentActivity activity;
    public final DirectLinkPasswordFragment fragment;

    public ManualWifiNavigator(DirectLinkPasswordFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        DirectLinkPasswordFragment fragment = this.fragment;
        DirectLinkPasswordFragment.clearPassword(fragment);
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_dorreza_network_mode", "DIRECT_LINK");
        bundle.putString("extra_key_wifi_ssid", fragment.networkSsid);
        // The options are not single-top and restore no state. They pop back to the loading
        // fragment inclusively without saving its state, and use -1 for all four animations,
        // meaning none.
        NavOptions navigationOptions = new NavOptions(false, false, R.id.loading_fragment, true, false,
                -1, -1, -1, -1);
        // A DiscoveryActivity host uses the discovery nav host; any other host is expected to hold
        // the Wi-Fi change nav host.
        int navHostId = fragment.getActivity() instanceof DiscoveryActivity ? R.id.discovery_parent_fragment
                : R.id.wifi_change_nav_host_fragment;
        NavControllerFinder.find(this.activity, navHostId).navigate(
                R.id.manual_wifi_connection_fragment, bundle, navigationOptions);
    }
}
