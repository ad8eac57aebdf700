/*
 * ProfilePermissionDialogListener fixed to BackupType.CONTACT. The activity, dialog and allowed
 * flag pass straight to the superclass, which supplies all the behaviour.
 */
package app.callbacks2;

import app.backup2.BackupType;

import com.valtalix.ixpandcharger.ui.activities.ChooseProfileActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/** Permission prompt of the restore profile screen for contacts. */
public final class ContactProfileDialogListener extends ProfilePermissionDialogListener {
    public ContactProfileDialogListener(ChooseProfileActivity chooseProfileActivity, MessageDialog messageDialog, boolean allowed) {
        super(chooseProfileActivity, messageDialog, allowed, BackupType.CONTACT);
    }
}
