/*
 * Click adapter that ChargerNotConnectedFragmnet_ViewBinding sets on btnContinue; each doClick
 * calls the fragment's onContinue, which does the logging and activity checks.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;

import viewbinding.ClickListener;

public final class OnContinueClickListener extends ClickListener {
    public final ChargerNotConnectedFragmnet fragment;

    public OnContinueClickListener(ChargerNotConnectedFragmnet fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view0) {
        fragment.onContinue();
    }
}
