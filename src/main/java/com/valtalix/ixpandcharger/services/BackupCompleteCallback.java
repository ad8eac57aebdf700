package com.valtalix.ixpandcharger.services;

import app.backup.OperationStatus;
import indexing.IndexListener;
import logging.Logger;
import storage.StorageLocation;

/**
 * Listens to the reindexing that follows a secure backup and then finishes the backup task. The
 * files are already in the vault, so an indexing error is only logged and the backup still
 * completes.
 */
public final class BackupCompleteCallback implements IndexListener {
    public final SecuringBackUpService.BackupTask task;

    public BackupCompleteCallback(SecuringBackUpService.BackupTask task) {
        this.task = task;
    }

    @Override
    public void onError(OperationStatus operationStatus, StorageLocation storageLocation) {
        Logger.INSTANCE.debug("secure backup reindex error = " + operationStatus, new Object[0]);
        SecuringBackUpService.BackupTask.onBackupComplete(task);
    }

    @Override
    public void onComplete(StorageLocation storageLocation) {
        SecuringBackUpService.BackupTask.onBackupComplete(task);
    }

    @Override
    public void onProgress(int count) {
    }
}
