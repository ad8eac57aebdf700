/*
 * Links a finished transfer task back to a delete operation: when the task reports done, the
 * stored operation continues with executeNext2.
 */
package app.util;

import app.move.DeleteOperation;
import app.transfer.TransferTask;

/**
 * Starts the deletes once the delete operation's items are prepared.
 */
public final class PrepareCallback implements TransferTask.Completion {
    public final DeleteOperation operation;

    public PrepareCallback(DeleteOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onDone() {
        operation.executeNext2();
    }
}
