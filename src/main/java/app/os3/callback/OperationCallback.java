package app.os3.callback;

import app.backup.OperationStatus;
import app.transfer.TransferTask;

/**
 * Common callback provided for transfer tasks
 */
public interface OperationCallback {
    /**
     * To notify the success of an operation
     */
    void onSuccess(TransferTask transferTask);

    /**
     * To notify operation failure
     */
    void onError(TransferTask transferTask, OperationStatus errorCode);

    /* onSuccess and onError under the names transfer operations call. */

    default void onTaskCompleted(TransferTask transferTask) {
        onSuccess(transferTask);
    }

    default void onTaskFailed(TransferTask transferTask, OperationStatus errorCode) {
        onError(transferTask, errorCode);
    }

    /** The task finished all its items and leaves the executor. */
    default void remove(TransferTask transferTask) {
        onSuccess(transferTask);
    }
}
