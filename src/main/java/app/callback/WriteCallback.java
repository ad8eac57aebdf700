package app.callback;

import app.backup.OperationStatus;

/**
 * Told about a streamed write: bytes written so far, success or failure.
 */
public interface WriteCallback {
    void onError(OperationStatus status);

    void onProgress(long bytesTransferred);

    void onSuccess();
}
