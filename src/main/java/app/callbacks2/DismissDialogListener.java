/*
 * Dialog listener that closes its dialog on either button and does nothing else.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class DismissDialogListener implements MessageDialog.MessageDialogListener {
    /**
     * The dialog that both buttons dismiss.
     */
    public final MessageDialog dialog;

    public DismissDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        dialog.dismiss();
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
