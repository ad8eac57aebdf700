/*
 * Forwards a click on the back view to ChooseProfileActivity.onBackClick, which finishes the
 * screen without a transition; the view binding attaches it to ivBack.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class BackClickListener extends ClickListener {
    public final ChooseProfileActivity activity;

    public BackClickListener(ChooseProfileActivity chooseProfileActivity) {
        this.activity = chooseProfileActivity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onBackClick();
    }
}
