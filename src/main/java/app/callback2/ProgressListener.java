/*
 * Callback receiving either a failure status or a batch of file entries.
 */
package app.callback2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import java.util.List;

public interface ProgressListener {
    void onFailure(OperationStatus operationStatus);
    void onBatch(List<FileEntry2> fileEntries);
}
