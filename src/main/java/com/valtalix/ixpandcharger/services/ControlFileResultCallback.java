/*
 * Second stage of the firmware check begun by ControlFileCheckCallback, reaching the verify
 * service through that callback's contacts listener; a negative result may also start the backup
 * before stopping.
 */
package com.valtalix.ixpandcharger.services;

import com.valtalix.ixpandcharger.App;

import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;

import app.prefs.AppSettings;

/**
 * Final firmware check step. The result is stored in App.isCheckingFirmwareUpgrade, and the service
 * stops in both branches.
 */
public final class ControlFileResultCallback implements DeviceHelper.UpgradeCallback {
    public final ControlFileCheckCallback checkCallback;

    public ControlFileResultCallback(ControlFileCheckCallback checkCallback) {
        this.checkCallback = checkCallback;
    }

    @Override
    public final void onResult(boolean success) {
        App.isCheckingFirmwareUpgrade = success;
        if (success) {
            checkCallback.contactsListener.service.endService();
        } else {
            // The initialized flag is set before startBackup is called, so repeated negative
            // results start the backup only once while the flag stays true.
            if (!AppSettings.isBackupInitialized()) {
                AppSettings.setBackupInitialized(true);
                BackupTrigger.getInstance().startBackup(checkCallback.contactsListener.service.getApplicationContext());
            }
            checkCallback.contactsListener.service.endService();
        }
    }
}
