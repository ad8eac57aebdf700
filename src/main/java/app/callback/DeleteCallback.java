/*
 * Delete-task callback. onDeleted and onComplete forward to onSuccess, and onDeleteFailed forwards
 * to onError, so implementers supply just those two.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Result of a delete task.
 */
public interface DeleteCallback {
    void onSuccess();

    void onError(OperationStatus status);

    default void onDeleted() {
        onSuccess();
    }

    default void onComplete() {
        onSuccess();
    }

    default void onDeleteFailed(OperationStatus status) {
        onError(status);
    }
}
