/*
 * Handles the positive button of a dialog on the charger PIN screen. It dismisses the dialog and
 * asks for media read access through the platform permission request, picking the permission set
 * by Android version. The negative button only dismisses.
 */
package app.callbacks2;

import android.Manifest;
import android.os.Build;

import com.valtalix.ixpandcharger.ui.activities.ChargerPinActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class PermissionRequestDialogListener implements MessageDialog.MessageDialogListener {
    public final ChargerPinActivity activity;
    public final MessageDialog dialog;

    public PermissionRequestDialogListener(ChargerPinActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onPositiveClick() {
        dialog.dismiss();
        int mediaReq = ChargerPinActivity.DEFAULT_CODE;
        int sdkInt = Build.VERSION.SDK_INT;
        // API 33 and later grant media access per type, so newer devices ask for images and video,
        // while older ones ask for external storage read and write.
        if (sdkInt >= 33) {
            // Both branches use request code 20001, and the result comes back to the activity with
            // that code.
            activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    20001);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    20001);
        }
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
