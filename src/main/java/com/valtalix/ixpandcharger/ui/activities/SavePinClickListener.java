/*
 * Forwards clicks on the save-PIN button to ChargerPinActivity.onSavePinClicked; the binding class
 * attaches it to that button.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class SavePinClickListener extends ClickListener {
    public final ChargerPinActivity activity;

    public SavePinClickListener(ChargerPinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSavePinClicked();
    }

}
