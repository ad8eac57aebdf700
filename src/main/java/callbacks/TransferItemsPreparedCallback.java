/*
 * Links the end of the transfer item preparation to the copy operation's next step.
 */
package callbacks;

import app.move.CopyOperation;
import app.transfer.TransferTask;

/**
 * Starts the copies once the copy operation's transfer items are prepared.
 */
public final class TransferItemsPreparedCallback implements TransferTask.Completion {
    public final CopyOperation operation;

    public TransferItemsPreparedCallback(CopyOperation operation) {
        this.operation = operation;
    }

    @Override
    public void onDone() {
        // The callback keeps no state of its own; each completion advances the operation once.
        operation.executeNext();
    }
}
