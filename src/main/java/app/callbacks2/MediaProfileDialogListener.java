/*
 * Ties the shared permission dialog behaviour to BackupType.MEDIA, so a positive click asks for
 * the media storage permissions or opens the app settings.
 */
package app.callbacks2;

import app.backup2.BackupType;

import com.valtalix.ixpandcharger.ui.activities.ChooseProfileActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/** Permission prompt of the restore profile screen for photos and videos. */
public final class MediaProfileDialogListener extends ProfilePermissionDialogListener {
    public MediaProfileDialogListener(ChooseProfileActivity chooseProfileActivity, MessageDialog messageDialog, boolean allowed) {
        // allowed is passed through unchanged; the base class uses it to choose between asking
        // again and opening settings.
        super(chooseProfileActivity, messageDialog, allowed, BackupType.MEDIA);
    }
}
