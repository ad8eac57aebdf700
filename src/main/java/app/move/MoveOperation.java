/*
 * Moves a list of selected entries to a destination as a TransferTask. doExecute2 rejects items
 * already in the destination, picks the move mode, and hands the selection to prepareTransferItems
 * in pre-order. executeNext then starts items one by one: transferable items run in parallel up to
 * batchId slots through moveItem, and the rest run one at a time while sequentialOp is held. Each
 * started FileOperation is stored in resultMap by orderId so that pause, resume and cancel can
 * reach it. Name conflicts are handled by overwrite (delete the old target, then move), keep-both
 * (rename) or skip, and completion saves the vault index.
 */
package app.move;

import android.util.Log;

import app.backup.ChunkPlan;
import app.backup.Dimensions;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.TraversalOrder;
import app.backup3.FileItemUtils;
import app.callbacks.BackupSummaryRunnable;
import app.copy.QueuedDelete;
import app.copy.QueuedOperation;
import app.delete.DeleteCallback;
import app.operation.FileOperation;
import app.listener.DeleteListener;
import listeners.OperationListener;
import logging.Logger;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import app.transfer.TransferItem;
import app.transfer.TransferTask;
import app.traversal.MoveTraversalCallback;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import state.State;
import vault.VaultManager;

public final class MoveOperation extends TransferTask {
    public static final int ZERO_INDEX = 0;
    /**
     * Listener for the hosting service; every call site casts it to SecuringBackUpService, and
     * when it is null no move progress, error or success is sent there.
     */
    public OperationListener operationListener;
    /**
     * When true, items are moved with the lister's createRecursiveMove instead of createMove;
     * doExecute2 sets it from the source's file system capabilities.
     */
    public boolean recursiveCheck;
    /**
     * When true, conflicting targets are replaced; it also changes which source items doExecute2
     * treats as already lying in the destination.
     */
    public boolean overwrite;
    /**
     * Answers whether entries are in the vault and persists its index; the index is saved on
     * completion and cancel and in several error paths below.
     */
    public VaultManager vaultManager;
    /**
     * Delete delegate bound to this operation, created fresh on each doExecute2 run.
     */
    public FolderRecursiveDeleteDelegate folderDeleteDelegate;

    @Override
    public final void onProgress(int i) {
        // progress updates are not forwarded to the listener
    }

    /**
     * Starts the move; a rejected item fails the whole operation and returns before any transfer
     * item is prepared.
     */
    @Override
    public final void doExecute2() {
        Logger.logger.info("doExecute()", new Object[0]);
        final List<FileEntry2> list = this.srcItems;
        // createdTime holds a StorageLocation (see keepBothTransferItem2), so items are checked
        // against the destination only when the first item's location matches it; later items'
        // locations are not compared.
        if (!list.isEmpty() && list.get(0).createdTime.equals(this.destination.createdTime)) {
            String str = this.destination.path;
            Iterator<FileEntry2> it = list.iterator();
            while (it.hasNext()) {
                FileEntry2 next = it.next();
                // An item is rejected when its parent folder is the destination (local items
                // always, others only without overwrite) or, with overwrite on, when its own path
                // equals the destination; e.g. /docs/a.txt with destination /docs is rejected
                // unless overwrite is on and the item is not local.
                if ((next.isLocal && next.path.substring(0, next.path.lastIndexOf("/")).equals(str)) || (this.overwrite && next.path.equals(str)) || (!this.overwrite && next.path.substring(0, next.path.lastIndexOf("/")).equals(str))) {
                    // The state fails at index 0 first, then the listener and, if set, the service
                    // receive the same status together with the offending item.
                    getState().fail(this, OperationStatus.SOURCE_DESTINATION_CANNOT_BE_SAME, 0);
                    this.listener.get().onError(this, OperationStatus.SOURCE_DESTINATION_CANNOT_BE_SAME);
                    OperationListener operationListener = this.operationListener;
                    if (operationListener != null) {
                        ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.SOURCE_DESTINATION_CANNOT_BE_SAME, next);
                        return;
                    }
                    return;
                }
            }
        }
        this.folderDeleteDelegate = new FolderRecursiveDeleteDelegate(this);
        // recursiveCheck is decided only for a same-location move without overwrite where neither
        // the destination nor the first item is in the vault; otherwise it keeps its current
        // value.
        if (!this.overwrite && list.get(0).createdTime.equals(this.destination.createdTime) && !this.vaultManager.isPathInVault(this.destination) && !this.vaultManager.isPathInVault(list.iterator().next())) {
            FileSystemCapabilities capabilities = this.preferences.getCapabilities(list.iterator().next());
            FileType fileType = list.iterator().next().type;
            this.recursiveCheck = capabilities.needsRecursiveCheck();
        }
        // Pre-order lists each folder before its contents; the recursiveCheck and overwrite values
        // passed here are the ones just settled.
        prepareTransferItems(this.srcItems, TraversalOrder.PRE_ORDER, this.recursiveCheck, this.overwrite, new MoveTraversalCallback(10, this));
    }

    /**
     * Starts the next transfer item and then calls itself, so one call keeps starting items until
     * none is left, the state leaves RUNNING, or a sequential operation holds sequentialOp.
     */
    public final void executeNext() {
        Logger.logger.trace("Execute next for : " + this.activeCount.get() + " and isSeqOpRunning: " + this.sequentialOp.get() + " in state: " + getOperationState(), new Object[0]);
        // While a sequential operation holds the flag nothing new starts, and control falls
        // through to the warning at the end.
        if (getOperationState() == State.Status.RUNNING && !this.sequentialOp.get()) {
            TransferItem nextTransferItem2 = getNextTransferItem2();
            if (nextTransferItem2 != null) {
                // The orderId taken from currentIndex is also the key under which the started
                // operation is kept in resultMap.
                nextTransferItem2.orderId = this.currentIndex;
                // batchId serves as the number of parallel slots; with batchId 1, or for an item
                // that is not transferable, the item goes to the sequential branch instead.
                if (this.batchId != 1 && nextTransferItem2.isTransferable()) {
                    // wait until a parallel slot is free, then take it
                    synchronized (this.activeCount) {
                        while (true) {
                            Integer count = this.activeCount.get();
                            // Example: with batchId 3 and activeCount 3 the thread waits and
                            // rechecks at least every 500 ms, since the timed wait also returns
                            // without a notify; with activeCount 2 it sets 3 and takes the slot.
                            if (count.intValue() >= this.batchId) {
                                try {
                                    Logger.withCode("EA-221").debug("wait free slot");
                                    this.activeCount.wait(500L);
                                } catch (InterruptedException e) {
                                    // An interrupt is only printed, and the loop goes back to
                                    // waiting for a slot.
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            if (!this.activeCount.compareAndSet(count, count.intValue() + 1)) {
                                Logger.withCode("EA-213").debug("fail to increment : %s", count);
                            }
                            break;
                        }
                    }
                    moveItem(nextTransferItem2, null);
                } else {
                    FileEntry2 source = nextTransferItem2.source;
                    FileEntry2 target = nextTransferItem2.target;
                    // A null target only logs; the recursive call below still moves on to the next
                    // item.
                    if (target == null) {
                        Logger.logger.error("moveItemSeq(), DestinationFileItem is null");
                    } else if (source.createdTime.equals(target.createdTime) && isSameOrSubPath(source.path, target.path)) {
                        Logger.logger.error("moveItemSeq: The dest folder: %s is a subfolder of the src folder: %s", target.path, source.path);
                        this.listener.get().onError(this, OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER);
                        getState().fail(this, OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER, -1);
                        this.vaultManager.saveIndex();
                        OperationListener operationListener = this.operationListener;
                        if (operationListener != null) {
                            ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER, source);
                        }
                    } else {
                        Logger.logger.info("moveItemSeq(), src.path = %s, dest.path = %s, recursiveCheck = %s", source.path, target.path, this.recursiveCheck);
                        String name = source.name;
                        FileOperation operation;
                        // A non-local source without recursiveCheck goes through a QueuedOperation
                        // built on the target with the source name and a CreateFolderCallback;
                        // with recursiveCheck the lister's recursive move is used; a local source
                        // otherwise uses a plain move.
                        if (!source.isLocal && !this.recursiveCheck) {
                            operation = new QueuedOperation(target, name, new CreateFolderCallback(this, nextTransferItem2, Boolean.FALSE), this.priority);
                        } else if (this.recursiveCheck) {
                            operation = this.fileLister.createRecursiveMove(source, target, name, new CopyFileCallback(this, nextTransferItem2, Boolean.FALSE), this.priority);
                        } else {
                            operation = this.fileLister.createMove(source, target, new CopyTransferCallback(this, nextTransferItem2, Boolean.FALSE, this), this.priority);
                        }
                        Log.i("hc.i", "Running sequentially " + nextTransferItem2.orderId);
                        // The flag is set before execute so that the recursive executeNext call
                        // below stops starting items; if it was already set, this start still goes
                        // ahead after a warning.
                        if (!this.sequentialOp.compareAndSet(false, true)) {
                            Logger.logger.warn(androidx.datastore.preferences.protobuf.j_2.e(new StringBuilder("Unexpected attempt to start new seq op for "),
                                    nextTransferItem2.orderId, ", when previous one isn't completed "));
                        }
                        operation.execute();
                        // Here the operation is stored after it starts, while moveItem stores it
                        // first.
                        this.resultMap.put(Integer.valueOf(nextTransferItem2.orderId), operation);
                    }
                }
                executeNext();
            } else {
                Logger.logger.info("TMCopyOperation-executeNext: Next transferItem is null");
            }
            return;
        }
        Logger.logger.warn("executeNext: getStateName = %s, exit into executeNext", getOperationState());
    }

    /**
     * Starts one item for the parallel path, for keep-both and for the overwrite delegate once the
     * old target is gone; it applies the same null-target and subfolder checks as the sequential
     * branch, but starts no further items itself.
     */
    public final void moveItem(final TransferItem transferItem, String str) {
        FileEntry2 fileEntry2 = transferItem.source;
        FileEntry2 fileEntry22 = transferItem.target;
        if (fileEntry22 == null) {
            Logger.logger.error("moveItemSeq(), DestinationFileItem is null", new Object[0]);
            return;
        }
        if (fileEntry2.createdTime.equals(fileEntry22.createdTime) && isSameOrSubPath(fileEntry2.path, fileEntry22.path)) {
            Logger.logger.error(String.format("moveItemSeq: The dest folder: %s is a subfolder of the src folder: %s", fileEntry22.path, fileEntry2.path), new Object[0]);
            this.listener.get().onError(this, OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER);
            getState().fail(this, OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER, -1);
            this.vaultManager.saveIndex();
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER, fileEntry2);
                return;
            }
            return;
        }
        Logger.logger.info(String.format("moveItemSeq(), src.path = %s, dest.path = %s, recursiveCheck = %s", fileEntry2.path, fileEntry22.path, Boolean.valueOf(this.recursiveCheck)), new Object[0]);
        // A null name keeps the source name; keepBothTransferItem2 passes the new name instead.
        if (str == null) {
            str = fileEntry2.name;
        }
        final boolean isTransferable = transferItem.isTransferable();
        FileOperation operation = this.recursiveCheck
                ? this.fileLister.createRecursiveMove(fileEntry2, fileEntry22, str, new CopyFileCallback(this, transferItem, isTransferable), this.priority)
                : this.fileLister.createMove(fileEntry2, fileEntry22, new CopyTransferCallback(this, transferItem, isTransferable, this), this.priority);
        // Stored before execute, so pause, resume or cancel issued from here on reach this
        // operation.
        this.resultMap.put(Integer.valueOf(transferItem.orderId), operation);
        operation.execute();
    }

    @Override
    public final void onComplete() {
        if (this.operationListener != null) {
            getState();
        }
    }

    /**
     * Reports success in a fixed order: state, listener, vault index, then a BackupSummaryRunnable
     * for the service on a new thread, off the caller's thread. It does not reset by itself; the
     * delete delegate calls reset before it.
     */
    public final void completeMove() {
        getState().complete(this);
        this.listener.get().onSuccess(this);
        this.vaultManager.saveIndex();
        OperationListener operationListener = this.operationListener;
        if (operationListener != null) {
            SecuringBackUpService securingBackUpService = (SecuringBackUpService) operationListener;
            Logger.logger.debug("onMoveSuccess", new Object[0]);
            new Thread(new BackupSummaryRunnable(securingBackUpService)).start();
        }
    }

    @Override
    public final void pause2() {
        // A negative currentIndex means there is no current item, so instead of pausing, the index
        // is saved and the service gets UNSUPPORTED_OPERATION with no item.
        if (this.currentIndex < 0) {
            this.vaultManager.saveIndex();
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.UNSUPPORTED_OPERATION, null);
                return;
            }
            return;
        }
        super.pause2();
    }

    @Override
    public final void doPause2() {
        Iterator<FileOperation> it = this.resultMap.values().iterator();
        while (it.hasNext()) {
            it.next().pause();
        }
    }

    @Override
    public final void doCancel2(OperationStatus operationStatus) {
        // The index is saved before any check, so even a refused or idle cancel persists it.
        this.vaultManager.saveIndex();
        if (this.currentIndex < 0) {
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.UNSUPPORTED_OPERATION, null);
                return;
            }
            return;
        }
        // With no running operations, cancel returns here without failing the state or notifying
        // anyone.
        if (isIdle()) {
            Logger.logger.info("TMMoveOperation-doCancel: No running file operations", new Object[0]);
            return;
        }
        Iterator<FileOperation> it = this.resultMap.values().iterator();
        while (it.hasNext()) {
            it.next().cancel();
        }
        // A null status falls back to OPERATION_CANCELLED: doCancel2(null) reports
        // OPERATION_CANCELLED, while doCancel2(X) reports X to state, listener and service.
        OperationStatus operationStatus2 = OperationStatus.OPERATION_CANCELLED;
        if (operationStatus != null) {
            operationStatus2 = operationStatus;
        }
        getState().fail(this, operationStatus2, -1);
        this.listener.get().onError(this, operationStatus2);
        // The service is told about the source of the item at currentIndex.
        OperationListener operationListener2 = this.operationListener;
        if (operationListener2 != null) {
            ((SecuringBackUpService) operationListener2).onMoveError(operationStatus2, this.transferItems.get(this.currentIndex).source);
        }
    }

    @Override
    public final void logOverwrite(TransferItem transferItem) {
        // Base handling runs first; then the existing target is deleted, and
        // OverwriteDeleteDelegate restarts the move once that delete is done.
        super.logOverwrite(transferItem);
        FileEntry2 fileEntry2 = transferItem.target;
        if (fileEntry2 == null) {
            Logger.logger.info("TMMoveOperation-overwriteTransferItem: DestinationFileItem is null", new Object[0]);
            return;
        }
        FileEntry2 fileEntry22 = transferItem.source;
        // If the source already sits in the target folder on the same location, the path to delete
        // would be the source itself, so the item is skipped instead.
        if (fileEntry22.createdTime.equals(fileEntry2.createdTime) && FileItemUtils.getParentPath(fileEntry22).equals(fileEntry2.path)) {
            Logger.logger.info("TMMoveOperation-overwriteTransferItem: source and dest are same", new Object[0]);
            skipTransferItem2(transferItem);
            return;
        }
        // Builds the path of the file the move would collide with: the target path (empty for
        // root), "/", then the source name; e.g. /docs with a.txt gives /docs/a.txt, and / gives
        // /a.txt.
        FileEntry2 fileEntry23 = new FileEntry2(fileEntry2.createdTime, fileEntry22.name, androidx.datastore.preferences.protobuf.g_2.i(fileEntry2.path.equals("/") ? "" : fileEntry2.path, "/").append(fileEntry22.name).toString(), fileEntry22.isLocal);
        // isSelected records whether that path is in the vault, and type and local flag are copied
        // from the source so that the delete treats the entry like the source.
        fileEntry23.isSelected = this.vaultManager.isPathInVault(fileEntry23);
        fileEntry23.type = fileEntry22.type;
        fileEntry23.isLocal = fileEntry22.isLocal;
        // On success the delegate calls moveItem with the source name; on failure it marks the
        // item unprocessed and fails the operation.
        QueuedDelete queuedDelete = new QueuedDelete(fileEntry23, new OverwriteDeleteDelegate(transferItem), this.priority);
        queuedDelete.execute();
    }

    @Override
    public final void skipTransferItem2(TransferItem transferItem) {
        Logger.logger.info("TMMoveOperation-skipTransferItem: " + transferItem.source.name, new Object[0]);
        // Same rule as pause2: without a current item the skip is refused as
        // UNSUPPORTED_OPERATION.
        if (this.currentIndex < 0) {
            this.vaultManager.saveIndex();
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.UNSUPPORTED_OPERATION, null);
                return;
            }
            return;
        }
        if (this.operationListener != null) {
            // A skipped item is reported as a one-of-one chunk of its source, with totals from
            // transferItems and processedItems; e.g. 10 items with 4 processed give Dimensions(10,
            // 4).
            FileChunk fileChunk = new FileChunk(1L, 1L, transferItem.source);
            Dimensions dimensions = new Dimensions(this.transferItems.size(), this.processedItems.size());
            int i = transferItem.orderId;
            ChunkPlan chunkPlan = new ChunkPlan(i, fileChunk, dimensions);
            Logger.logger.info(String.format("skipTransferItem(), before onMoveProgress success/total = %s/%s", Integer.valueOf(this.processedItems.size()), Integer.valueOf(this.transferItems.size())));
            OperationListener operationListener2 = this.operationListener;
            FileEntry2 fileEntry22 = transferItem.source;
            ((SecuringBackUpService) operationListener2).onMoveProgress(chunkPlan, fileEntry22);
        }
        // checkFinished uses the item's order id and transferable flag to decide whether this skip
        // ends the move; if so, the move completes with a reset.
        if (checkFinished(transferItem.orderId, transferItem.isTransferable())) {
            completeMoveAndReset();
            return;
        }
        // Transferable items belong to the parallel path of executeNext, which keeps calling
        // itself, so only non-transferable items restart dispatch here.
        if (transferItem.isTransferable()) {
            return;
        }
        executeNext();
    }

    /**
     * Same reporting as completeMove, but reset runs first, so the base state is cleared before
     * completion is reported.
     */
    public final void completeMoveAndReset() {
        reset();
        getState().complete(this);
        this.listener.get().onSuccess(this);
        this.vaultManager.saveIndex();
        OperationListener operationListener = this.operationListener;
        if (operationListener != null) {
            SecuringBackUpService securingBackUpService = (SecuringBackUpService) operationListener;
            Logger.logger.debug("onMoveSuccess", new Object[0]);
            new Thread(new BackupSummaryRunnable(securingBackUpService)).start();
        }
    }

    @Override
    public final void doResume2() {
        // Pending transfers, such as items queued after retryable delete errors, hold back new
        // dispatch in this method.
        final ConcurrentHashMap<Integer, TransferItem> concurrentHashMap = this.pendingTransfers;
        // With nothing pending and nothing running, resuming just restarts dispatch.
        if (concurrentHashMap.isEmpty() && isIdle()) {
            executeNext();
        }
        for (FileOperation fileOperation : this.resultMap.values()) {
            fileOperation.resume();
            // executeNext runs once per stored operation while nothing is pending; extra calls
            // stop early when no item is left or a sequential operation holds the flag.
            if (concurrentHashMap.isEmpty()) {
                executeNext();
            }
        }
        super.doResume2();
    }

    @Override
    public final void resume2() {
        // Same rule as pause2: without a current item the resume is refused as
        // UNSUPPORTED_OPERATION after saving the index.
        if (this.currentIndex < 0) {
            this.vaultManager.saveIndex();
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(OperationStatus.UNSUPPORTED_OPERATION, null);
                return;
            }
            return;
        }
        super.resume2();
    }

    @Override
    public final void keepBothTransferItem2(TransferItem transferItem, String str) {
        // Base keep-both handling runs first, then the item is either skipped or moved under the
        // new name.
        super.keepBothTransferItem2(transferItem, str);
        FileEntry2 fileEntry2 = transferItem.source;
        StorageLocation storageLocation = fileEntry2.createdTime;
        FileEntry2 fileEntry22 = transferItem.target;
        // Moving an entry into the folder it already sits in is skipped rather than renamed.
        if (storageLocation.equals(fileEntry22.createdTime) && FileItemUtils.getParentPath(fileEntry2).equals(fileEntry22.path)) {
            skipTransferItem2(transferItem);
        } else {
            // The source entry's own name is replaced, so later users of this entry see the new
            // name.
            fileEntry2.name = str;
            moveItem(transferItem, str);
        }
    }

    /**
     * Carries the deletion stage back to the move: both success callbacks reset and complete the
     * move, error callbacks mark the current item unprocessed and notify, and each progress
     * callback reports one item. When built in doExecute2, owner is the enclosing instance, so
     * owner and MoveOperation.this refer to the same operation.
     */
    public final class FolderRecursiveDeleteDelegate implements DeleteCallback, DeleteListener {
        public final MoveOperation owner;

        public FolderRecursiveDeleteDelegate(MoveOperation moveOperation) {
            this.owner = moveOperation;
        }

        @Override
        public final void onDeleteStarted() {
        }

        @Override
        public final void finish() {
            Logger.logger.info("TMFolderRecursiveDeleteDelegateImpl-onDeleteSuccess()", new Object[0]);
            MoveOperation moveOperation = MoveOperation.this;
            moveOperation.reset();
            moveOperation.completeMove();
        }

        @Override
        public final void onError(OperationStatus operationStatus) {
            Logger.logger.error(String.format("TMFolderRecursiveDeleteDelegateImpl-onDeleteError(), error = %s", operationStatus.name()), new Object[0]);
            MoveOperation moveOperation = this.owner;
            // Errors are always attributed to the item at currentIndex.
            moveOperation.markProcessed(moveOperation.transferItems.get(moveOperation.currentIndex), false);
            moveOperation.listener.get().onError(moveOperation, operationStatus);
            if (moveOperation.operationListener != null) {
                MoveOperation.this.vaultManager.saveIndex();
                TransferItem transferItem = moveOperation.transferItems.get(moveOperation.currentIndex);
                // Connection or retryable errors queue the item in pendingTransfers, which holds
                // back dispatch in doResume2; this happens only when the service listener is set,
                // and this path does not fail the state, unlike onTmDeleteError.
                if (operationStatus.isConnectionError() || operationStatus.isRetryable()) {
                    MoveOperation.this.pendingTransfers.put(Integer.valueOf(transferItem.orderId), transferItem);
                }
                OperationListener operationListener = moveOperation.operationListener;
                FileEntry2 fileEntry2 = transferItem.source;
                ((SecuringBackUpService) operationListener).onMoveError(operationStatus, fileEntry2);
            }
        }

        @Override
        public final void onDeleteCancelled() {
        }

        @Override
        public final void onDeleteStop() {
        }

        @Override
        public final void onTmDeleteSuccess() {
            Logger.logger.info("TMFolderRecursiveDeleteDelegateImpl-onTMDeleteSuccess()", new Object[0]);
            MoveOperation.this.reset();
            this.owner.completeMove();
        }

        @Override
        public final void onDeleteProgress() {
            if (this.owner.operationListener != null) {
                TransferItem transferItem = this.owner.transferItems.get(this.owner.currentIndex);
                // prefer the selected source item, else the source of the matching transfer item
                FileEntry2 fileEntry2 = null;
                // Looks for a selected source entry with the same path as the current item.
                for (FileEntry2 item : this.owner.srcItems) {
                    if (item.path.equals(transferItem.source.path)) {
                        fileEntry2 = item;
                        break;
                    }
                }
                if (fileEntry2 == null) {
                    // Falls back to the source of the transfer item with the same orderId.
                    for (TransferItem next : MoveOperation.this.transferItems) {
                        if (next.orderId == transferItem.orderId) {
                            fileEntry2 = next.source;
                            break;
                        }
                    }
                }
                // Totals come from transferItems and processedItems, as in skipTransferItem2.
                Dimensions dimensions = new Dimensions(this.owner.transferItems.size(), MoveOperation.this.processedItems.size());
                ChunkPlan chunkPlan = new ChunkPlan(transferItem.orderId, new FileChunk(1L, 1L, transferItem.source), dimensions);
                Logger.logger.info(String.format("TMFolderRecursiveDeleteDelegateImpl-onDeleteSuccess(), before onMoveProgress success/total = %s/%s", Integer.valueOf(this.owner.processedItems.size()), Integer.valueOf(this.owner.transferItems.size())), new Object[0]);
                ((SecuringBackUpService) this.owner.operationListener).onMoveProgress(chunkPlan, fileEntry2);
            }
        }

        @Override
        public final void onTmDeleteError(OperationStatus operationStatus) {
            Logger.logger.error(String.format("TMFolderRecursiveDeleteDelegateImpl-onTMDeleteError(), error = %s", operationStatus.name()), new Object[0]);
            MoveOperation moveOperation = MoveOperation.this;
            moveOperation.markProcessed(moveOperation.transferItems.get(moveOperation.currentIndex), false);
            MoveOperation moveOperation2 = MoveOperation.this;
            // The state fails with index -1 before the listener and service are told.
            moveOperation2.getState().fail(this.owner, operationStatus, -1);
            MoveOperation moveOperation3 = MoveOperation.this;
            moveOperation3.listener.get().onError(this.owner, operationStatus);
            MoveOperation.this.vaultManager.saveIndex();
            MoveOperation moveOperation4 = this.owner;
            if (moveOperation4.operationListener != null) {
                TransferItem transferItem = moveOperation4.transferItems.get(MoveOperation.this.currentIndex);
                OperationListener operationListener = this.owner.operationListener;
                FileEntry2 fileEntry2 = transferItem.source;
                ((SecuringBackUpService) operationListener).onMoveError(operationStatus, fileEntry2);
            }
        }
    }

    /**
     * Deletes the target that blocks one item and then moves that item; both success callbacks end
     * in moveItem and both error callbacks end in onError.
     */
    public final class OverwriteDeleteDelegate implements DeleteCallback, DeleteListener {
        public final TransferItem transferItem;

        public OverwriteDeleteDelegate(TransferItem transferItem) {
            this.transferItem = transferItem;
        }

        @Override
        public final void onDeleteStarted() {
        }

        @Override
        public final void finish() {
            Logger.logger.info("TMOverwriteDeleteDelegateImpl-onDeleteSuccess()", new Object[0]);
            TransferItem transferItem = this.transferItem;
            MoveOperation moveOperation = MoveOperation.this;
            // A null name makes moveItem keep the source name.
            moveOperation.moveItem(transferItem, null);
        }

        @Override
        public final void onError(OperationStatus operationStatus) {
            Logger.logger.error(String.format("TMOverwriteDeleteDelegateImpl-onDeleteError(), error = %s", operationStatus.name()), new Object[0]);
            MoveOperation moveOperation = MoveOperation.this;
            moveOperation.markProcessed(this.transferItem, false);
            // Retryable or connection errors queue the item in pendingTransfers; the state then
            // fails with this item's orderId rather than -1.
            if (operationStatus.isConnectionError() || operationStatus.isRetryable()) {
                moveOperation.pendingTransfers.put(Integer.valueOf(this.transferItem.orderId), this.transferItem);
            }
            moveOperation.getState().fail(moveOperation, operationStatus, this.transferItem.orderId);
            moveOperation.listener.get().onError(moveOperation, operationStatus);
            moveOperation.vaultManager.saveIndex();
            OperationListener operationListener = moveOperation.operationListener;
            if (operationListener != null) {
                ((SecuringBackUpService) operationListener).onMoveError(operationStatus, this.transferItem.source);
            }
        }

        @Override
        public final void onDeleteCancelled() {
        }

        @Override
        public final void onDeleteStop() {
        }

        @Override
        public final void onTmDeleteSuccess() {
            Logger.logger.error("TMOverwriteDeleteDelegateImpl-onTMDeleteSuccess()", new Object[0]);
            finish();
        }

        @Override
        public final void onDeleteProgress() {
        }

        @Override
        public final void onTmDeleteError(OperationStatus operationStatus) {
            Logger.logger.error(String.format("TMOverwriteDeleteDelegateImpl-onTMDeleteError(), error = %s", operationStatus.name()), new Object[0]);
            onError(operationStatus);
        }
    }

    /* Members above under the names the move callbacks call. */

    public final void executeNext2() {
        executeNext();
    }

    /**
     * Example: parent /a matches /a and /a/b but not /ab, because a "/" is appended unless the
     * parent already ends with one.
     */
    private static boolean isSameOrSubPath(String parent, String child) {
        return child.equals(parent) || child.startsWith(parent.endsWith("/") ? parent : parent + "/");
    }

    /**
     * Completes without a reset; completeMoveAndReset is the variant that resets first.
     */
    public final void onAllDone() {
        completeMove();
    }

    /** The source folders are deleted (or there were none): the move is complete. */
    public final void onCleanupDone() {
        completeMove();
    }
}
