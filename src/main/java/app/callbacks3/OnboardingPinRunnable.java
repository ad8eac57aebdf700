/*
 * Runs OnboardingFragment's PIN step. Id 0 navigates the discovery host to the PIN-generated
 * screen using the fragment's navOptions. Any other id calls showPinGenerated on the fragment.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import navigation.NavControllerFinder;

public final class OnboardingPinRunnable implements Runnable {
    public final int actionId;
    public final OnboardingFragment fragment;

    public OnboardingPinRunnable(final OnboardingFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(this.actionId) {
            default: {
                final String tag = OnboardingFragment.TAG;
                // This branch leaves navigation to the fragment's own showPinGenerated and does
                // not use the NavController.
                this.fragment.showPinGenerated();
                return;
            }
            case 0: {
                final OnboardingFragment fragment = this.fragment;
                final String tag = OnboardingFragment.TAG;
                try {
                    NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.pin_generated_fragment, null, fragment.navOptions);
                }
                catch (final IllegalArgumentException ex) {
                    // An IllegalArgumentException from navigate is printed and swallowed, so an
                    // invalid navigation leaves the current screen up.
                    ex.printStackTrace();
                }
                return;
            }
        }
    }
}
