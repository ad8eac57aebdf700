/*
 * Both dialog buttons reset the firmware upgrade event to null, so a dialog dismissed either way
 * leaves no event pending.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class FirmwareDialogListener implements MessageDialog.DialogListener {
    @Override
    public final void onConfirm() {
        FirmwareUpgradeService.upgradeEvents.setValue(null);
    }

    @Override
    public final void onCancel() {
        FirmwareUpgradeService.upgradeEvents.setValue(null);
    }
}
