/*
 * Callbacks for the camera backup handler, including a restore failure with its status and the
 * number of new items a scan found.
 */
package listeners;

import app.backup.OperationStatus;

/**
 * Receives the results of the media (camera) backup and restore handler.
 */
public interface MediaBackupListener {
    void onCameraBackupCompleted();

    void onCameraRestoreCompleted();

    void onCameraRestoreFailed(OperationStatus error);

    void onScanningForNewCameraItemsCompleted(int newItemsCount);
}
