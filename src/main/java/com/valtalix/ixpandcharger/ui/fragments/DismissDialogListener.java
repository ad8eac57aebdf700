/*
 * Closes the MessageDialog it was built with on both confirm and cancel. Either choice therefore
 * only dismisses that dialog and starts nothing further.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class DismissDialogListener implements MessageDialog.DialogListener {
    public final MessageDialog dialog;

    public DismissDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public void onDialogConfirmed() {
        this.dialog.dismiss();
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public void onDialogCancelled() {
        this.dialog.dismiss();
    }
}
