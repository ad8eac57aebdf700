/*
 * Forwards a click on its view to the activity's chooseAnotherNetwork; the view binding attaches
 * it to the admin variant of the choose-another-network button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class AdminChooseNetworkClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public AdminChooseNetworkClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.chooseAnotherNetwork();
    }
}
