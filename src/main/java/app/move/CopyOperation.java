/*
 * Runs a batch copy as a TransferTask. doExecute2 rejects copies onto the sources' own folder,
 * turns on whole-folder copying when the capabilities allow, then has the transfer items prepared
 * and drives them through executeNext. batchId sets the mode: 1 runs each item alone, guarded by
 * sequentialOp, while a larger value lets up to batchId transferable items run at once, counted in
 * activeCount. Each started task is kept in resultMap by order id so that pause, resume and cancel
 * can reach it, and CopyCallback, FolderCreateCallback and DeleteCallback report back into this
 * shared state. An overwrite deletes the existing destination first, then copies.
 */
package app.move;

import android.util.Log;

import callbacks.TransferItemsPreparedCallback;

import java.util.concurrent.ConcurrentHashMap;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.TraversalOrder;
import app.backup3.FileItemUtils;
import app.callback2.ErrorListener;
import app.copy.QueuedOperation;
import app.copy.QueuedDelete;
import app.transfer.TransferItem;
import app.transfer.TransferTask;
import app.listener.DeleteListener;
import app.listener.TransferListener;
import logging.Logger;
import state.State;
import app.operation.FileOperation;
import vault.VaultManager;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;

/**
 * A transfer task implementing the recursive file copy operation.
 *
 */
public final class CopyOperation extends TransferTask implements ErrorListener, DeleteListener {

    public static final int MIN_PARALLEL_OPS = 0;
    /**
     * Optional UI listener; each use in this class checks it for null first.
     */
    public TransferListener transferListener;
    /** Set by the transfer manager: the copy items of the batch and what kind of batch it is. */
    public java.util.ArrayList copyItems;
    public boolean isCopy, isFolderTransfer;

    /**
     * Set in doExecute2 when the source storage supports copying a folder whole. When it is false,
     * copyItem sends a non-local source through a QueuedOperation with FolderCreateCallback
     * instead of a copy task.
     */
    public boolean isFolderCopy = false;
    /**
     * A flat copy compares each source's own path with the destination and never turns on
     * whole-folder copy.
     */
    public boolean isFlatCopy = false;

    /**
     * Released when the operation completes, fails fatally, is cancelled or is refused. Its
     * isVaultItem answer marks entries and blocks whole-folder copy.
     */
    public VaultManager progressTracker;

    @Override
    public void logOverwrite(TransferItem transferItem) {
        super.logOverwrite(transferItem);
        if (transferItem.target == null) {
            Logger.root.error("TMCopyOperation-overwriteTransferItem: DestinationFileItem is null");
            return;
        }

        FileEntry2 fileItem = transferItem.source;
        StorageLocation createdTime = fileItem.createdTime;
        StorageLocation createdTime2 = transferItem.target.createdTime;
        // The same storage location plus a source parent path equal to the target folder means the
        // file would overwrite itself, so it is skipped instead of deleted.
        if (createdTime.equals(createdTime2) && FileItemUtils.getParentPath(fileItem).equals(transferItem.target.path)) {
            Logger.root.info("TMCopyOperation-overwriteTransferItem: source and dest are same");
            skipTransferItem2(transferItem);
            return;
        }

        var file = transferItem.target;
        // The root folder gives an empty prefix so the slash is not doubled. Target "/" with name
        // "a.txt" gives "/a.txt"; target "/docs" gives "/docs/a.txt".
        var parentPath = file.path.equals("/") ? "" : file.path;
        var filePath = new StringBuilder().append(parentPath).append("/").append(fileItem.name).toString();
        // The entry to delete sits on the target's storage location but carries the source's name,
        // type and locality.
        FileEntry2 destinationItem = new FileEntry2(createdTime2, fileItem.name, filePath, fileItem.isLocal);
        destinationItem.isSelected = progressTracker.isVaultItem(destinationItem);
        destinationItem.type = fileItem.type;
        destinationItem.isLocal = fileItem.isLocal;

        // The existing destination is deleted first; DeleteCallback then starts the copy or fails
        // the operation.
        new QueuedDelete(
                destinationItem,
                new DeleteCallback(this, transferItem),
                this.priority
        ).execute();
    }

    @Override
    public void pause2() {
        // A negative currentIndex leaves no item to act on, so the request is refused with
        // UNSUPPORTED_OPERATION and progressTracker is released instead of pausing.
        if (currentIndex < 0) {
            progressTracker.release();
            if (transferListener != null)
                transferListener.onTransferError(OperationStatus.UNSUPPORTED_OPERATION, null);

        } else {
            super.pause2();
        }
    }

    /**
     * does nothing
     */
    @Override
    public void doPause3() {}

    @Override
    public void resume2() {
        // Same refusal as in pause2 for a negative currentIndex.
        if (currentIndex < 0) {
            progressTracker.release();
            if (transferListener != null)
                transferListener.onTransferError(OperationStatus.UNSUPPORTED_OPERATION, null);
        } else {
            super.resume2();
        }
    }

    /**
     * Overrides {@code skipTransferItem2} to add progress support and referential completion in
     * parallel and sequential operation
     *
     * @param transferItem the current transfer item
     */
    @Override
    public void skipTransferItem2(TransferItem transferItem) {
        Logger.root.debug("skipTransferItem");
        // A negative order id is refused the same way as a negative currentIndex.
        if (transferItem.orderId < 0) {
            progressTracker.release();
            if (transferListener != null)
                transferListener.onTransferError(OperationStatus.UNSUPPORTED_OPERATION, null);
        } else {
            // Without a source, the name is found by matching order id in transferItems; only the
            // first match is logged.
            if (transferItem.source == null) {
                for (var skippedItem : transferItems) {
                    if (skippedItem.orderId == transferItem.orderId) {
                        Logger.root.info("TMCopyOperation-skipTransferItem: " + skippedItem.source.name);
                        break;
                    }
                }
            } else Logger.root.info("TMCopyOperation-skipTransferItem: " + transferItem.source.name);

            if (transferListener != null) {
                // A skipped item is reported as a finished 1-of-1 chunk, so progress still takes
                // the next taskCounter value.
                var itemChunk = new FileChunk(1, 1, transferItem.source);
                var dimensions = new Dimensions(transferItems.size(), processedItems.size());
                transferListener.onChunkProgress(new ChunkPlan(taskCounter.incrementAndGet(), itemChunk, dimensions));
            }

            // Same rule executeNext uses: a transferable item in a batch larger than 1 runs in a
            // parallel slot.
            var parallel = transferItem.isTransferable() && batchId > 1;
            if (checkFinished(transferItem.orderId, parallel)) {
                reset();
                getState().markCompleted(this);
                listener.get().onTaskCompleted(this);
                progressTracker.release();
                if (transferListener != null) transferListener.onAllCompleted();
            } else if (!transferItem.isTransferable() || batchId == 1) {
                executeNext();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        if (transferListener != null) transferListener.onProgressChanged();
    }

    @Override
    public void onReset() {}

    /**
     * Starts a copy task for one item, setting the parallel flag of its CopyCallback from
     * isTransferable, so a non-transferable item still continues the sequence on completion. It
     * never sets sequentialOp, and a null target goes to skipTransferItem2. When executeNext calls
     * it, an activeCount slot has already been taken.
     */
    public void copyItemPar(TransferItem transferItem) {
        Logger.root.warn("copyItemPar: runningInParOpsCounter = %s", activeCount.get());
        FileOperation readTask;
        FileEntry2 source = transferItem.source;
        FileEntry2 target = transferItem.target;

        if (target == null) {
            Logger.root.info("TMCopyOperation-copyItem: DestinationFileItem is null");
            skipTransferItem2(transferItem);
            return;
        }

        if (transferItem.isTransferable()) {
            readTask = fileLister.createCopyTask(
                    source,
                    target,
                    new CopyCallback(this, transferItem, true),
                    priority
            );
        }
        else {
            readTask = fileLister.createCopyTask(
                    source,
                    target,
                    new CopyCallback(this, transferItem, false),
                    priority
            );
        }

        // The task is stored after it starts, keyed by order id, so pause, resume and cancel can
        // reach it.
        readTask.execute();
        resultMap.put(transferItem.orderId, readTask);
    }


    /**
     * Starts one item in sequential mode and sets sequentialOp, which makes executeNext return on
     * its next pass until the flag is cleared.
     */
    public void copyItem(TransferItem transferItem) {
        FileEntry2 source = transferItem.source;
        FileEntry2 target = transferItem.target;

        if (target == null) {
            Logger.root.info("TMCopyOperation-copyItem: DestinationFileItem is null");
            return;
        }

        FileOperation readTask;
        // A non-local source without whole-folder copy goes through a QueuedOperation on the
        // target with the source's name, answered by FolderCreateCallback. Anything else becomes a
        // copy task.
        if (!source.isLocal && !isFolderCopy) {
            readTask = new QueuedOperation(
                target,
                source.name,
                new FolderCreateCallback(this, transferItem, false),
                priority
            );
        } else {
            readTask = fileLister.createCopyTask(
                source,
                target,
                new CopyCallback(this, transferItem, false),
                priority
            );
        }

        // A flag that is already set is only logged; the task still starts.
        if (!sequentialOp.compareAndSet(false, true)) {
            Logger.tag("TMPARALLEL").error("Unexpected attempt to start new seq op for" + transferItem.orderId + ", when previous one isn't completed ");
        }

        readTask.execute();
        resultMap.put(transferItem.orderId, readTask);
    }

    /**
     * Starts items until getNextTransferItem2 returns null, the state leaves RUNNING, or a
     * sequential task is running. Sequential items go to copyItem and end the loop on the next
     * pass. Parallel items each take one activeCount slot, blocking this thread while batchId
     * slots are busy.
     */
    public void executeNext() {
        while (true) {
        Logger.tag("TMPARALLEL").verbose("Execute next for : " + activeCount.get() + " and isSeqOpRunning: " + sequentialOp.get() + " in state: " + getOperationState());
        if (getOperationState() != State.Status.RUNNING || sequentialOp.get()) {
            Logger.tag("EA-213").warn("executeNext: getStateName = %s, exit into executeNext", getOperationState());
            return;
        }

        TransferItem nextItem = getNextTransferItem2();
        if (nextItem != null) {
            // The order id comes from currentIndex; callbacks use it as the key for resultMap and
            // pendingTransfers.
            nextItem.orderId = currentIndex;
            if (batchId == 1 || !nextItem.isTransferable()) {
                copyItem(nextItem);
            }
            else {
                // batchId is the slot limit. With batchId 3 and activeCount 3, the thread waits in
                // 500 ms steps and rechecks even without a notify; once a slot frees to 2, the
                // compareAndSet raises it to 3 and the item starts. An interrupt is printed and
                // the wait goes on.
                synchronized (activeCount) {
                    while (true) {
                        var value = activeCount.get();
                        if (value >= batchId) {
                            try {
                                activeCount.wait(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            if (!activeCount.compareAndSet(value, value + 1)) {
                                Logger.root.warn("Fail to increment running operations counter: " + value);
                            }
                            break;
                        }
                    }
                }

                copyItemPar(nextItem);
            }
            // The loop continues filling slots; sequential starts stop it at the next pass
            // because sequentialOp is set.
        }
        else {
            Logger.root.info("TMCopyOperation-executeNext: Next transferItem is null");
            return;
        }
        }
    }

    /**
     * Called when the delete queued for an overwrite succeeds, also through onTMDeleteSuccess2. It
     * copies the item at currentIndex in sequential mode.
     */
    @Override
    public void finish() {
        Logger.root.info("onDeleteSuccess()");
        copyItem(transferItems.get(currentIndex));
    }

    @Override
    public void doCancel2(OperationStatus error) {
        // progressTracker is released before any check, so the negative-index and idle returns
        // also free it.
        progressTracker.release();

        if (currentIndex < 0) {
            if (transferListener != null)
                transferListener.onTransferError(OperationStatus.UNSUPPORTED_OPERATION, null);
            return;
        }

        // With nothing running, cancel only logs and reports no failure.
        if (isIdle()) {
            Logger.root.info("TMCopyOperation-doCancel: No running file operations");
            return;
        }

        for (var operation : resultMap.values()) {
            operation.cancel();
        }

        OperationStatus status = error != null ? error :  OperationStatus.OPERATION_CANCELLED;
        // The failure is recorded with order id 0 rather than an item's id, and the source
        // reported is that of the item at currentIndex.
        getState().markFailed(this, status, 0);
        listener.get().onTaskFailed(this, status);
        if (transferListener != null)
            transferListener.onTransferError(status, transferItems.get(currentIndex).source);
    }

    @Override
    public void onStop() {}

    /**
     * Delete failure for the whole operation: releases progressTracker, records the failure with
     * order id -1 and reports the current item's source.
     */
    @Override
    public void onError(OperationStatus error) {
        progressTracker.release();
        Logger.root.error(String.format("onDeleteError(), error = %s", error.name()));
        getState().markFailed(this, error, -1);
        listener.get().onTaskFailed(this, error);
        if (transferListener != null)
            transferListener.onTransferError(error, transferItems.get(currentIndex).source);
    }

    @Override
    public void doExecute2() {
        Logger.root.info("TMCopyOperation-doExecute");
        int prevTransferItemsSize = transferItems.size();
        // If transfer items already exist, preparation and the source checks are skipped and
        // executeNext starts at once.
        if (prevTransferItemsSize > 0) {
            if (transferListener != null)
                transferListener.onTransferStarted();
            executeNext();
            return;
        }

        String destination = this.destination.path;

        // Only sources on the destination's storage location can clash; the first source's
        // location is used for all of them.
        if (!srcItems.isEmpty() &&
                srcItems.get(0).createdTime.equals(this.destination.createdTime)) {
            for (var srcItem : srcItems) {
                // selected files are cur dir, i.e. move to same folder
                if ((srcItem.isLocal && srcItem.path.substring(0, srcItem.path.lastIndexOf("/")).equals(destination)) ||
                        isFlatCopy && srcItem.path.equals(destination) ||
                        (!isFlatCopy && srcItem.path.substring(0, srcItem.path.lastIndexOf("/")).equals(destination))) {
                    var uiState = getState();
                    OperationStatus status = OperationStatus.SOURCE_DESTINATION_CANNOT_BE_SAME;
                    uiState.markFailed(this, status, 0);
                    listener.get().onTaskFailed(this, status);
                    if (transferListener != null)
                        transferListener.onTransferError(status, srcItem);
                    return;
                }
            }
        }

        // Decide whether folders can be copied as a whole
        if (!isFlatCopy &&
                srcItems.get(0).createdTime.equals(this.destination.createdTime) &&
                !progressTracker.isVaultItem(this.destination) &&
                !progressTracker.isVaultItem(srcItems.iterator().next())) {

            FileSystemCapabilities capabilities = preferences.getCapabilities(srcItems.iterator().next());
            FileType destinationServiceType = srcItems.iterator().next().type;

            // Whole-folder copy needs a non-flat copy within one storage location, isVaultItem
            // false for both the destination and the first source, and the first source's
            // capabilities to allow it.
            isFolderCopy = capabilities.supportsFolderCopy();
        }

        // Items are prepared in pre-order with the chosen flags, and TransferItemsPreparedCallback
        // receives the result.
        prepareTransferItems2(srcItems, TraversalOrder.PRE_ORDER, isFolderCopy, isFlatCopy, new TransferItemsPreparedCallback(this));
    }

    @Override
    public void doPause2() {
        // Pauses each task still held in resultMap; the success callbacks have already removed
        // completed ones.
        for (var operation : resultMap.values()) {
            operation.pause();
        }
    }

    @Override
    public void doResume2() {
        ConcurrentHashMap<Integer, TransferItem> pending = this.pendingTransfers;
        // With nothing pending and nothing running, the loop is restarted directly.
        if (pending.isEmpty() && isIdle()) {
            executeNext();
        }
        for (var operation : resultMap.values()) {
            Log.i("TM", "resume " + operation);
            operation.resume();
            // executeNext runs after each resumed task while nothing is pending. It returns at
            // once while a sequential task runs or the state is not RUNNING.
            if (pending.isEmpty()) {
                executeNext();
            }
        }
        super.doResume2();
    }

    @Override
    public void onTMDeleteSuccess2() {
        Logger.root.info("onTMDeleteSuccess()");
        finish();
    }

    @Override
    public void onPrepare() {}

    @Override
    public void onTMDeleteError2(OperationStatus error) {
        Logger.root.error(String.format("onTMDeleteError(), error = %s", error.name()));
        onError(error);
    }



    /**
     * Reports the current state to the transfer listener.
     *
     */
    @Override
    public void onComplete() {
        if (transferListener != null) transferListener.onStateChanged(getState());
    }

    /**
     * Renames the source to {@code name} when one is given, then copies it.
     *
     * @param transferItem the current transfer item
     */
    @Override
    public void keepBothTransferItem2(TransferItem transferItem, String name) {
        super.keepBothTransferItem2(transferItem, name);
        if (name != null) transferItem.source.name = name;

        // Execute copy/move
        if (batchId == 1) copyItem(transferItem);
        else copyItemPar(transferItem);
    }

    /** Ends the operation: the current state handles the cleanup request. */
    public void finishOperation() {
        getState().onCleanup(this);
    }
}
