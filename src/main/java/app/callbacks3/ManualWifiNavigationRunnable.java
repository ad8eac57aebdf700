/*
 * Moves the discovery flow from the sidelink-already-connected screen to manual Wi-Fi setup. It
 * writes the sidelink network mode and the selected network's SSID into the caller's bundle and
 * passes that bundle as the navigation arguments.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

public final class ManualWifiNavigationRunnable implements Runnable {
    public final SideLinkAlreadyConnectedFragment fragment;
    /**
     * Changed in place: the two keys added in run stay in the caller's bundle.
     */
    public final Bundle bundle;
    public final Activity activity;

    public ManualWifiNavigationRunnable(SideLinkAlreadyConnectedFragment fragment, Bundle bundle, FragmentActivity activity) {
        this.fragment = fragment;
        this.bundle = bundle;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bundle bundle = this.bundle;
        bundle.putString("extra_key_dorreza_network_mode", "SIDE_LINK");
        // The SSID comes from the fragment's current network, read when run is called, not at
        // construction.
        bundle.putString("extra_key_wifi_ssid", this.fragment.network.ssid);
        // Pops back to the loading destination, inclusive, so it leaves the back stack.
        NavOptions navOptions = new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1, -1, -1);
        Navigation.findNavController(this.activity, R.id.discovery_parent_fragment)
                .navigate(R.id.manual_wifi_connection_fragment, bundle, navOptions);
    }
}
