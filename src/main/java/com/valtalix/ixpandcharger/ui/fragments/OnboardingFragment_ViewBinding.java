/*
 * Attaches click listeners to the onboarding screen's retry and settings buttons, each forwarding
 * to the matching fragment method. The description string given to findRequiredView names that
 * method.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
    public OnboardingFragment_ViewBinding(OnboardingFragment onboardingFragment, View view) {
        ButterKnifeUtils.findRequiredView(view, R.id.btnRetry, "method 'onRetry'").setOnClickListener(new RetryClickListener(onboardingFragment));
        ButterKnifeUtils.findRequiredView(view, R.id.btnSettings, "method 'goToDeviceSettings'").setOnClickListener(new GoToSettingsClickListener(onboardingFragment));
    }

    @Override
    public void unbind() {
    }
}
