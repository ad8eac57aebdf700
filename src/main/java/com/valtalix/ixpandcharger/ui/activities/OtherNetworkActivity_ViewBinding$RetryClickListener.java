/*
 * Glue for the plain retry button of OtherNetworkActivity: the listener keeps the activity and
 * passes each click that the debouncing base class lets through to it.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the plain retry button to the activity's onRetryClick.
 */
public final class OtherNetworkActivity_ViewBinding$RetryClickListener extends DebouncingOnClickListener {
    public final OtherNetworkActivity activity;

    public OtherNetworkActivity_ViewBinding$RetryClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs in place of onClick, so a burst of taps calls onRetryClick once.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onRetryClick();
    }
}
