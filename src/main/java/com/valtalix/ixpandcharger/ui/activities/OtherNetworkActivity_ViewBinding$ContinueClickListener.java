/*
 * Glue for the continue button of OtherNetworkActivity: the listener keeps the activity and calls
 * its onClickContinue for each click that the debouncing base class lets through.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the continue button to the activity. It holds the activity for as long as
 * the listener lives.
 */
public final class OtherNetworkActivity_ViewBinding$ContinueClickListener extends DebouncingOnClickListener {
    public final OtherNetworkActivity activity;

    public OtherNetworkActivity_ViewBinding$ContinueClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    /**
     * DebouncingOnClickListener calls this in place of onClick, so quick repeat taps do not reach
     * the activity.
     */
    @Override
    public final void doClick(View view) {
        this.activity.onClickContinue();
    }
}
