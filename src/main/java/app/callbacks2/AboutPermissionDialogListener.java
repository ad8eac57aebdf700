/*
 * Handles the two buttons of a message dialog on the About screen. Either button closes the
 * dialog, and the positive one then asks the system for media read access.
 */
package app.callbacks2;

import android.os.Build;

import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class AboutPermissionDialogListener implements MessageDialog.MessageDialogListener {
    public final AboutActivity activity;
    public final MessageDialog dialog;

    public AboutPermissionDialogListener(AboutActivity aboutActivity, MessageDialog messageDialog) {
        this.activity = aboutActivity;
        this.dialog = messageDialog;
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onNegativeClick() {
        this.dialog.dismiss();
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onPositiveClick() {
        this.dialog.dismiss();
        int i = AboutActivity.UNSET_VALUE;
        // From API level 33, storage access is split into per-media permissions, so images and
        // video are requested; older levels ask for external storage read and write. Both requests
        // use request code 20001.
        if (Build.VERSION.SDK_INT >= 33) {
            this.activity.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}, 20001);
        } else {
            this.activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 20001);
        }
    }
}
