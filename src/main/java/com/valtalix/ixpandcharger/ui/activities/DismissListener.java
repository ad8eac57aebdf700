/*
 * Dialog listener that dismisses its MessageDialog on both confirm and cancel and does nothing
 * more; it handles the charger-not-connected message.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class DismissListener implements MessageDialog.DialogListener {
    public final MessageDialog dialog;

    public DismissListener(MessageDialog messageDialog) {
        this.dialog = messageDialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismissDialog(false, false);
    }

    @Override
    public final void onCancel() {
        this.dialog.dismissDialog(false, false);
    }
}
