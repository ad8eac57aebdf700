/*
 * Closes the message dialog whichever button is pressed.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class MessageDialogCallback implements MessageDialog.MessageDialogListener {
    public final MessageDialog dialog;

    public MessageDialogCallback(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        // Both buttons just dismiss; neither reports a choice.
        dialog.dismiss();
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
