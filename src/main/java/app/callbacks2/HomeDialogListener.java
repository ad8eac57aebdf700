/*
 * Handles a message dialog shown on the home screen. The positive button dismisses it and then
 * opens either the media backup screen or the default screen, as set by openMediaScreen at
 * construction. The negative button only dismisses.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.backup2.BackupType;

public final class HomeDialogListener implements MessageDialog.MessageDialogListener {
    public final HomeActivity activity;
    public final MessageDialog dialog;
    /**
     * True sends a positive click to the media backup screen; false sends it to the default
     * screen.
     */
    public final boolean openMediaScreen;

    public HomeDialogListener(HomeActivity activity, MessageDialog dialog, boolean openMediaScreen) {
        this.activity = activity;
        this.dialog = dialog;
        this.openMediaScreen = openMediaScreen;
    }

    @Override
    public final void onPositiveClick() {
        dialog.dismiss();
        if (openMediaScreen) {
            HomeActivity.openBackupScreen(activity, BackupType.MEDIA);
        } else {
            HomeActivity.openDefaultScreen(activity);
        }
    }

    @Override
    public final void onNegativeClick() {
        dialog.dismiss();
    }
}
