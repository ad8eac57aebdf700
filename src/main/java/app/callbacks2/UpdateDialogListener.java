/*
 * Handles the update dialog on the new-update screen. Both buttons close the activity's dialog,
 * and the positive one then starts the firmware update with both flags true.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.activities.NewUpdateAvailableActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class UpdateDialogListener implements MessageDialog.MessageDialogListener {
    public final NewUpdateAvailableActivity activity;

    public UpdateDialogListener(NewUpdateAvailableActivity newUpdateAvailableActivity) {
        this.activity = newUpdateAvailableActivity;
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onNegativeClick() {
        this.activity.messageDialog.dismiss();
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onPositiveClick() {
        NewUpdateAvailableActivity newUpdateAvailableActivity = this.activity;
        // The dialog is read from the activity's messageDialog field, so this listener closes
        // whichever dialog the activity holds at click time.
        newUpdateAvailableActivity.messageDialog.dismiss();
        newUpdateAvailableActivity.startFirmwareUpdate(true, true);
    }
}
