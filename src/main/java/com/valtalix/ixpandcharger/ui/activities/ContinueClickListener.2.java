package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards a click on the continue button to the activity. It holds the activity for as long as
 * the listener lives.
 */
public final class ContinueClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public ContinueClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClickContinue();
    }
}
