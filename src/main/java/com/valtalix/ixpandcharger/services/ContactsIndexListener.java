/*
 * Handles the contacts indexing step of the securing backup task. Both error and completion hand
 * control back through BackupTask.onBackupComplete, so the task moves on either way. Only
 * completion marks the contacts status COMPLETED and notifies observers through BackupNotifier.
 * Progress updates are ignored.
 */
package com.valtalix.ixpandcharger.services;

import app.charger.support.BackupNotifier;

import app.prefs.AppSettings;

import indexing.IndexListener;

import logging.Logger;

import storage.StorageLocation;

import app.backup.OperationStatus;

public final class ContactsIndexListener implements IndexListener {

    public final SecuringBackUpService.BackupTask securingService;

    public ContactsIndexListener(SecuringBackUpService.BackupTask service) {
        securingService = service;
    }
    @Override
    public final void onProgress(int value) {
    }

    @Override
    public final void onError(OperationStatus error, StorageLocation storageLocation) {
        Logger.logger.log(" Contacts onIndexError error = " + error);
        SecuringBackUpService.BackupTask.onBackupComplete(securingService);
    }

    @Override
    public final void onComplete(StorageLocation storageLocation) {
        Logger.logger.log("onIndexComplete Contacts");
        AppSettings.setContactsStatus(AppSettings.ContactsStatus.COMPLETED);
        BackupNotifier.contactsCompletionData.postValue(true);
        SecuringBackUpService.BackupTask.onBackupComplete(securingService);
    }
}
