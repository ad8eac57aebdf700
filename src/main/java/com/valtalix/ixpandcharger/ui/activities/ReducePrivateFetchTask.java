/*
 * Fetches the backup mapper for this device on behalf of ReducePrivateAccessSignupActivity, the
 * same way ProductGuideFetchTask does but with an inline callback. On success, the callback passes
 * the mapper as Gson JSON under the "KEY_BACKUP_MAPPER_INFO" key to androidx.activity.j_2.i. It
 * calls the activity's resetConnectionState after both success and failure.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.provider.Settings;

import app.backup2.MapperEntry;
import app.backup2.MapperStore;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import base.App2;

import com.google.gson.Gson;

import logging.Logger;

import app.prefs.AppSettings;

public final class ReducePrivateFetchTask implements Runnable {
    public final ReducePrivateAccessSignupActivity activity;

    public ReducePrivateFetchTask(ReducePrivateAccessSignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only cleared here; neither callback method below changes it.
        AppSettings.setFetchCompleted(false);
        MapperStore mapperStore = App2.component.mapperStore();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        OS3StorageLocation storageLocation = App.storageLocation;
        MapperStore.MapperCallback callback = new MapperStore.MapperCallback() {
                    @Override
                    public final void onSuccess(MapperEntry mapperEntry, FileEntry2 fileEntry) {
                        // A null mapper stores nothing but still resets the connection state.
                        if (mapperEntry != null) {
                            androidx.activity.j_2.i("KEY_BACKUP_MAPPER_INFO", new Gson().toJson(mapperEntry));
                        }
                        ReducePrivateAccessSignupActivity.resetConnectionState(activity);
                        Logger.forTag("LocalPassword").log("getFTUExistingBackupMapper onGetFileSuccess %s %s", fileEntry, mapperEntry);
                    }

                    @Override
                    public final void onError(OperationStatus operationStatus, FileEntry2 fileEntry) {
                        Logger.forTag("LocalPassword").log("getFTUExistingBackupMapper error %s %s", fileEntry, operationStatus);
                        // The error path logs first and resets second, the reverse of onSuccess.
                        ReducePrivateAccessSignupActivity.resetConnectionState(activity);
                    }
                };
        MapperStore.GetMapperRunnable fetchTask = mapperStore.new GetMapperRunnable(androidId, storageLocation, callback);
        mapperStore.executor.submit(fetchTask);
    }
}
