/*
 * Move callback where only onProgress and onError must be written. onResult routes the final
 * status to onSuccess or onFailure, which by default ends in onError.
 */
package app.copy;

import app.backup.OperationStatus;

/**
 * Told about a move run on the storage device: progress in percent, failure or success.
 */
public interface MoveListener {
    void onProgress(int percent);

    void onError(OperationStatus reason);

    default void onFailure(OperationStatus reason) {
        onError(reason);
    }

    /** The move finished; listeners that only follow progress and errors ignore it. */
    default void onSuccess() {
    }

    /** Final status of the move: SUCCESS completes it, anything else fails it. */
    default void onResult(OperationStatus status) {
        if (status == OperationStatus.SUCCESS) {
            onSuccess();
        } else {
            // Unlike CopyJobListener, a failure goes through onFailure, so overriding it changes
            // what a failed move reports.
            onFailure(status);
        }
    }
}
