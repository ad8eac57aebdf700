/*
 * Handles the two buttons of the dialog asking to connect before a restore. Confirming dismisses
 * the dialog, stores the chosen folder as the activity's pending restore path and asks
 * DeviceConnectionManager to connect. Cancelling undoes the restore state and, for a restore
 * login, lets the activity continue.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import callbacks.ConnectionCallback;
import app.device.DeviceConnectionManager;
import logging.Logger;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class ConnectConfirmListener implements MessageDialog.MessageDialogListener {
    public final ChooseProfileActivity activity;
    public final MessageDialog dialog;
    public final String folder;

    public ConnectConfirmListener(ChooseProfileActivity chooseProfileActivity, MessageDialog messageDialog, String str) {
        this.activity = chooseProfileActivity;
        this.dialog = messageDialog;
        this.folder = str;
    }

    @Override
    public final void onPositiveClick() {
        this.dialog.dismiss();
        ChooseProfileActivity activity = this.activity;
        activity.pendingRestorePath = this.folder;
        Logger.tree.info("connectAndProcessRequest: ", new Object[0]);
        // The earlier callback is removed before a new one is added, so repeated confirms keep
        // only one callback registered.
        if (activity.connectionCallback != null) {
            DeviceConnectionManager.getInstance().removeListener(activity.connectionCallback);
        }
        activity.connectionCallback = new ConnectionCallback(activity, 1);
        DeviceConnectionManager.getInstance().addListener(activity.connectionCallback);
        // The pending path must be set before this call so that it is in place whenever the
        // connection result arrives.
        DeviceConnectionManager.getInstance().connect(true, false);
    }

    @Override
    public final void onNegativeClick() {
        ChooseProfileActivity activity = this.activity;
        activity.mProgressBar.setVisibility(View.GONE);
        activity.pendingRestorePath = null;
        // Clears the shared restore flag and the saved restore folder, so a later connection
        // change does not start a restore.
        BackupService.restoreInProgress = false;
        AppSettings.setRestoreFolder("");
        this.dialog.dismiss();
        // The preference defaults to false, so continueAfterRestoreLogin runs only when it was
        // stored as true.
        if (AppSettings.getPreferences().getBoolean("is_restore_login", false)) {
            activity.continueAfterRestoreLogin();
        }
    }
}
