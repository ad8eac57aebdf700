/*
 * Handles the contacts indexing run started by VerifyPreviousBackedUpContentService, forwarding
 * progress to the service's static LiveData. A failed run is retried at once as an internal retry.
 * If that internal retry also fails, the count is stored and the service stops so a later start
 * can resume. On success the verify flow ends directly in the foreground, or in the background
 * through a firmware control-file check chain.
 */
package com.valtalix.ixpandcharger.services;

import android.content.SharedPreferences;

import app.charger.support.DeviceHelper;

import app.backup.BackupPreferences;
import app.backup.OperationStatus;

import app.backup2.MapperEntry;

import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;

import indexing.IndexListener;
import indexing.IndexingManager;

import logging.Logger;

import storage.StorageLocation;

import java.io.File;

public final class ContactsBackupListener implements IndexListener {
    public final IndexingManager indexer;
    public final MapperEntry storageInfo;
    /**
     * Attempts made so far in this indexing sequence; each retry passes it on increased by one.
     */
    public final int retryCount;
    public final boolean isInternalRetry;
    public final VerifyPreviousBackedUpContentService service;

    public ContactsBackupListener(VerifyPreviousBackedUpContentService service, MapperEntry storageInfo, int retryCount, boolean isInternalRetry, IndexingManager indexer) {
        this.service = service;
        this.storageInfo = storageInfo;
        this.retryCount = retryCount;
        this.isInternalRetry = isInternalRetry;
        this.indexer = indexer;
    }

    @Override
    public final void onProgress(int value) {
        VerifyPreviousBackedUpContentService.progress.postValue(value);
    }

    @Override
    public final void onError(OperationStatus error, StorageLocation storageLocation) {
        Logger.logger.log("Contacts onIndexError %s retry %s", error, retryCount);
        // Counts 0 to 3 still retry; for example count 3 on an internal retry stores 4 before
        // ending the service, and startMediaIndexing sends any count above 3 straight to the
        // folder reset.
        if (retryCount <= 3) {
            int retryValue = retryCount + 1;
            AppSettings.setRetryCount(retryValue);

            if (isInternalRetry) {
                AppSettings.setMediaRetryPending(true);
                VerifyPreviousBackedUpContentService.vaultRetry.postValue(true);
                service.endService();
            } else {
                // The first failure retries immediately with a new listener flagged internal, so a
                // second failure takes the end-service branch instead of looping here.
                indexer.startContactIndex(storageLocation, new ContactsBackupListener(service, storageInfo, retryValue, true, indexer));
            }
        } else {
            Logger.logger.log("Maximum retry count reached, create new folder");
            service.recreateBackupFolder(storageLocation);
        }
    }

    @Override
    public final void onComplete(StorageLocation storageLocation) {
        Logger.logger.log("Contacts onIndexComplete");
        //Contacts processing completed, so mark that media and contacts are done
        SharedPreferences sharedPref = AppSettings.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Setting the flag here as well lets a later startMediaIndexing skip media indexing and go
        // straight to contacts.
        editor.putBoolean("key_mapper_media_processing_done", true);
        editor.apply();

        BackupPreferences preferences = service.prefs;
        preferences.setContactsBackupDate(storageInfo.getLastChangeDate());
        AppSettings.setDestinationPath(null);
        AppSettings.setMediaRetryPending(false);

        VerifyPreviousBackedUpContentService.contactsCompleted.postValue(true);
        // In the background the service stays up until the firmware callbacks end it, and both of
        // those callbacks call endService on every path they take.
        if (!App.inBackground) {
            service.endService();
        } else {
            DeviceHelper deviceHelper = DeviceHelper.getInstance();
            final String upgradeUrl = AppSettings.firmwareServer("https://updates.example/53236") + File.separator + "control.json";
            deviceHelper.checkForNewFWUpgrade(service.getApplicationContext(),
                    upgradeUrl, new ControlFileCheckCallback(this, deviceHelper, upgradeUrl));
        }
    }
}
