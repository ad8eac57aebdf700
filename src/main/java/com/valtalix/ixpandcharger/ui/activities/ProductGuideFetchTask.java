/*
 * Requests the backup mapper for this device. It clears the fetch-completed flag, then submits a
 * GetMapperRunnable built from the Android ID and App.storageLocation to MapperStore's executor.
 * BackupMapperCallback handles the result.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.provider.Settings;

import app.backup2.MapperStore;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;

import base.App2;

import app.prefs.AppSettings;

public final class ProductGuideFetchTask implements Runnable {
    public final ProductGuideOptionActivity activity;

    public ProductGuideFetchTask(ProductGuideOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Cleared before submitting; BackupMapperCallback.onSuccess sets it back to true, and
        // onError leaves it false.
        AppSettings.setFetchCompleted(false);
        MapperStore mapperStore = App2.component.mapperStore();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), "android_id");
        OS3StorageLocation storageLocation = App.storageLocation;
        BackupMapperCallback callback = new BackupMapperCallback();
        MapperStore.GetMapperRunnable fetchTask = mapperStore.new GetMapperRunnable(androidId, storageLocation, callback);
        mapperStore.executor.submit(fetchTask);
    }
}
