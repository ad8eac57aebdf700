/*
 * Forwards a click on the update-firmware view, as wired by AboutActivity_ViewBinding, to
 * onUpdateFirmware on the held AboutActivity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import viewbinding.ClickListener;

public final class UpdateFirmwareClickListener extends ClickListener {
    public final AboutActivity activity;

    public UpdateFirmwareClickListener(AboutActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {

        activity.onUpdateFirmware();
    }
}
