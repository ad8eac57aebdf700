/*
 * Forwards a click on its view to the activity's onSecurityLayoutClick; the view binding attaches
 * it to the security row.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class SecurityClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public SecurityClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onSecurityLayoutClick();
    }
}
