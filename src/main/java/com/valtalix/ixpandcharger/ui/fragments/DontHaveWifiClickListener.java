/*
 * Click adapter for btnDontHaveMyWifi: each doClick, whatever the view, calls onDontHaveMyWifi on
 * the fragment held since construction.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class DontHaveWifiClickListener extends ClickListener {
    public final ChooseNetworkFragment fragment;

    public DontHaveWifiClickListener(ChooseNetworkFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view0) {
        fragment.onDontHaveMyWifi();
    }
}
