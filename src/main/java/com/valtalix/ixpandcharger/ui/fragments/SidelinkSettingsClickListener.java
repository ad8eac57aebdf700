/*
 * Click listener that forwards each click to the manual Wi-Fi fragment's onSidelinkSettings; the
 * binding attaches it to the sidelink button.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class SidelinkSettingsClickListener extends ClickListener {
    public final ManualWifiConnectionFragment fragment;

    public SidelinkSettingsClickListener(ManualWifiConnectionFragment manualWifiConnectionFragment) {
        this.fragment = manualWifiConnectionFragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onSidelinkSettings();
    }
}
