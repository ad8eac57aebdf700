/*
 * Click listener that calls CustomerSupportActivity.onBackClick; its ButterKnife
 * DebouncingOnClickListener base filters rapid repeated taps before they reach doClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a click on the back image to onBackClick.
 */
public final class CustomerSupportActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
    public final CustomerSupportActivity activity;

    public CustomerSupportActivity_ViewBinding$BackClickListener(CustomerSupportActivity customerSupportActivity) {
        this.activity = customerSupportActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onBackClick();
    }
}
