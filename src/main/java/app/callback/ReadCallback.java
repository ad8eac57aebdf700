/*
 * Range-read callback in which every method has a default. onRead and onSuccess feed the
 * onData/onBytes pair, and statuses travel through the onError/onResult pair.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Result of a range read: the bytes read, or the status it failed with.
 *
 * Listeners name the two results differently (onData or onBytes, onError or onResult), so each
 * pair forwards to the other: an implementation overrides one method of each pair.
 */
public interface ReadCallback {

    default void onError(OperationStatus status) {
        onResult(status);
    }

    default void onResult(OperationStatus status) {
        onError(status);
    }

    default void onData(byte[] data) {
        onBytes(data);
    }

    default void onBytes(byte[] data) {
        onData(data);
    }

    /**
     * onRead goes through onData, so an implementation that overrides either onData or onBytes
     * still receives it. onSuccess below behaves the same way.
     */
    default void onRead(byte[] data) {
        onData(data);
    }

    default void onSuccess(byte[] data) {
        onData(data);
    }
}
