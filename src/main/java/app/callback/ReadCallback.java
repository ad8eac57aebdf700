package app.callback;

import app.backup.OperationStatus;

/**
 * Result of a range read: the bytes read, then the status the read ended with.
 */
public interface ReadCallback {
    void onResult(OperationStatus status);

    void onBytes(byte[] data);

    /** A read that ended without data reports only its status. */
    default void onError(OperationStatus status) {
        onResult(status);
    }
}
