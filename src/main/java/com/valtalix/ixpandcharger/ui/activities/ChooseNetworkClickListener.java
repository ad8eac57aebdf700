/*
 * Forwards a click on its view to the activity's chooseAnotherNetwork; the view binding attaches
 * it to btnChooseAnotherNetwork, while the admin button gets a twin class.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class ChooseNetworkClickListener extends ClickListener {
    public final OtherNetworkActivity activity;

    public ChooseNetworkClickListener(OtherNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.chooseAnotherNetwork();
    }
}
