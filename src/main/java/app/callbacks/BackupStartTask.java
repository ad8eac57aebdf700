/*
 * Runs for BackupService when a media backup is about to start. It removes the previous camera
 * listener and posts a CONNECTING event when the current type's state is PREPARATION_COMPLETED and
 * items are queued. It then installs a new PhotosBackupCallback that carries the byte counts and
 * status, and starts a connection attempt whose result that callback receives.
 */
package app.callbacks;

import com.valtalix.ixpandcharger.services.BackupService;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.OperationStatus;
import app.backup2.BackupState;
import app.device.DeviceConnectionManager;

/**
 * Posts a "connecting" event for a prepared media backup, then registers a
 * {@link PhotosBackupCallback} and starts connecting to the device.
 */
public final class BackupStartTask implements Runnable {

    public final BackupService service;
    public final long processedBytes;
    public final long totalBytes;
    public final OperationStatus error;

    public BackupStartTask(BackupService service, long processedBytes, long totalBytes, OperationStatus error) {
        this.service = service;
        this.processedBytes = processedBytes;
        this.totalBytes = totalBytes;
        this.error = error;
    }

    @Override
    public final void run() {
        long resumedMark = processedBytes;
        long progressTotal = totalBytes;
        OperationStatus status = error;

        BackupService svc = service;

        // Removing the old listener first keeps a single camera listener registered, since the
        // field is replaced at the end.
        if (svc.cameraListener != null) {
            DeviceConnectionManager.getInstance().removeListener(svc.cameraListener);
        }

        // getHandler returns a state here; for any other state, or a null or empty item list, no
        // event is posted.
        BackupState backupState = svc.backupManager.getHandler(BackupService.currentBackupType);
        if (backupState != null && backupState.equals(BackupState.PREPARATION_COMPLETED)
                && BackupService.mediaBackupItems != null && !BackupService.mediaBackupItems.isEmpty()) {
            // The plan is built from the first element of the first queued item and from the queue
            // size; for example, 40 queued items give Dimensions(40, 0).
            FileChunk chunkEntry =
                    new FileChunk(1L, 1L, BackupService.mediaBackupItems.get(0).first);
            Dimensions dimensions = new Dimensions(BackupService.mediaBackupItems.size(), 0);
            ChunkPlan mediaPlan = new ChunkPlan(0, chunkEntry, dimensions);
            long totalSuccessCount = svc.totalSuccessCount;
            // The event total is totalItemsToBeBackedUp plus totalSuccessCount, so items already
            // done count toward it.
            BackupService.postBackupEvent(new BackupService.BackupEvent(
                    true, BackupState.CONNECTING, mediaPlan,
                    svc.backupSettings.totalItemsToBeBackedUp + totalSuccessCount,
                    totalSuccessCount, svc.isAutoBackup));
        }

        svc.cameraListener = new PhotosBackupCallback(svc, resumedMark, progressTotal, status);
        DeviceConnectionManager.getInstance().addListener(svc.cameraListener);
        // The listener is added before the connection process starts, so it is in place when the
        // result arrives.
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
    }
}
