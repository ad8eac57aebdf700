/*
 * Dismisses the MessageDialog it was built with when the user confirms, and does nothing on
 * cancel; the photos screen uses it for its preview message.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class PhotoDialogListener implements MessageDialog.DialogListener {
    private final MessageDialog dialog;

    public PhotoDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
    }

    @Override
    public final void onCancel() {
    }
}
