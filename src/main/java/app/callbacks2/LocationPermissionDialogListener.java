/*
 * Handles the location permission message dialog: both buttons dismiss it, and only confirm goes
 * on to the activity's continue action.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.activities.LocationPermissionActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class LocationPermissionDialogListener implements MessageDialog.DialogListener {
    public final LocationPermissionActivity activity;
    public final MessageDialog dialog;

    public LocationPermissionDialogListener(LocationPermissionActivity locationPermissionActivity, MessageDialog messageDialog) {
        this.activity = locationPermissionActivity;
        this.dialog = messageDialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        // The dialog is dismissed before onContinueClick runs, so it is gone before the next step
        // starts.
        this.dialog.dismiss();
        int i = LocationPermissionActivity.resultNone;
        this.activity.onContinueClick();
    }
}
