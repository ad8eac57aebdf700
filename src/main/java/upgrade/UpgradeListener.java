/*
 * Both error callbacks carry an OperationStatus, one per stage; download completion is reported
 * without data.
 */
package upgrade;

import app.backup.OperationStatus;

/**
 * Hears how a firmware download to the phone and its upload to the charger go.
 */
public interface UpgradeListener {
    void onDownloadCompleted2();

    void onDownloadError2(OperationStatus operationStatus);

    /** Upload progress in percent. */
    void onUpgradeProgress2(int progress);

    void onUpgradeError2(OperationStatus operationStatus);
}
