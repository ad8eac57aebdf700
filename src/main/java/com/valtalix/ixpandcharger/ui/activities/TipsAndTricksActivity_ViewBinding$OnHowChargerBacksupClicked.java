/*
 * Listener created by the binding class for the how-charger-backs-up row; each doClick forwards to
 * the activity's onHowChargerBacksupClicked.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class TipsAndTricksActivity_ViewBinding$OnHowChargerBacksupClicked extends ClickListener {

    public final TipsAndTricksActivity activity;

    public TipsAndTricksActivity_ViewBinding$OnHowChargerBacksupClicked(TipsAndTricksActivity tta) {
        activity = tta;
    }

    @Override
    public final void doClick(View view) {
        activity.onHowChargerBacksupClicked();
    }
}
