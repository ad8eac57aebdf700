package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbind.ClickListener;

/**
 * Forwards a click on the options button to showOptions, which ignores it while a task is busy.
 */
public final class OptionsClickListener extends ClickListener {
    public final ContactDetailActivity activity;

    public OptionsClickListener(ContactDetailActivity contactDetailActivity) {
        this.activity = contactDetailActivity;
    }

    @Override
    public void handleClick(View view) {
        this.activity.showOptions();
    }
}
