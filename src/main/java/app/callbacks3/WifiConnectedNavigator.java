/*
 * Moves the direct-link password flow on to the Wi-Fi connected screen, or defers the move when
 * the fragment is not in the foreground. A deferred move is recorded on the fragment's pending
 * flag and in a static pending-destination field.
 */
package app.callbacks3;

import logging.Logger;
import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

public final class WifiConnectedNavigator implements Runnable {
    public final DirectLinkPasswordFragment fragment;

    public WifiConnectedNavigator(DirectLinkPasswordFragment directLinkPasswordFragment) {
        this.fragment = directLinkPasswordFragment;
    }

    @Override
    public final void run() {
        Object[] objArr = {Boolean.valueOf(this.fragment.isInForeground)};
        Logger.instance.log("gotoWifiConnectedFragment : App in foreground : %s", objArr);
        DirectLinkPasswordFragment directLinkPasswordFragment = this.fragment;
        // In the background no navigation happens; only the pending flag and the static
        // destination are set.
        if (!directLinkPasswordFragment.isInForeground) {
            directLinkPasswordFragment.hasPendingNavigation = true;
            DirectLinkPasswordFragment.pendingFragment = DirectLinkPasswordFragment.DirectLinkCompanion.WIFI_CONNECTED_FRAGMENT;
            return;
        }
        try {
            // The nav host depends on the hosting activity: DiscoveryActivity uses the discovery
            // host, and any other activity uses the Wi-Fi change host. The options pop the back
            // stack to the Bluetooth device list, keeping that screen, with no animations (-1). An
            // IllegalArgumentException from navigate is printed and otherwise ignored.
            NavControllerFinder.find(directLinkPasswordFragment.getActivity(), directLinkPasswordFragment.getActivity() instanceof DiscoveryActivity ? R.id.discovery_parent_fragment : R.id.wifi_change_nav_host_fragment).navigate(R.id.wifi_connected_fragment, null, new NavOptions(false, false, R.id.bluetooth_device_list_fragment, false, false, -1, -1, -1, -1));
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
        }
    }
}
