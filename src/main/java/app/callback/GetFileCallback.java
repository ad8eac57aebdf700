package app.callback;

import app.backup.OperationStatus;

/**
 * Receives a whole file read by a get-file task, or the reason it failed.
 */
public interface GetFileCallback {
    void onChunk(byte[] data);

    void onError(OperationStatus status);
}
