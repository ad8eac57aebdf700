/*
 * Callback reporting one successful file entry or a failure status.
 */
package app.callback2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

public interface ResultListener {
    void onSuccess(FileEntry2 fileEntry);
    void onFailure(OperationStatus operationStatus);
}
