/*
 * Chains indexing for a ClearCacheTask. When photo indexing completes, it marks the photo index
 * done and starts contact indexing. That second listener marks contacts done and posts true to
 * contactsCompletionData. Each of the three outcomes (photo error, contact error, contact
 * completion) ends with ClearCacheTask.postFinish. Both error paths first set the task's
 * clearSucceeded to false, and the success path leaves it as it was.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.App;

import app.backup.OperationStatus;

import indexing.IndexListener;
import indexing.IndexingManager;

import logging.Logger;

import app.charger.support.BackupNotifier;

import app.prefs.AppSettings;

import storage.StorageLocation;

public final class IndexCompletionListener implements IndexListener {
    public final AboutActivity.ClearCacheTask task;
    public final IndexingManager indexer;

    public IndexCompletionListener(AboutActivity.ClearCacheTask task, IndexingManager indexer) {
        this.task = task;
        this.indexer = indexer;
    }

    @Override
    public void onProgress(int i) {
    }

    @Override
    public void onError(OperationStatus operationStatus, StorageLocation storageLocation) {
        String message = androidx.datastore.preferences.protobuf.j_2.d("onIndexError error = ", operationStatus);
        Logger.instance.log(message, new Object[0]);
        task.clearSucceeded = false;
        AboutActivity.ClearCacheTask.postFinish(task);
    }

    @Override
    public void onComplete(StorageLocation storageLocation) {
        Logger.instance.log("onIndexComplete", new Object[0]);
        AppSettings.setPhotoIndexStatus(AppSettings.IndexStatus.COMPLETED);
        // Contact indexing uses App.storageLocation, not the location passed to this callback.
        this.indexer.startContactIndex(App.storageLocation, new IndexListener() {
            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onError(OperationStatus operationStatus, StorageLocation storageLocation) {
                String message = androidx.datastore.preferences.protobuf.j_2.d(" Contacts onIndexError error = ", operationStatus);
                Logger.instance.log(message, new Object[0]);
                task.clearSucceeded = false;
                AboutActivity.ClearCacheTask.postFinish(task);
            }

            @Override
            public void onComplete(StorageLocation storageLocation) {
                Logger.instance.log("onIndexComplete Contacts", new Object[0]);
                AppSettings.setContactIndexStatus(AppSettings.ContactIndexStatus.COMPLETED);
                BackupNotifier.contactsCompletionData.postValue(Boolean.TRUE);
                // Called only after both the photo and contact statuses are stored as COMPLETED.
                AboutActivity.ClearCacheTask.postFinish(task);
            }
        });
    }
}
