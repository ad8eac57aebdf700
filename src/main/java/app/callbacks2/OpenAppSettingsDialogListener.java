/*
 * The positive button dismisses the dialog and opens the system application-details settings page
 * for this app. The negative button only dismisses.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;

import com.valtalix.ixpandcharger.ui.activities.ChargerPinActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class OpenAppSettingsDialogListener implements MessageDialog.MessageDialogListener {
    public final ChargerPinActivity activity;
    public final MessageDialog dialog;

    public OpenAppSettingsDialogListener(ChargerPinActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package URI made from this app's own package name selects its details page, rather
        // than the general settings list.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
