/*
 * Dialog listener whose positive and negative clicks both do nothing, for dialogs needing no
 * reaction.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class EmptyDialogListener implements MessageDialog.MessageDialogListener {
    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
