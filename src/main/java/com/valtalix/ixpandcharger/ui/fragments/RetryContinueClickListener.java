/*
 * Click listener for the retry direct-link button; it calls the same onContinue as the first
 * direct-link button, so both buttons share one continue path.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class RetryContinueClickListener extends ClickListener {
    public final ManualWifiConnectionFragment fragment;

    public RetryContinueClickListener(ManualWifiConnectionFragment manualWifiConnectionFragment) {
        this.fragment = manualWifiConnectionFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onContinue();
    }
}
