/*
 * Moves from discovery to the permissions screen through the NavController found for
 * discovery_parent_fragment.
 */
package app.callbacks3;

import androidx.navigation.NavOptions;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;

import navigation.NavControllerFinder;

/**
 * Main-thread step after the charger was found over the manually joined Wi-Fi during discovery:
 * onboarding goes on to the permissions screen, clearing the discovery screens behind it.
 */
public final class ManualWifiGoToPermissionRunnable implements Runnable {
    public final ManualWifiConnectionFragment fragment;

    public ManualWifiGoToPermissionRunnable(ManualWifiConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // Popping up to loading_fragment inclusive removes it and every screen above it, so
            // back does not lead into discovery again.
            NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment).navigate(R.id.all_permissions_fragment, null,
                    new NavOptions(false, false, R.id.loading_fragment, true, false, -1, -1, -1, -1));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from navigate, such as when the current destination does
            // not know the target, is printed and the step is skipped.
            e.printStackTrace();
        }
    }
}
