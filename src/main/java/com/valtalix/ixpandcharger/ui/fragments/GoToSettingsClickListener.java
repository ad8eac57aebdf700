/*
 * Click listener that forwards each click to the onboarding fragment's goToDeviceSettings; the
 * clicked view is ignored.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class GoToSettingsClickListener extends ClickListener {
    public final OnboardingFragment fragment;

    public GoToSettingsClickListener(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.goToDeviceSettings();
    }
}
