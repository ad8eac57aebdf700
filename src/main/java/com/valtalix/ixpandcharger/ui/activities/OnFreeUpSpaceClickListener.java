/*
 * Click listener that forwards a tap to FreeUpSpaceActivity.onFreeUpSpaceLayoutClick, ignoring
 * which view was tapped; it is attached to rlFreeUpSpace.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class OnFreeUpSpaceClickListener extends ClickListener {
    public final FreeUpSpaceActivity activity;

    public OnFreeUpSpaceClickListener(FreeUpSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onFreeUpSpaceLayoutClick();
    }
}
