package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

/**
 * Forwards a click on the back image to onBackClick.
 */
public final class BackClickListener extends ClickListener {
    public final CustomerSupportActivity activity;

    public BackClickListener(CustomerSupportActivity customerSupportActivity) {
        this.activity = customerSupportActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackClick();
    }
}
