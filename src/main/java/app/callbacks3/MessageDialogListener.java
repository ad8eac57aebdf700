/*
 * Dialog listener that only closes the dialog: confirm dismisses the dialog it was built with, and
 * cancel does nothing.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class MessageDialogListener implements MessageDialog.DialogListener {
    public final MessageDialog dialog;

    public MessageDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
    }
}
