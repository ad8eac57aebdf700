/*
 * Click listener that forwards every click to the onboarding fragment's onRetry, whichever view
 * was clicked.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class RetryClickListener extends ClickListener {
    public final OnboardingFragment fragment;

    public RetryClickListener(OnboardingFragment onboardingFragment) {
        this.fragment = onboardingFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onRetry();
    }
}
