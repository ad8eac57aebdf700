/*
 * Copy callback where only onProgress and onError must be written. onResult routes the final
 * status to onComplete or onError.
 */
package app.copy;

import app.backup.OperationStatus;

/**
 * Told about a copy run on the storage device: progress in percent, failure or completion.
 */
public interface CopyJobListener {
    void onProgress(int percent);

    void onError(OperationStatus status);

    /** The copy finished; listeners that only follow progress and errors ignore it. */
    default void onComplete() {
    }

    default void onFailure(OperationStatus status) {
        onError(status);
    }

    /** Final status of the copy: SUCCESS completes it, anything else fails it. */
    default void onResult(OperationStatus status) {
        // A failed result calls onError directly, so an override of onFailure is never reached
        // from here.
        if (status == OperationStatus.SUCCESS) {
            onComplete();
        } else {
            onError(status);
        }
    }
}
