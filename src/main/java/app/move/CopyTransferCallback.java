/*
 * Handles the events of copying one transfer item within a MoveOperation. Once that operation is
 * finished, it starts removing the parent operation's source items. start records the item as
 * moved. It then either deletes parentOperation.srcItems through the parent's executor or, when
 * there are none, resets the parent and ends its cleanup. setListener reports chunk progress, and
 * onFailure sorts errors into resume, requeue or final failure. stop only logs.
 */
package app.move;

import app.backup.Dimensions;
import app.backup.ChunkPlan;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.TaskListener;
import logging.Logger;
import app.operation.FileOperation;
import app.transfer.TransferItem;

import java.util.List;

/** Callbacks for one copy of a move; after the last item the source items are cleaned up. */
public final class CopyTransferCallback implements TaskListener {

    public final MoveOperation operation;
    public final TransferItem task;

    /**
     * The operation whose source items are deleted, or whose cleanup is ended, after this copy's
     * operation finishes. It need not be the same object as operation.
     */
    public final MoveOperation parentOperation;

    /**
     * start unboxes this with !continueOnFailure, so it must be non-null there. When it is true,
     * start never calls executeNext2.
     */
    public final Boolean continueOnFailure;


    public CopyTransferCallback(MoveOperation operation,TransferItem task,Boolean continueOnFailure, MoveOperation parentOperation) {
        this.operation = operation;
        this.task = task;
        this.parentOperation = parentOperation;
        this.continueOnFailure = continueOnFailure;
    }


    @Override
    public void start() {
        Logger.logger.info("TMCopyOperation-onCopySuccess");

        // The item leaves resultMap and is marked processed with true before checkFinished is
        // asked about it.
        operation.resultMap.remove(task.orderId);
        operation.markProcessed(task, true);

        if (operation.operationListener != null){
            operation.operationListener.onFileMoveSuccess(operation.currentIndex,task.source);
        }

        // Transfer Completed
        if(operation.checkFinished(task.orderId,continueOnFailure)) {

            Logger.logger.info("TMCopyOperation-onCopySuccess: Success count: " + operation.processedItems.size());
            Logger.logger.info(String.format( "cleanupFolders(), deleteItems.count = %s",parentOperation.transferItems.size()));
            List<FileEntry2> items = parentOperation.srcItems;
            // A null or empty srcItems list skips the delete: parentOperation is reset and
            // onCleanupDone is called directly.
            if (items != null && items.size() > 0) {
                /** Triggers the deletion process for all source items */
                parentOperation.executor.deleteItems(items,parentOperation.folderDeleteDelegate);
            } else {
                parentOperation.reset();
                parentOperation.onCleanupDone();
            }
        } else {
            Logger.logger.info("TMCopyOperation-onCopySuccess: executeNext");
            if(!continueOnFailure){
                operation.executeNext2();
            }
        }

    }

    @Override
    public void stop() {

        Logger.logger.info("TMCopyOperation-onReadSuccess");

    }

    @Override
    public void setListener(FileChunk chunk) {

        // The end offset is logged as Current and the start offset as Total. taskCounter advances
        // only when the two are equal.
        long currentDownloadBytes = chunk.getEndOffset();
        long totalDownloadBytes  = chunk.getStartOffset();
        Logger.logger.info("TMCopyOperation-onDownloadSuccess: Current: "+currentDownloadBytes+" Total:"+totalDownloadBytes);
        if (operation.operationListener != null) {

            int totalItems = operation.transferItems.size();
            int successCount = operation.processedItems.size();
            int totalTransfer = operation.pendingItems.size();
            Dimensions dimension = new Dimensions(totalItems, successCount);
            ChunkPlan item = null;
            // Example: start and end offsets both 0 move taskCounter from 7 to 8, and the
            // ChunkPlan carries 8. Start 0 with end 4096 leaves the counter at 7, and the plan
            // reuses 7.
            if(currentDownloadBytes == totalDownloadBytes){
                int processId = operation.taskCounter.incrementAndGet();
                item = new ChunkPlan(processId, chunk,dimension);
            }else{
                int currentValue = operation.taskCounter.get();
                item = new ChunkPlan(currentValue, chunk,dimension);
            }

            FileEntry2 source = task.source;
            operation.operationListener.onMoveProgress(item, source);
        }

    }

    @Override
    public void onFailure(OperationStatus error) {

        Logger.logger.info("TMCopyOperation-onCopyError: "+error);

        FileOperation op = operation.resultMap.remove(task.orderId);
        if (op != null) {
            op.cancel();
        }
        // Connection error during a sequential run: the item goes back into pendingTransfers and
        // doResume2 restarts at once, with no listener report.
        if (error.isConnectionError() && operation.isSequentialRunning() ) {

            operation.pendingTransfers.put(task.orderId, task);
            operation.doResume2();

        } else if (error.isConnectionError() || error.isRetryable() ) {
            // Connection or retryable errors outside that case only requeue and report, leaving
            // activeCount unchanged.
            operation.pendingTransfers.put(task.orderId, task);
            operation.getState().onError(operation, error, task.orderId);
            if (operation.operationListener != null) {
                    operation.operationListener.onMoveError(error,task.source);
            }
        } else {
            //Failed
            operation.activeCount.decrementAndGet();
            // Final failure, with activeCount already lowered by one: the item is not requeued,
            // and the index is saved before the state and listeners are told.
            operation.vaultManager.saveIndex();
            operation.getState().onError(operation, error,task.orderId);
            operation.listener.get().onError(operation, error);
            if (operation.operationListener != null) {
                operation.operationListener.onMoveError(error,task.source);
            }
        }
    }

}
