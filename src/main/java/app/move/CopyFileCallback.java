/*
 * Handles the outcome events of copying one transfer item of a MoveOperation and updates that
 * operation's shared state: resultMap, pendingTransfers, processedItems, activeCount and
 * taskCounter. onError sorts a failure into resume, requeue or final failure. onCancel records the
 * item as a successful move, then ends or advances the operation. onStateChange turns a FileChunk
 * into a ChunkPlan progress report.
 */
package app.move;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.StateListener;
import logging.Logger;
import app.operation.FileOperation;
import app.transfer.TransferItem;

/** Callbacks for copying one file of a move. */
public final class CopyFileCallback implements StateListener {

    public final MoveOperation operation;
    public final TransferItem task;

    /**
     * onCancel unboxes this with !continueOnFailure, so it must be non-null there. When it is
     * true, onCancel never calls executeNext2.
     */
    public final Boolean continueOnFailure;


    public CopyFileCallback(MoveOperation operation, TransferItem task, Boolean continueOnFailure) {
        this.operation = operation;
        this.task = task;
        this.continueOnFailure = continueOnFailure;
    }


    @Override
    public void onError(OperationStatus error) {

        Logger.logger.info("TMCopyOperation-onCopyError: "+error);

        // The item's FileOperation, if one is still held, is taken out of resultMap and cancelled
        // before the error is classified, so no branch leaves the entry behind.
        FileOperation op = operation.resultMap.remove(task.orderId);
        if (op != null) {
            op.cancel();
        }
        // A connection error during a sequential run requeues the item and resumes at once. A
        // connection or retryable error otherwise requeues the item and only reports it. Any other
        // error is final.
        if (error.isConnectionError() && operation.isSequentialRunning() ) {

            operation.pendingTransfers.put(task.orderId, task);
            operation.doResume2();

        } else if (error.isConnectionError() || error.isRetryable() ) {
            operation.pendingTransfers.put(task.orderId, task);
            operation.getState().onError(operation, error, task.orderId);
            if (operation.operationListener != null) {
                operation.operationListener.onMoveError(error,task.source);
            }
        } else {
            //Failed
            operation.activeCount.decrementAndGet();
            // Final failure, with activeCount already lowered by one: the item is not requeued,
            // and the index is saved before the state and both listeners hear of the error.
            operation.vaultManager.saveIndex();
            operation.getState().onError(operation, error,task.orderId);
            operation.listener.get().onError(operation, error);
            if (operation.operationListener != null) {
                operation.operationListener.onMoveError(error,task.source);
            }
        }

    }

    @Override
    public void onCancel() {

        Logger.logger.info("TMCopyOperation-onCopySuccess");

        // Takes the same steps as a successful copy: the entry leaves resultMap and the item is
        // marked processed with true before any listener is told.
        operation.resultMap.remove(task.orderId);
        operation.markProcessed(task, true);

        if (operation.operationListener != null){
            operation.operationListener.onFileMoveSuccess(operation.currentIndex,task.source);
        }

        // Transfer Completed
        if(operation.checkFinished(task.orderId,continueOnFailure)) {

            Logger.logger.info("TMCopyOperation-onCopySuccess: Success count: " + operation.processedItems.size());
            operation.onAllDone();
        } else {
            Logger.logger.info("TMCopyOperation-onCopySuccess: executeNext");
            if(!continueOnFailure){
                operation.executeNext2();
            }
        }

    }

    @Override
    public void onStateChange(FileChunk chunk) {

        long currentDownloadBytes = chunk.getEndOffset();
        long totalDownloadBytes  = chunk.getStartOffset();
        Logger.logger.info("TMCopyOperation-onDownloadSuccess: Current: "+currentDownloadBytes+" Total:"+totalDownloadBytes);
        if (operation.operationListener != null) {

            int totalItems = operation.transferItems.size();
            int successCount = operation.processedItems.size();
            int totalTransfer = operation.pendingItems.size();
            Dimensions dimension = new Dimensions(totalItems, successCount);
            ChunkPlan item = null;
            // Example: 5 transferItems and 2 processedItems give Dimensions(5, 2). A chunk whose
            // end and start offsets are both 100 moves taskCounter from 3 to 4, and the plan gets
            // 4. Unequal offsets reuse 3.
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



}
