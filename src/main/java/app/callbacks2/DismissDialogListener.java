package app.callbacks2;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/**
 * Dialog listener where both buttons only close the dialog.
 */
public final class DismissDialogListener implements MessageDialog.DialogListener {
    public final MessageDialog dialog;

    public DismissDialogListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        dialog.t0(false, false);
    }

    @Override
    public final void onNegativeClick() {
        dialog.t0(false, false);
    }
}
