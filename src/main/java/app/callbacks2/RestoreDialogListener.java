/*
 * Wraps a picked profile entry in ConnectConfirmListener by passing its path, then forwards both
 * button clicks to it unchanged, so the connect-then-restore logic lives in one place.
 */
package app.callbacks2;

import app.backup.FileEntry2;

import com.valtalix.ixpandcharger.ui.activities.ChooseProfileActivity;
import com.valtalix.ixpandcharger.ui.activities.ConnectConfirmListener;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/**
 * Confirms the restore of a picked profile that is not a vault: its folder is restored once the
 * charger connects, as ConnectConfirmListener does for a vault after its login.
 */
public final class RestoreDialogListener implements MessageDialog.MessageDialogListener {
    public final ConnectConfirmListener confirm;

    public RestoreDialogListener(ChooseProfileActivity chooseProfileActivity, MessageDialog messageDialog, FileEntry2 item) {
        // Only the entry's path reaches the delegate; no other part of the FileEntry2 is kept.
        this.confirm = new ConnectConfirmListener(chooseProfileActivity, messageDialog, item.path);
    }

    @Override
    public final void onPositiveClick() {
        this.confirm.onPositiveClick();
    }

    @Override
    public final void onNegativeClick() {
        this.confirm.onNegativeClick();
    }
}
