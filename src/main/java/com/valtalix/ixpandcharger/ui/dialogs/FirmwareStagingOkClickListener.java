/*
 * Click listener for the staging URL dialog's OK view; it forwards each click to
 * FirmwareStagingUrlSelectionDialog.onOkClick, which dismisses the dialog.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import viewbinding.ClickListener;

import android.view.View;

public final class FirmwareStagingOkClickListener extends ClickListener {
    public final FirmwareStagingUrlSelectionDialog dialog;
    public FirmwareStagingOkClickListener(FirmwareStagingUrlSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View view) {
        this.dialog.onOkClick(view);
    }
}
