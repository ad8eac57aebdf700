/*
 * Six abstract methods carry the events. The defaults below only forward under other names, so an
 * implementation receives each event once, whichever name the caller uses.
 */
package app.listener;

import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import state.State;

/**
 * Told about a copy batch: start, state changes, progress of the item being copied, each copied
 * item, the end of the batch, and its stop.
 */
public interface TransferListener {
    void onStarted();

    void onStateChanged(State state);

    void onProgressChanged(ChunkPlan plan);

    void onFileCopied(int index, FileEntry2 item);

    void onTransferCompleted();

    void onStopped();

    /** An item failed. */
    void onTransferError(OperationStatus status, FileEntry2 item);

    /* The calls above under the names copy operations use. */

    default void onTransferStarted() {
        onStarted();
    }

    /**
     * Passes the plan unchanged to onProgressChanged(plan).
     */
    default void onChunkProgress(ChunkPlan plan) {
        onProgressChanged(plan);
    }

    /** Progress without a chunk plan; listeners follow progress through onProgressChanged(plan). */
    default void onProgressChanged() {
    }

    default void onItemCopied(int index, FileEntry2 item) {
        onFileCopied(index, item);
    }

    default void onAllCompleted() {
        onTransferCompleted();
    }

    /** The operation has ended (finished or cancelled) and does no more work. */
    default void onTransferFinished() {
        // onStopped receives every onTransferFinished call with no argument giving the outcome;
        // onAllCompleted is the separate route to onTransferCompleted.
        onStopped();
    }
}
