/*
 * Dialog listener that ignores both buttons, for dialogs that need a listener but no action.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class NoOpDialogListener implements MessageDialog.MessageDialogListener {
    @Override
    public final void onPositiveClick() { }

    @Override
    public final void onNegativeClick() { }
}
