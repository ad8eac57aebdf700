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
}
