/*
 * Handles the connection result for a contact backup that hit an error. When connected it passes
 * the CONTACT type to handleBackupFailure. When not, it unregisters listeners, cancels the contact
 * handler's backup, posts a PAUSED event, reports the failure to analytics, updates the iteration
 * count and lets the service stop if idle. In both cases the listener held in restoreCallback is
 * removed afterwards.
 */
package app.callbacks;

import com.valtalix.ixpandcharger.services.BackupService;

import analytics.AnalyticsEvents;
import app.backup.OperationStatus;
import app.backup2.BackupState;
import app.backup2.BackupType;
import app.device.DeviceConnectionManager;
import logging.Logger;

/**
 * Continues the contact backup once the device is connected, otherwise pauses it and reports the failure.
 */
public final class ContactsBackupCallback implements DeviceConnectionManager.ConnectionListener {

    public final BackupService service;
    public final OperationStatus error;

    public ContactsBackupCallback(BackupService service, OperationStatus error) {
        this.service = service;
        this.error = error;
    }

    @Override
    public final void onCompleted(String event, boolean deviceConnected) {
        OperationStatus error = this.error;
        BackupService service = this.service;
        Logger.log.debug("isConnected:" + deviceConnected, new Object[0]);
        BackupType backupType2 = BackupType.CONTACT;
        if (deviceConnected) {
            service.handleBackupFailure(backupType2);
        } else {
            service.unregisterListeners();
            service.backupManager.handlers.get(backupType2).cancelBackup();
            // The event total is the contact item count plus totalSuccessCount, with contactsCount
            // as done; the report's third figure is the items not done, so 120 items with 80 done
            // gives 40.
            BackupService.postBackupEvent(new BackupService.BackupEvent(true, BackupState.PAUSED, BackupService.contactItems.size() + service.totalSuccessCount, service.contactsCount, error, service.isAutoBackup));
            service.reportBackupFailure(AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP, BackupService.contactItems.size(), service.contactsCount, BackupService.contactItems.size() - service.contactsCount, error);
            service.updateBackupIterationCount();
            service.stopServiceIfIdle();
        }
        // Runs for both outcomes and removes whatever listener restoreCallback holds.
        if (service.restoreCallback != null) {
            DeviceConnectionManager.getInstance().removeListener(service.restoreCallback);
        }
    }
}
