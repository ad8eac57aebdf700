/*
 * Starts the migration screen's setup: it clears the migration-started setting, then has the
 * mapper store look up, on its executor, the backup mapper for this device's Android ID and the
 * app's storage location. Both callbacks set hasLocalSession and call postToUi, so the screen
 * moves on whether or not the lookup succeeds. Only a success with a non-null mapper passes the
 * mapper's Gson JSON on under KEY_BACKUP_MAPPER_INFO.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.provider.Settings;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import base.App2;
import app.backup2.MapperEntry;
import app.backup2.MapperStore;
import app.prefs.AppSettings;
import storage.StorageLocation;

import com.valtalix.ixpandcharger.App;

/**
 * Resets the migration flag and fetches the existing backup mapper for this device
 */
public final class MigrationStartRunnable implements Runnable
{
    public final LocalStartMigrationActivity activity;

    public MigrationStartRunnable ( LocalStartMigrationActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void run ()
    {
        AppSettings.setMigrationStarted(false);
        MapperStore store = App2.service.getMapperStore();
        // The Android ID is the device key passed to the mapper lookup.
        String deviceId = Settings.Secure.getString ( activity.getContentResolver ( ), "android_id" );
        StorageLocation location = App.storageLocation;
        // GetMapperRunnable is an inner class of MapperStore, so it is created through the store
        // instance.
        MapperStore.GetMapperRunnable runnable = store.new GetMapperRunnable(deviceId, location, new MapperStore.MapperCallback() {
            @Override
            public final void onSuccess(MapperEntry mapperEntry, FileEntry2 file) {
                timber.log.Timber.tag("LocalPassword").d("getFTUExistingBackupMapper onGetFileSuccess %s %s", file, mapperEntry);
                // A null mapper skips the JSON step but still follows the same completion path
                // below.
                if (mapperEntry != null) {
                    androidx.activity.j_2.i("KEY_BACKUP_MAPPER_INFO", new com.google.gson.Gson().toJson(mapperEntry));
                }
                // Set before postToUi, so the posted step sees the session flag.
                activity.hasLocalSession = true;
                activity.postToUi();
            }

            @Override
            public final void onError(OperationStatus operationStatus, FileEntry2 file) {
                timber.log.Timber.tag("LocalPassword").d("getFTUExistingBackupMapper error %s %s", file, operationStatus);
                // An error still marks a local session, so a failed lookup does not stop the
                // screen from continuing.
                activity.hasLocalSession = true;
                activity.postToUi();
            }

        });
        // Submitted rather than run inline, so run returns before the lookup finishes.
        store.executor.submit(runnable);
    }
}
