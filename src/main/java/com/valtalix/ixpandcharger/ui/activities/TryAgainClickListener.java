/*
 * Forwards a tap on Try Again to CustomerSupportActivity.onTryAgain, which shows a spinner, stops
 * the BLE scan and restarts the connection attempt.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class TryAgainClickListener extends ClickListener {
    public final CustomerSupportActivity activity;

    public TryAgainClickListener(CustomerSupportActivity customerSupportActivity) {
        this.activity = customerSupportActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onTryAgain();
    }
}
