/*
 * Forwards a tap on the options button to ContactDetailActivity.showOptions, which does nothing
 * while a restore or delete is running.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class OptionsClickListener extends ClickListener {
    public final ContactDetailActivity activity;

    public OptionsClickListener(ContactDetailActivity contactDetailActivity) {
        this.activity = contactDetailActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.showOptions();
    }
}
