package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards a click on the plain retry button to the activity's onRetryClick.
 */
public final class RetryClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public RetryClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onRetryClick();
    }
}
