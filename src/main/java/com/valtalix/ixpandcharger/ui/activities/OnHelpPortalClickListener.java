/*
 * Click listener that holds a HelpActivity and forwards any tap to its onHelpPortalClicked,
 * without looking at the tapped view.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class OnHelpPortalClickListener extends ClickListener {
    public final HelpActivity activity;

    public OnHelpPortalClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onHelpPortalClicked();
    }
}
