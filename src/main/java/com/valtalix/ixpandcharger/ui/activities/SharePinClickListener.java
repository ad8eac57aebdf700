/*
 * Forwards clicks on the share button to ChargerPinActivity.onShareWithOthers; the binding class
 * attaches it to that button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class SharePinClickListener extends ClickListener {
    public final ChargerPinActivity activity;

    public SharePinClickListener(ChargerPinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onShareWithOthers();
    }

}
