/*
 * Navigates the discovery flow for OnboardingFragment through the NavController of the
 * discovery_parent_fragment host. It moves to the Wi-Fi connected screen, or to the sidelink
 * password screen when actionId is 0. Both paths reuse the fragment's navOptions and pass no
 * arguments.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import navigation.NavControllerFinder;

// Navigation step of OnboardingFragment; actionId selects the destination.
public final class OnboardingNavRunnable implements Runnable {
    /**
     * Only 0 gets its own case; every other value takes the Wi-Fi connected path.
     */
    public final int actionId;
    public final OnboardingFragment fragment;

    public OnboardingNavRunnable(final OnboardingFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.actionId) {
            default: {
                final OnboardingFragment fragment = this.fragment;
                final String tag = OnboardingFragment.TAG;
                try {
                    NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.wifi_connected_fragment, null, fragment.navOptions);
                }
                catch (final IllegalArgumentException ex) {
                    // An IllegalArgumentException from navigate only prints its stack trace and
                    // leaves the current screen in place.
                    ex.printStackTrace();
                }
                return;
            }
            case 0: {
                final OnboardingFragment fragment = this.fragment;
                final String tag = OnboardingFragment.TAG;
                try {
                    NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.join_sidelink_password_fragment, null, fragment.navOptions);
                }
                catch (final IllegalArgumentException ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
