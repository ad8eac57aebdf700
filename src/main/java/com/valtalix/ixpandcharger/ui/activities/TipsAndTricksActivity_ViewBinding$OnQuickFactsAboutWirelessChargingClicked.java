/*
 * Listener created by the binding class for the wireless-charging facts row; each doClick forwards
 * to the activity's onQuickFactsAboutWirelessChargingClicked.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class TipsAndTricksActivity_ViewBinding$OnQuickFactsAboutWirelessChargingClicked extends ClickListener {

    public final TipsAndTricksActivity activity;

    public TipsAndTricksActivity_ViewBinding$OnQuickFactsAboutWirelessChargingClicked(TipsAndTricksActivity tta) {
        activity = tta;
    }

    @Override
    public final void doClick(View view) {
        activity.onQuickFactsAboutWirelessChargingClicked();
    }
}
