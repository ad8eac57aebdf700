/*
 * Both buttons of the dialog dismiss it. The positive button then either requests the storage
 * permissions for the stored backup type again or opens the app settings. Which one happens
 * depends on the allowed flag fixed at construction; subclasses only choose the type.
 */
package app.callbacks2;

import app.backup2.BackupType;

import com.valtalix.ixpandcharger.ui.activities.ChooseProfileActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/**
 * Permission prompt of the restore profile screen for one backup type. When allowed, a positive
 * click asks for the permission again; otherwise Android shows no prompt any more and the app
 * settings are opened instead.
 */
public class ProfilePermissionDialogListener implements MessageDialog.MessageDialogListener {
    public final ChooseProfileActivity activity;
    public final MessageDialog dialog;
    public final boolean allowed;
    private final BackupType type;

    /**
     * The constructor is package-private, so only subclasses in this package, such as the media
     * one, pick the backup type.
     */
    ProfilePermissionDialogListener(ChooseProfileActivity chooseProfileActivity, MessageDialog messageDialog, boolean allowed, BackupType type) {
        this.activity = chooseProfileActivity;
        this.dialog = messageDialog;
        this.allowed = allowed;
        this.type = type;
    }

    @Override
    public final void onPositiveClick() {
        // The dialog is dismissed first, so it is already gone when the permission prompt or the
        // settings screen appears.
        this.dialog.dismissDialog(false, false);
        if (this.allowed) {
            ChooseProfileActivity.requestStoragePermissions(this.activity, this.type);
        } else {
            ChooseProfileActivity.openAppSettings(this.activity);
        }
    }

    @Override
    public final void onNegativeClick() {
        this.dialog.dismissDialog(false, false);
    }
}
