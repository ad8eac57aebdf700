/*
 * Receives the result callbacks of transfer operations and only writes them to the debug log, with
 * the task's order id and, on error, the status name; it keeps no state and returns nothing to the
 * caller.
 */
package app.transfer;

import app.backup.OperationStatus;

import app.os3.callback.OperationCallback;

import logging.Logger;

public final class TransferExecutorDelegate implements OperationCallback {
    @Override
    public final void onError(TransferTask transferTask, OperationStatus operationStatus) {
        Logger.instance.debug(String.format("TransferExecutorDelegate.onError(), TransferOperation orderID = %s, error = %s", Integer.valueOf(transferTask.orderId), operationStatus.name()));
    }

    @Override
    public final void onSuccess(TransferTask transferTask) {
        Logger.instance.debug(String.format("TransferExecutorDelegate.onSuccess(), TransferOperation orderID = %s", Integer.valueOf(transferTask.orderId)));
    }
}
