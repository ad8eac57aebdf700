package app.callback2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

public interface ChunkListener {
    void onResult(FileEntry2 fileEntry);
    /**
     * Reports a partial result with its status.
     */
    void onPartial(OperationStatus operationStatus, FileEntry2 fileEntry);
}
