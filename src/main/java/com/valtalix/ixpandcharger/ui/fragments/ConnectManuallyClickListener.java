/*
 * Click adapter installed on btnConnectManual by ChooseNetworkFragment_ViewBinding; each doClick
 * ignores the view and calls the fragment's onClickConnectManually.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class ConnectManuallyClickListener extends ClickListener {
    public final ChooseNetworkFragment fragment;

    public ConnectManuallyClickListener(ChooseNetworkFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onClickConnectManually();
    }
}
