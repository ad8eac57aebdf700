/*
 * Implements the serial-number delegate while holding the onboarding fragment it was created for.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import delegates.SerialNumberDelegate;

public final class OnboardingCallback implements SerialNumberDelegate {
    public final OnboardingFragment fragment;

    public OnboardingCallback(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }
}
