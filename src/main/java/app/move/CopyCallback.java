/*
 * Handles the outcome of one item's copy task, which CopyOperation builds with a flag saying
 * whether the item runs in a parallel slot. A success marks the item processed and tells the
 * listener. It then either finishes the whole operation, when checkFinished reports the batch
 * done, or starts the next item, but only for a sequential item. Chunk reports become ChunkPlan
 * progress events. A failure is sorted into resume, retry-later or fatal, using the resultMap,
 * pendingTransfers and activeCount it shares with the operation.
 */
package app.move;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.OperationStatus;
import app.callback2.TaskListener;
import app.transfer.TransferItem;
import logging.Logger;

public final class CopyCallback implements TaskListener{
    public final CopyOperation operation;
    public final TransferItem transferItem;
    /**
     * True when copyItemPar started the item as transferable. Only a false value lets a completion
     * pull the next item itself; parallel slots are filled by executeNext.
     */
    public final Boolean parallel;

    public CopyCallback(CopyOperation copyOperation, TransferItem transferItem, Boolean parallel) {
        this.operation = copyOperation;
        this.transferItem = transferItem;
        this.parallel = parallel;
    }

    @Override
    public void start() {
        // Drops the finished task first, so later cancel, pause and resume sweeps over resultMap
        // no longer reach it.
        operation.resultMap.remove(transferItem.orderId);
        Logger.root.info("TMCopyOperation-onCopySuccess");
        operation.markProcessed(transferItem, true);

        var listener = operation.transferListener;
        if (listener != null) {
            operation.processedItems.size();
            listener.onItemCopied(operation.currentIndex, transferItem.source);
        }

        if (operation.checkFinished(transferItem.orderId, parallel)) {
            Logger.root.info("TMCopyOperation-onCopySuccess: Success count: " + operation.processedItems.size());
                operation.reset();
                operation.getState().markCompleted(operation);
                operation.listener.get().onTaskCompleted(operation);
                operation.progressTracker.release();
                if (listener != null) listener.onAllCompleted();
        }
        else {
            Logger.root.info("TMCopyOperation-onCopySuccess: executeNext");
            // A parallel item leaves the next start to executeNext. A sequential one must call
            // executeNext again here, because the loop returned once copyItem set sequentialOp.
            if (!parallel) operation.executeNext();
        }
    }

    @Override
    public void stop() {
        Logger.root.info("TMCopyOperation-onReadSuccess");
    }

    @Override
    public void setListener(FileChunk chunk) {
        Logger.root.info("TMCopyOperation-onDownloadSuccess: Current: " + chunk.endOffset + " Total:" + chunk.startOffset);
        if (operation.transferListener != null) {
            operation.failedItems.size();
            var dimensions = new Dimensions(operation.transferItems.size(), operation.processedItems.size());
            // The shared taskCounter advances only when the chunk's two offsets are equal. For
            // example, endOffset 500 with startOffset 500 takes the next count, while 200 against
            // 500 reuses the current one.
            var plan = (chunk.endOffset == chunk.startOffset)
                    ? new ChunkPlan(operation.taskCounter.incrementAndGet(), chunk, dimensions)
                    : new ChunkPlan(operation.taskCounter.get(), chunk, dimensions);
            operation.transferListener.onChunkProgress(plan);
        }
    }

    @Override
    public void onFailure(OperationStatus status) {
        Logger.root.info("TMCopyOperation-onCopyError: " + status);

        var operation = this.operation;
        var transferItem = this.transferItem;
        // Cancel the running task of this item, if any.
        var copyOp = operation.resultMap.remove(transferItem.orderId);
        if (copyOp != null) copyOp.cancel();
        // A failed folder creation does no harm if the target already exists on its provider: the
        // item is queued as pending and the operation resumed instead of failing.
        if (status == OperationStatus.CREATE_DIRECTORY_FAILED) {
            boolean exist = operation.fileLister.repository.getProvider(transferItem.target).exists(transferItem.target);
            if (exist) {
                Logger.tag("TMPARALLEL").debug("Folder is already created for " + transferItem.orderId + ", resuming");
                operation.pendingTransfers.put(transferItem.orderId, transferItem);
                operation.doResume2();
            }
            else notifyFailure(status, true);
        }
        else if (status.isConnectionError() && operation.isSequentialRunning()) {
            operation.pendingTransfers.put(transferItem.orderId, transferItem);
            operation.doResume2();
        }
        else if (status.isConnectionError() || status.isRetryable()) {
            operation.pendingTransfers.put(transferItem.orderId, transferItem);
            notifyFailure(status, false);
        }
        else {
            // Fatal errors give back one count of activeCount before the final failure.
            operation.activeCount.decrementAndGet();
            notifyFailure(status, true);
        }
    }

    /**
     * Marks the state failed for this item's order id and reports the source to the transfer
     * listener. When failFinish is true it also releases progressTracker and tells the task
     * listener, which ends the operation.
     */
    public void notifyFailure(OperationStatus status, boolean failFinish) {
        var operation = this.operation;
        var transferItem = this.transferItem;
        if (failFinish) operation.progressTracker.release();
        operation.getState().markFailed(operation, status, transferItem.orderId);
        if (failFinish) {
            operation.listener.get().onTaskFailed(operation, status);
        }
        var listener = operation.transferListener;
        if (listener != null) {
            listener.onTransferError(status, transferItem.source);
        }
    }
}
