/*
 * Get-file task callback. The whole file arrives at onChunk, which onSuccess and onFileRead
 * forward to, and onReadFailed forwards to onError, so implementers supply onChunk and onError
 * only.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Receives a whole file read by a get-file task, or the reason it failed.
 */
public interface GetFileCallback {
    void onChunk(byte[] data);

    void onError(OperationStatus status);

    default void onSuccess(byte[] data) {
        onChunk(data);
    }

    default void onFileRead(byte[] data) {
        onChunk(data);
    }

    default void onReadFailed(OperationStatus status) {
        onError(status);
    }
}
