/*
 * Streamed-write callback whose implementers supply onError and onProgress. onComplete reaches
 * onFinished by way of onSuccess, and onFailure forwards to onError.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Told about a streamed write: bytes written so far, success or failure.
 */
public interface WriteCallback {
    void onError(OperationStatus status);

    void onProgress(long bytesTransferred);

    /** The write finished; by default reported as finished. */
    default void onSuccess() {
        onFinished();
    }

    /** The write finished; listeners that only watch for errors ignore it. */
    default void onFinished() {
    }

    /**
     * Chained through onSuccess, so overriding onSuccess also catches onComplete.
     */
    default void onComplete() {
        onSuccess();
    }

    default void onFailure(OperationStatus status) {
        onError(status);
    }
}
