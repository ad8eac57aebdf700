/*
 * Callbacks an indexing run uses to report progress counts, failure with a status, and completion.
 */
package indexing;

import app.backup.OperationStatus;
import storage.StorageLocation;

public interface IndexListener {
    void onError(OperationStatus operationStatus, StorageLocation storageLocation);
    void onComplete(StorageLocation storageLocation);
    void onProgress(int count);
}
