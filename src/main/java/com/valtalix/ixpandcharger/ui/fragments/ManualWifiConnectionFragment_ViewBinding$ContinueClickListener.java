/*
 * Debounced click listener that calls onContinue on its fragment, which opens the phone's WiFi
 * settings; DebouncingOnClickListener drops rapid repeat clicks.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the direct link button to onContinue.
 */
public final class ManualWifiConnectionFragment_ViewBinding$ContinueClickListener extends DebouncingOnClickListener {
    public final ManualWifiConnectionFragment fragment;

    public ManualWifiConnectionFragment_ViewBinding$ContinueClickListener(ManualWifiConnectionFragment manualWifiConnectionFragment) {
        this.fragment = manualWifiConnectionFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onContinue();
    }
}
