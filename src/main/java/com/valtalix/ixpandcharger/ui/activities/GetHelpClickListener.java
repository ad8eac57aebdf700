/*
 * Forwards a tap on the Get Help button to the bound CustomerSupportActivity, which opens the help
 * URL in a browser.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class GetHelpClickListener extends ClickListener {
    public final CustomerSupportActivity activity;

    public GetHelpClickListener(CustomerSupportActivity customerSupportActivity) {
        this.activity = customerSupportActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onGetHelpClick();
    }
}
