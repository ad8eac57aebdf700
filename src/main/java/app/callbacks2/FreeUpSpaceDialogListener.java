/*
 * Handles the two buttons of the free-up-space message dialog: cancel closes the screen without
 * animation, and confirm dismisses the dialog and asks for storage permission when it is not yet
 * granted.
 */
package app.callbacks2;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class FreeUpSpaceDialogListener implements MessageDialog.DialogListener {
    public final FreeUpSpaceActivity activity;

    public FreeUpSpaceDialogListener(FreeUpSpaceActivity freeUpSpaceActivity) {
        this.activity = freeUpSpaceActivity;
    }

    @Override
    public final void onCancel() {
        DeviceHelper.finishWithoutAnimation(this.activity);
    }

    @Override
    public final void onConfirm() {
        FreeUpSpaceActivity freeUpSpaceActivity = this.activity;
        freeUpSpaceActivity.dialog.dismiss();
        // With the permission already held, confirm only dismisses the dialog; the rationale flag
        // tells the activity how to ask.
        if (!DeviceHelper.hasStoragePermission(freeUpSpaceActivity)) {
            freeUpSpaceActivity.requestStoragePermission(DeviceHelper.shouldShowStoragePermissionRationale(freeUpSpaceActivity));
        }
    }
}
