/*
 * Receives the result of deleting an existing destination before an overwrite. Success starts the
 * copy through the path that matches the operation's batch mode; failure either still copies or
 * ends the whole operation.
 */
package app.move;

import app.backup.OperationStatus;
import app.callback2.ErrorListener;
import app.transfer.TransferItem;
import logging.Logger;

public final class DeleteCallback implements ErrorListener {
    public final CopyOperation operation;
    public final TransferItem transferItem;

    public DeleteCallback(CopyOperation operation, TransferItem transferItem) {
        this.operation = operation;
        this.transferItem = transferItem;
    }

    @Override
    public void finish() {
        Logger.root.info("TMCopyOperation-onDeleteSuccess");
        if (operation.batchId == 1) operation.copyItem(transferItem);
        else operation.copyItemPar(transferItem);
    }

    @Override
    public void onError(OperationStatus status) {
        var operation = this.operation;
        operation.progressTracker.release();
        Logger.root.info("TMCopyOperation-onDeleteError: " + status);
        // FILE_NOT_FOUND still goes on to the copy, by the same batch rule as finish, after
        // progressTracker was released above.
        if (status == OperationStatus.FILE_NOT_FOUND) {
            if (operation.batchId == 1) operation.copyItem(transferItem);
            else operation.copyItemPar(transferItem);
        }
        else {
            // Recoverable errors keep the item pending for a later resume, yet every error other
            // than FILE_NOT_FOUND fails the operation with order id -1.
            if (status.isConnectionError() || status.isRetryable()) {
                operation.pendingTransfers.put(transferItem.orderId, transferItem);
            }
            operation.getState().markFailed(operation, status, -1);
            operation.listener.get().onTaskFailed(operation, status);
            if (operation.transferListener != null) {
                operation.transferListener.onTransferError(status, transferItem.source);
            }
        }
    }
}
