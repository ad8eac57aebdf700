/*
 * Click listener, created by the binding class with its activity, that forwards each doClick to
 * StayConnectedActivity.onContinueClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class StayConnectedActivity_ViewBinding$OnContinueClick extends ClickListener {

    public final StayConnectedActivity activity;

    public StayConnectedActivity_ViewBinding$OnContinueClick(StayConnectedActivity sca) {
        activity = sca;
    }

    @Override
    public final void doClick(View view) {
        activity.onContinueClick();
    }
}
