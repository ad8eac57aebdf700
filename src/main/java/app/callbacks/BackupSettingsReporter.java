/*
 * Builds a MapperEntry from the device's Android ID, backup folder, auto-backup flag, storage
 * path, last backed-up photo and video ids, last contacts backup date and stored password hint,
 * and hands it with the app's storage location to the mapper store, then resets the service's
 * eventSendCounter.
 */
package app.callbacks;

import android.provider.Settings;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;

import base.App2;
import app.backup.BackupPreferences;
import app.backup2.MapperEntry;
import app.backup2.MapperStore;
import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;

import java.util.Date;

/**
 * Sends the current backup settings of this device to the mapper.
 */
public final class BackupSettingsReporter implements Runnable {

    public final BackupService service;

    public BackupSettingsReporter(BackupService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        MapperStore mapperApi = App2.instance.getMapperStore();
        String androidID = Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), "android_id");

        String folder;
        BackupService service = this.service;
        // With a vault key the secure folder is used, otherwise the plain one; an empty result
        // falls back to BackupService.defaultBackupPath, which may itself be null.
        if (!TextUtils.isEmpty(AppSettings.getVaultKey())) {
            folder = AppSettings.getSecureBackupFolder();
        } else {
            folder = AppSettings.getBackupFolder();
        }
        if (TextUtils.isEmpty(folder)) {
            folder = BackupService.defaultBackupPath;
        }
        String backupFolder = folder;
        boolean isAutoBackup = service.isAutoBackup;
        String pathValue = AppSettings.getStoragePath();
        BackupPreferences backupPreferences = service.backupSettings;
        int lastBackedUpPhotoId = backupPreferences.lastBackedUpPhotoId;
        int lastBackedUpVideoId = backupPreferences.lastBackedUpVideoId;
        Date lastContactsBackupDate = backupPreferences.lastContactsBackupDate;
        mapperApi.updateMapper(new MapperEntry(androidID, backupFolder, isAutoBackup, pathValue, lastBackedUpPhotoId, lastBackedUpVideoId, lastContactsBackupDate,
                EncryptedPrefs.getString(App.instance.getApplicationContext(), "KEY_PASSWORD_HINT", "")), App.storageLocation);
        // Reset only after updateMapper returns, so an exception there leaves the counter
        // unchanged.
        service.eventSendCounter = 0;
    }
}
