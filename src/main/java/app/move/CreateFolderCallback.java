/*
 * Handles the result of creating a destination folder for one transfer item of a MoveOperation. On
 * success it reports one progress step sized by the source entry and marks the item processed. It
 * then ends the operation or advances it. On failure it sorts the error into resume, final failure
 * or requeue.
 */
package app.move;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ResultListener;
import logging.Logger;
import app.transfer.TransferItem;

public final class CreateFolderCallback implements ResultListener {

    public final MoveOperation operation;
    public final TransferItem task;

    /**
     * onSuccess unboxes this with !continueOnFailure, so it must be non-null. When it is true,
     * onSuccess does not call executeNext2.
     */
    public final Boolean continueOnFailure;


    public CreateFolderCallback(MoveOperation operation, TransferItem task, Boolean continueOnFailure) {
        this.operation = operation;
        this.task = task;
        this.continueOnFailure = continueOnFailure;
    }


    @Override
    public void onSuccess(FileEntry2 createdFile) {

        Logger.logger.info("TMCopyOperation-onCreateFolderSuccess: %s",createdFile.path);
        operation.resultMap.remove(task.orderId);
        if (operation.operationListener != null) {

            int totalItems = operation.transferItems.size();
            int successCount = operation.processedItems.size();
            int totalTransfer = operation.pendingItems.size();
            Dimensions dimension = new Dimensions(totalItems, successCount);

            // One FileChunk is built from the source entry's size and 0. Unlike copy progress,
            // taskCounter is always incremented here. For example, a counter at 4 gives plan id 5.
            long downloadedBytes  = task.source.size;
            FileChunk chunk = new FileChunk(downloadedBytes, 0,task.source);
            int processId = operation.taskCounter.incrementAndGet();
            ChunkPlan item = new ChunkPlan(processId, chunk, dimension);
            operation.operationListener.onMoveProgress(item, task.source);
        }

        // The item is marked processed only after the progress report, so processedItems.size() in
        // that report does not count this item yet.
        operation.markProcessed(task, true);

        if (operation.operationListener != null){
            // The first argument here is the item's orderId, while the copy callbacks pass
            // currentIndex.
            operation.operationListener.onFileMoveSuccess(task.orderId,task.source);
        }

        // Transfer Completed
        if(operation.checkFinished(task.orderId,continueOnFailure)) {
            Logger.logger.info("TMCopyOperation-onCreateFolderSuccess: last transfer item done success");
            operation.onAllDone();
        } else {
            Logger.logger.info("TMCopyOperation-onCreateFolderSuccess: call executeNext");
            if(!continueOnFailure){
                operation.executeNext2();
            }
        }

    }

    @Override
    public void onFailure(OperationStatus error) {

        Logger.logger.info("TMCopyOperation-onCreateFolderError: "+error);
        operation.resultMap.remove(task.orderId);
        // sequentialOp is switched from true to false, if it was true, before the branches below
        // call isSequentialRunning.
        operation.sequentialOp.compareAndSet(true, false);
        if (error.isConnectionError() && operation.isSequentialRunning() ) {

            operation.pendingTransfers.put(task.orderId, task);
            operation.doResume2();

        } else if (!error.isConnectionError() && !error.isRetryable() ){
            //Failed
            TransferItem item = task;
            // Final failure (neither a connection error nor retryable): the item is not requeued,
            // and the index is saved before the state and listener hear of it.
            operation.vaultManager.saveIndex();
            operation.getState().onError(operation, error, item.orderId);
            operation.listener.get().onError(operation, error);
            if (operation.operationListener != null) {
                // The reported source is the failed folder item.
                FileEntry2 source = task.source;
                operation.operationListener.onMoveError(error,source);
            }
        } else {
            // The recoverable case, which includes a connection error outside a sequential run:
            // the item is requeued and reported but not resumed.
            Logger.logger.warn("Folder creation failed for  "+task.orderId+" with error "+error+" is recoverable "+(error.isConnectionError()));
            operation.pendingTransfers.put(task.orderId, task);
            operation.getState().onError(operation, error, task.orderId);
            if (operation.operationListener != null) {
                operation.operationListener.onMoveError(error,task.source);
            }
        }
    }

}
