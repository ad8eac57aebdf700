/*
 * Click adapter on the networkRefresh view; it drops the clicked view and calls refreshNetwork on
 * the fragment given at construction.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class RefreshNetworkClickListener extends ClickListener {
    public final ChooseNetworkFragment fragment;

    public RefreshNetworkClickListener(ChooseNetworkFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view0) {
        fragment.refreshNetwork();
    }
}
