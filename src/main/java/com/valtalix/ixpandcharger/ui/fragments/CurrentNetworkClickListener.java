/*
 * Click adapter set on the current-network row by ChooseNetworkFragment_ViewBinding; it ignores
 * the clicked view and calls onCurrentNetworkClick on its fragment.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class CurrentNetworkClickListener extends ClickListener {
    public final ChooseNetworkFragment fragment;

    public CurrentNetworkClickListener(ChooseNetworkFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.onCurrentNetworkClick();
    }
}
