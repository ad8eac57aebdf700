/*
 * Backs the confirm and cancel buttons of a MessageDialog opened from the choose-network screen.
 * Both buttons dismiss the dialog, and only confirm passes the network item captured at
 * construction to onNetworkDialogConfirmed.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import app.prefs.HexCode;

public final class ChooseNetworkDialogListener implements MessageDialog.DialogListener {
    public final ChooseNetworkFragment fragment;

    public final MessageDialog dialog;

    public final HexCode item;

    public ChooseNetworkDialogListener(ChooseNetworkFragment fragment, MessageDialog dialog, HexCode item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        fragment.onNetworkDialogConfirmed(item);
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
