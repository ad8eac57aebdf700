/*
 * Handles the "restore all" answer of the home screen's restore dialog. It builds an intent for
 * BackupService with the restore-all action and starts the service in the way the running Android
 * version needs.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Build;

import app.charger.support.DeviceHelper;
import app.device.Actions;

import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.RestoreSelectionDialog;

/**
 * Answers the restore choice dialog of the home screen. "Select" opens the selection mode on the
 * activity (RestoreSelectionDialog does that through activity); "restore all" asks the backup
 * service to restore everything.
 */
public final class RestoreSelectionCallback implements RestoreSelectionDialog.SelectionListener {
    /**
     * Serves as the Context for building the intent and for starting the service, and is kept as
     * long as the callback lives.
     */
    public final HomeActivity activity;

    public RestoreSelectionCallback(HomeActivity activity) {
        this.activity = activity;
    }

    public void restoreAll() {
        // This is an explicit intent for BackupService; the action string is what tells the
        // service to restore everything.
        Intent intent = new Intent(activity, BackupService.class);
        intent.setAction(Actions.ACTION_RESTORE_ALL);
        // From Android 8 on, a background start needs startForegroundService; the helper does it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceHelper.startForegroundServiceSafely(activity, intent);
        } else {
            // Before Android 8 a plain startService works from the background.
            activity.startService(intent);
        }
    }
}
