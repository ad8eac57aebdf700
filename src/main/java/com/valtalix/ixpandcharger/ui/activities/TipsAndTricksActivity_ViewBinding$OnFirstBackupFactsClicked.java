/*
 * Listener created by the binding class for the first-backup-facts row; each doClick forwards to
 * the activity's onFirstBackupFactsClicked.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class TipsAndTricksActivity_ViewBinding$OnFirstBackupFactsClicked extends ClickListener {

    public final TipsAndTricksActivity activity;

    public TipsAndTricksActivity_ViewBinding$OnFirstBackupFactsClicked(TipsAndTricksActivity tta) {
        activity = tta;
    }

    @Override
    public final void doClick(View view) {
        activity.onFirstBackupFactsClicked();
    }
}
