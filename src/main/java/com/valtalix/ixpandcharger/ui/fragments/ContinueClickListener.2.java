package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards clicks on the direct link button to onContinue.
 */
public final class ContinueClickListener extends ClickListener {
    public final ManualWifiConnectionFragment fragment;

    public ContinueClickListener(ManualWifiConnectionFragment manualWifiConnectionFragment) {
        this.fragment = manualWifiConnectionFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onContinue();
    }
}
