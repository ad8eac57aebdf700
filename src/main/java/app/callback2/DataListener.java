/*
 * Receives raw bytes for a file entry, or a status with an entry.
 */
package app.callback2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

public interface DataListener {
    void onData(FileEntry2 entry, byte[] chunk);
    void onChunk(OperationStatus operationStatus, FileEntry2 fileEntry);
}
