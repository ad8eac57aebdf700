/*
 * Confirm and cancel handler for the choose-network connect dialog. Both dismiss the dialog.
 * Confirm also sets the fragment's isConnectConfirmed flag before calling connectToSelectedNetwork
 * with the stored item, so the flag is already true during that call.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import app.prefs.HexCode;

public final class NetworkConfirmDialogListener implements MessageDialog.DialogListener {
    public final ChooseNetworkFragment fragment;

    public final MessageDialog dialog;

    public final HexCode item;

    public NetworkConfirmDialogListener(ChooseNetworkFragment fragment, MessageDialog dialog, HexCode item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        fragment.isConnectConfirmed = true;
        fragment.connectToSelectedNetwork(item);
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
