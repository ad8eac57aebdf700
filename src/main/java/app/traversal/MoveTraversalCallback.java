/*
 * A completion that carries a move forward: when the transfer task reports done, onDone calls
 * executeNext on the held operation. kind plays no part in this.
 */
package app.traversal;

import app.move.MoveOperation;
import app.transfer.TransferTask;

/**
 * Starts the moves once the move operation's transfer items are prepared. The kind number is
 * kept for the caller's bookkeeping only.
 */
public final class MoveTraversalCallback implements TransferTask.Completion {
    public final int kind;
    public final MoveOperation operation;

    public MoveTraversalCallback(int kind, MoveOperation operation) {
        this.kind = kind;
        this.operation = operation;
    }

    @Override
    public void onDone() {
        operation.executeNext();
    }
}
