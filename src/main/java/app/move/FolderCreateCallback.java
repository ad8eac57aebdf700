/*
 * Handles the result of the QueuedOperation that copyItem starts for a non-local source when
 * whole-folder copy is off. Success reports progress, marks the item processed, and either
 * finishes the operation or pulls the next sequential item. Failure clears sequentialOp and is
 * sorted into resume, retry-later or fatal, much as in CopyCallback.
 */
package app.move;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ResultListener;
import app.transfer.TransferItem;
import logging.Logger;

public final class FolderCreateCallback implements ResultListener {
    public final CopyOperation operation;
    public final TransferItem transferItem;
    public final Boolean parallel;

    public FolderCreateCallback(CopyOperation copyOperation, TransferItem transferItem, Boolean parallel) {
        this.operation = copyOperation;
        this.transferItem = transferItem;
        this.parallel = parallel;
    }

    @Override
    public void onSuccess(FileEntry2 entry) {
        operation.resultMap.remove(transferItem.orderId);
        Logger.root.info("TMCopyOperation-onCreateFolderSuccess: " + entry.path);

        var listener = operation.transferListener;
        var dest = transferItem.source;
        if (listener != null) {
            operation.failedItems.size();
            var dimensions = new Dimensions(operation.transferItems.size(), operation.processedItems.size());
            // The item is reported as one chunk sized by the source's size, taking the next
            // taskCounter value.
            var chunk = new FileChunk(dest.size, 0, dest);
            var plan = new ChunkPlan(operation.taskCounter.incrementAndGet(), chunk, dimensions);
            operation.transferListener.onChunkProgress(plan);
        }

        // mark the directory as copied.
        operation.markProcessed(transferItem, true);

        if (listener != null) {
            operation.processedItems.size();
            // Unlike CopyCallback, this reports the item's own order id, not currentIndex.
            listener.onItemCopied(transferItem.orderId, dest);
        }

        if (operation.checkFinished(transferItem.orderId, parallel)) {
            Logger.root.info("TMCopyOperation-onCreateFolderSuccess: last transfer item done success");
            operation.reset();
            operation.getState().markCompleted(operation);
            operation.listener.get().onTaskCompleted(operation);
            operation.progressTracker.release();
            if (listener != null) listener.onAllCompleted();
        }
        else {
            Logger.root.info("TMCopyOperation-onCreateFolderSuccess: call executeNext");
            // copyItem always passes false here, so a success that does not finish the batch calls
            // executeNext.
            if (!parallel) operation.executeNext();
        }
    }

    @Override
    public void onFailure(OperationStatus status) {
        operation.resultMap.remove(transferItem.orderId);
        Logger.root.info("TMCopyOperation-onCreateFolderError: " + status);
        // Clearing sequentialOp lets executeNext start items again after this step.
        operation.sequentialOp.compareAndSet(true, false);
        if (status.isConnectionError() && operation.isSequentialRunning()) {
            operation.pendingTransfers.put(transferItem.orderId, transferItem);
            operation.doResume2();
        }
        else if (status.isConnectionError() || status.isRetryable()) {
            Logger.tag("TMPARALLEL").debug("Folder creation failed for  " + transferItem.orderId + " with error " + status + " is recoverable " + status.isConnectionError());
            operation.pendingTransfers.put(transferItem.orderId, transferItem);
            operation.getState().markFailed(operation, status, transferItem.orderId);
            if (operation.transferListener != null) {
                operation.transferListener.onTransferError(status, transferItem.source);
            }
        }
        else {
            operation.progressTracker.release();
            operation.getState().markFailed(operation, status, transferItem.orderId);
            operation.listener.get().onTaskFailed(operation, status);
            if (operation.transferListener != null) {
                operation.transferListener.onTransferError(status, transferItem.source);
            }
        }
    }
}
