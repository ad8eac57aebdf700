/*
 * Handles the two buttons of a message dialog on the Bluetooth permission screen: positive
 * dismisses it and opens the system app-details settings page for this app, negative only
 * dismisses it.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valtalix.ixpandcharger.ui.activities.BluetoothPermissionActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class BluetoothSettingsDialogListener implements MessageDialog.MessageDialogListener {
    public final BluetoothPermissionActivity activity;
    public final MessageDialog dialog;

    public BluetoothSettingsDialogListener(BluetoothPermissionActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Context context = this.activity;
        // A package-scheme URI built from the app's own package name tells the settings screen
        // which app's details to show.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
