/*
 * Handles the result of looking up an existing backup mapper. It marks the fetch as completed,
 * then keeps or discards the returned mapper depending on whether the secure-backup setting
 * matches the mapper's secure flag. ProductGuideFetchTask passes an instance of it to MapperStore.
 */
package com.valtalix.ixpandcharger.ui.activities;

import app.backup2.MapperEntry;
import app.backup2.MapperStore;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import logging.Logger;

import app.prefs.AppSettings;

public final class BackupMapperCallback implements MapperStore.MapperCallback {
    @Override
    public final void onSuccess(MapperEntry mapperEntry, FileEntry2 fileEntry) {
        // Set before the null check, so the fetch counts as completed even when no mapper exists;
        // onError never sets it.
        AppSettings.setFetchCompleted(true);
        if (mapperEntry != null) {
            // Stored first, then set back to null in every branch except two: a secure mapper with
            // secure backup enabled and no local signup, and a non-secure mapper with secure
            // backup disabled. Example: secure enabled and mapper not secure means stored, then
            // cleared.
            AppSettings.setBackupMapper(mapperEntry);
            if (AppSettings.isSecureBackupEnabled()) {
                if (mapperEntry.isSecure()) {
                    if (AppSettings.getPreferences().getBoolean("KEY_IS_LOCAL_SIGNUP", false)) {
                        Logger.instance.log("Create new secure vault with entered Local password", new Object[0]);
                        AppSettings.setBackupMapper(null);
                    } else {
                        Logger.instance.log("Open existing secure vault with entered Local password", new Object[0]);
                        // Only this branch opens the vault, after pointing the backup folder at
                        // the mapper's folder.
                        AppSettings.setBackupFolder(mapperEntry.getFolder());
                        AppSettings.setVaultOpen(true);
                    }
                } else {
                    AppSettings.setBackupMapper(null);
                    Logger.instance.log("User opted secure this time, create new folder", new Object[0]);
                }
            } else if (mapperEntry.isSecure()) {
                AppSettings.setBackupMapper(null);
                Logger.instance.log("User opted non-secure this time, create new folder", new Object[0]);
            } else {
                Logger.instance.log("User opted non-secure this time too , use existing folder %s", mapperEntry.getFolder());
            }
        }
        Logger.instance.log("getExistingBackupMapper onGetFileSuccess %s %s", fileEntry, mapperEntry);
    }

    @Override
    public final void onError(OperationStatus operationStatus, FileEntry2 fileEntry) {
        Logger.instance.log("getExistingBackupMapper error %s %s", fileEntry, operationStatus);
    }
}
