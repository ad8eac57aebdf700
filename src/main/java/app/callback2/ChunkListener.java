/*
 * Receives a file entry through onResult, or a status plus entry through onPartial; onComplete and
 * onWritten simply forward to onResult.
 */
package app.callback2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

public interface ChunkListener {
    void onResult(FileEntry2 fileEntry);
    void onPartial(OperationStatus operationStatus, FileEntry2 fileEntry);

    /* onResult under the names writers call it by. */

    default void onComplete(FileEntry2 fileEntry) {
        onResult(fileEntry);
    }

    default void onWritten(FileEntry2 fileEntry) {
        onResult(fileEntry);
    }
}
