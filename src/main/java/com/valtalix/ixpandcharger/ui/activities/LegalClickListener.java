/*
 * Forwards a click on the legal row, as wired by AboutActivity_ViewBinding, to onLegalClick on the
 * held AboutActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class LegalClickListener extends ClickListener {
    public final AboutActivity activity;

    public LegalClickListener(AboutActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {

        activity.onLegalClick();
    }
}
