/*
 * Forwards a tap on the close button to the bound ContactDetailActivity, whose closeContactDetails
 * finishes the screen without an exit animation.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class CloseClickListener extends ClickListener {
    public final ContactDetailActivity activity;

    public CloseClickListener(ContactDetailActivity contactDetailActivity) {
        this.activity = contactDetailActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.closeContactDetails();
    }
}
