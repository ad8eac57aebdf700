/*
 * Forwards a click on its view to the activity's onRetryClick; the view binding attaches it to the
 * btnRetryAdmin view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class AdminRetryClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public AdminRetryClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onRetryClick();
    }
}
