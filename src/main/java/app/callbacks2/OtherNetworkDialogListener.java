/*
 * Answers a dialog on the other-network screen: positive flags a switch of the mobile network
 * after connecting, then connects to the chosen network; negative dismisses the dialog and puts
 * the screen into its loading state.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.activities.OtherNetworkActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.prefs.HexCode;

public final class OtherNetworkDialogListener implements MessageDialog.MessageDialogListener {
    public final OtherNetworkActivity activity;
    public final HexCode network;
    public final MessageDialog dialog;

    public OtherNetworkDialogListener(OtherNetworkActivity activity, HexCode network, MessageDialog dialog) {
        this.activity = activity;
        this.network = network;
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        OtherNetworkActivity act = this.activity;
        // The flag is set before connectToTheSelectedNetwork runs, so that call already sees it.
        act.switchMobileNetworkAfterConnect = true;
        act.connectToTheSelectedNetwork(network);
        dialog.dismiss();
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
        activity.setLoading(true);
    }
}
