/*
 * Handles the connection result for a media backup that hit an error, holding the byte counts and
 * status it was built with, as BackupStartTask does. It first removes the service's camera
 * listener. When connected it passes the MEDIA type to handleBackupFailure; when not, it
 * unregisters listeners, cancels the media handler's backup, posts a PAUSED event, reports the
 * failure to analytics, updates the iteration count and lets the service stop if idle.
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
 * Continues the media backup once the device is connected, otherwise pauses it and reports the failure.
 */
public final class PhotosBackupCallback implements DeviceConnectionManager.ConnectionListener {

    public final BackupService service;
    public final long processedBytes;
    public final long totalBytes;
    public final OperationStatus error;

    public PhotosBackupCallback(BackupService service, long processedBytes, long totalBytes, OperationStatus error) {
        this.service = service;
        this.processedBytes = processedBytes;
        this.totalBytes = totalBytes;
        this.error = error;
    }

    @Override
    public final void onCompleted(String event, boolean deviceConnected) {
        long processedBytes = this.processedBytes;
        long totalBytes = this.totalBytes;
        OperationStatus error = this.error;
        BackupService service = this.service;
        Logger.log.debug("isConnected:" + deviceConnected, new Object[0]);
        // Removed before the outcome is handled, whichever branch follows.
        if (service.cameraListener != null) {
            DeviceConnectionManager.getInstance().removeListener(service.cameraListener);
        }
        BackupType backupType = BackupType.MEDIA;
        if (deviceConnected) {
            service.handleBackupFailure(backupType);
        } else {
            service.unregisterListeners();
            service.backupManager.handlers.get(backupType).cancelBackup();
            long totalSuccessCount = service.totalSuccessCount;
            // Progress is completed photos plus completed videos; the item total is
            // totalItemsToBeBackedUp plus totalSuccessCount cast to int.
            BackupService.postBackupEvent(new BackupService.BackupEvent(true, backupType, BackupState.PAUSED, service.photosCompleted + service.videosCompleted, processedBytes, totalBytes, service.backupSettings.totalItemsToBeBackedUp + (int) totalSuccessCount, totalSuccessCount, error, service.isAutoBackup));
            // The failed count is completed minus successful photos plus the same for videos, so
            // 10 photos with 8 successes and 5 videos with 5 give 2; the byte figure is
            // processedBytes plus totalBytes.
            service.reportBackupFailure(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, BackupService.mediaBackupItems.size(), service.photosCompleted - service.successPhotoCount + (service.videosCompleted - service.successVideoCount), processedBytes + totalBytes, error);
            service.updateBackupIterationCount();
            service.stopServiceIfIdle();
        }
    }
}
