/*
 * Listener for a MessageDialog whose positive button dismisses that same dialog and whose negative
 * button does nothing, so only the positive choice closes it through this callback.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class MessageDialogCallback implements MessageDialog.MessageDialogListener {
    public final MessageDialog dialog;

    public MessageDialogCallback(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        this.dialog.dismiss();
    }

    @Override
    public final void onNegativeClick() {
    }
}
