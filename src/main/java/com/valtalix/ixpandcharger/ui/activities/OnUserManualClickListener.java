/*
 * Click listener that holds a HelpActivity and forwards any tap to its onUserManualClick, without
 * looking at the tapped view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class OnUserManualClickListener extends ClickListener {
    public final HelpActivity activity;

    public OnUserManualClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onUserManualClick();
    }
}
