/*
 * Removes the source entries of a transfer through the file repository's capabilities. Each delete
 * Task is registered with the tracker chosen by the entry's createdTime. Work takes one of two
 * paths. When pendingItems2 holds entries, they are deleted in one call; otherwise transfer items
 * are deleted one at a time through getNextTransferItem2 and deleteItem2. finish records a success
 * and then starts the next item or ends the operation; onError records a failure and starts
 * nothing. doPause2 and doResume2 toggle the deleting flag, which holds deleteItem2 between
 * submitting a delete and registering its task.
 */
package app.move;

import base.App2;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.TraversalOrder;
import app.callback2.ErrorListener;
import app.copy.ListenerForwarder;
import app.listener.DeleteListener;
import logging.Logger;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import app.task.Task;
import app.io2.TaskTracker;
import app.transfer.TransferItem;
import app.transfer.TransferTask;
import app.util.PrepareCallback;
import state.CompletedState;
import state.PausedState;
import state.State;
import vault.VaultManager;

import java.util.Arrays;
import java.util.List;

/**
 * Deletes the source items of a transfer, either as one batch or item by item.
 */
public final class DeleteOperation extends TransferTask implements ErrorListener {

    public static final int START_INDEX = 0;

    /**
     * Pause flag: doPause2 sets it and doResume2 clears it. It is volatile, so a write from
     * another thread is seen by deleteItem2's wait loop.
     */
    public volatile boolean deleting = false;

    public DeleteListener progressListener;
    /**
     * In this class it is used only for saveIndex: on cancel, on the last item, on error, and when
     * pause or resume comes before any item has started.
     */
    public VaultManager busyGate = App2.component.vaultManager();
    public List<FileEntry2> completedItems;
    /**
     * Items waiting to be deleted as one batch. When it is non-empty, executeNext2, finish and
     * onError all take the batch path instead of the per-item path. Empty at first, as the transfer
     * manager starts a delete.
     */
    public List<FileEntry2> pendingItems2 = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /**
     * negotiatedStatus is not used. The listener is read into a local once, so the null check and
     * the call see the same reference.
     */
    @Override
    public final void onProgress(int negotiatedStatus) {
        // Notify through the Listener
        DeleteListener listener = this.progressListener;
        if (listener != null) {
            listener.onProgress();
        }
    }

    public final void deleteItem2(TransferItem i) {
        Logger.logger.info(String.format("deleteItem(), src = %s", i.source.path));
        FileEntry2 file = i.source;
        Priority localPriority = priority;
        FileRepository fileSystem = App2.container.getFileRepository().get();
        if (localPriority == null) {
            localPriority = Priority.CRITICAL;
        }
        FileSystemCapabilities fileManager = fileSystem.capabilitiesFor(file);
        // A null operation priority has already fallen back to CRITICAL. The tracker is picked by
        // the entry's createdTime and receives the task only after any pause ends.
        TaskTracker taskManager = fileSystem.getTrackers().trackerFor(file.createdTime);
        Task task = fileManager.delete(file, localPriority, new app.copy.DeleteListener(file, this));
        // Wait here while the operation is paused
        while (deleting) {
            // Polls once a second. An interrupt is only logged, and the loop keeps waiting until
            // deleting is false.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.logger.error(e,"deleteItem: ");
            }
        }
        if (task != null) {
            taskManager.register(task);
        }
    }

    /**
     * Deletes all pending items as one batch, or else the next transfer item.
     */
    public final void executeNext2() {
        Logger.logger.info("executeNext()");

        if (getState().getStateName() == State.StateName.COMPLETED) {
            return;
        }

        List<FileEntry2> localPendingItems = pendingItems2;

        if(!localPendingItems.isEmpty()){
            // The array is a snapshot of the synchronized list, so the later pendingItems2.clear()
            // in finish does not change the list passed to delete.
            FileEntry2[] deleteItemsArray = localPendingItems.toArray(new FileEntry2[localPendingItems.size()]);
            Logger.logger.info(String.format("sdkDeleteFiles(), items.count = %s", deleteItemsArray.length));

            Priority localPriority = priority;
            if (localPriority == null){
                localPriority = Priority.CRITICAL;
            }

            FileRepository fileSystem = App2.container.getFileRepository().get();
            // Every batch entry is deleted through the capabilities and tracker chosen for the
            // first entry.
            FileSystemCapabilities fileManager = fileSystem.capabilitiesFor(deleteItemsArray[0]);
            StorageLocation deviceId = deleteItemsArray[0].createdTime;
            TaskTracker taskManager = fileSystem.getTrackers().trackerFor(deviceId);

            final List<FileEntry2> items = Arrays.asList(deleteItemsArray);

            Task task = fileManager.delete(new ListenerForwarder(this),localPriority,items);
            if (task != null) {
                taskManager.register(task);
            }

        }else{
            //Handle normal
            TransferItem currentTask = getNextTransferItem2();
            if (currentTask != null) {
                deleteItem2(currentTask);
            }
        }
    }

    @Override
    public final void doCancel2(OperationStatus status) {
        setState( new CompletedState());
        super.doCancel2(status);
        // The null default is applied only after super.doCancel2 has received the original value.
        if (status == null) status = OperationStatus.OPERATION_CANCELLED;
        busyGate.saveIndex();
        // Before any item has started (currentIndex below 0), a present progressListener gets the
        // status and the method returns without telling the state or the operation listener. With
        // no progressListener, the path below runs.
        if (currentIndex < 0) {
            DeleteListener listener = progressListener;
            if(listener != null){
                listener.onFailure(status);
                return;
            }
        }
        getState().onError(this, status, -1);
        listener.get().onError(this, status);

        if (progressListener != null) {
            Logger.logger.info("doCancel(), Messaging Upper Layer for Operation Canceled");
            // This is reached only with currentIndex at 0 or more. progressListener receives the
            // cancel status itself, not DELETE_FAILED.
            TransferItem currentItem = transferItems.get(currentIndex);

            DeleteListener listener = progressListener;
            FileEntry2 ref = currentItem.source;
            listener.onFailure(status);

        } else {
            Logger.logger.warn("doCancel(), Delegate is null");
        }
    }

    @Override
    public final  void onComplete(){
        DeleteListener listener = progressListener;
        getState();
        // progressListener is checked for null, as in the other callbacks.
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public final void finish(){
        Logger.logger.info("onDeleteSuccess()");
        /**
         * A delete succeeded: record it, then go on with the next item or finish.
         */
        int totalItems = 0;
        int successCount = 0;
        int failureCount = 0;
        FileEntry2 deletedFile = null;
        // Batch path: every pending entry counts as a success and deletedFile stays null, so
        // onItemDone is not sent. Per-item path: counts come from processedItems and
        // transferItems, and pendingItems.size() is logged as failureCount.
        if (pendingItems2 != null && !pendingItems2.isEmpty()) {
            successCount = pendingItems2.size();
            totalItems = successCount;
        } else {
            TransferItem currentTask = transferItems.get(currentIndex);
            deletedFile = currentTask.source;
            successCount = processedItems.size();
            totalItems = transferItems.size();
            failureCount = pendingItems.size();
        }
        Logger.logger.info(String.format("NotifyProgress(), totalItems = %s, successCount = %s, failureCount = %s",totalItems, successCount, failureCount));
        DeleteListener listener = progressListener;
        if(listener != null && deletedFile != null){
            listener.onItemDone();
        }
        // Per-item path: the current item is marked processed with true, and currentIndex then
        // decides between ending and continuing. Example: with 3 transfer items, currentIndex 2
        // ends the operation and currentIndex 1 calls executeNext2.
        if(pendingItems2.isEmpty()) {

            markProcessed(transferItems.get(currentIndex), true);
            if (currentIndex == (transferItems.size() - 1)) {
                //this is the last
                busyGate.saveIndex();
                Logger.logger.info("onDeleteSuccess(), last transfer item done");
                // Ending saves the index, removes this operation from its listener and finishes
                // the state before progressListener gets onAllComplete.
                this.listener.get().remove(this);
                getState().onFinish(this);
                DeleteListener d = progressListener;
                if(d != null){
                    d.onAllComplete();
                }
            } else {
                Logger.logger.info("onDeleteSuccess(), executeNext");
                executeNext2();
            }
        }else{
            // Batch path: clearing the batch makes later calls take the per-item path. If
            // transferItems is empty, the operation ends the same way as after the last item.
            pendingItems2.clear();
            if (!transferItems.isEmpty()) {
                TransferItem currentTask = getNextTransferItem2();
                if (currentTask != null) {
                    deleteItem2(currentTask);
                }
            }else {
                busyGate.saveIndex();
                this.listener.get().remove(this);
                getState().onFinish(this);
                DeleteListener d = progressListener;
                if(d != null){
                    d.onAllComplete();
                }
            }
        }
    }

    /**
     * IMPLEMENTATION: onDeleteError
     */
    @Override
    public final void onError(OperationStatus status) {
        Logger.logger.warn(String.format("onDeleteError(), error = %s", status));
        FileEntry2 failedFile = null;
        getState().onError(this, status, -1);
        listener.get().onError(this, status);

        // In batch mode the first pending entry is taken as the failed one, and the batch is kept.
        // Otherwise the current item is marked processed with false. progressListener always gets
        // DELETE_FAILED, whatever status arrived.
        if(!pendingItems2.isEmpty()){
            failedFile = pendingItems2.get(0);
        }else {
            TransferItem currentTask = transferItems.get(currentIndex);
            failedFile = currentTask.source;
            markProcessed(transferItems.get(currentIndex), false);
        }
        busyGate.saveIndex();
        DeleteListener listener = progressListener;
        if(listener != null){
            listener.onFailure(OperationStatus.DELETE_FAILED);
        }

    }

    @Override
    public final void doExecute2() {
        super.doExecute2();

        // srcItems must hold at least one element, because get(0) throws on an empty list. A null
        // first element skips preparation and goes straight to executeNext2.
        FileEntry2 file = srcItems.get(0);
        if(file != null){
            FileSystemCapabilities fileManager = preferences.capabilitiesFor(file);
            boolean isRecursive = fileManager.isRecursive();
            // Capabilities come from preferences for the first entry. Its isRecursive value is
            // passed to prepareTransferItems2 for all srcItems, with this operation wrapped as the
            // PrepareCallback.
            fileManager.prepare();
            prepareTransferItems2(srcItems, TraversalOrder.POST_ORDER,isRecursive,false,new PrepareCallback(this));
        }else{
            executeNext2();
        }
    }

    @Override
    public final void doPause2(){
        super.doPause2();
        // A pause before any item has started is refused: the index is saved, progressListener
        // gets UNSUPPORTED_OPERATION, and neither the flag nor the state changes.
        if (currentIndex < 0) {
            busyGate.saveIndex();
            DeleteListener listener = progressListener;
            if(listener != null){
                listener.onFailure(OperationStatus.UNSUPPORTED_OPERATION);
            }
            return;
        }
        deleting = true;
        setState(new PausedState());
    }

    @Override
    public final void doResume2(){

        // A resume before any item has started reports DELETE_FAILED and returns when a
        // progressListener exists. Without one, the resume below still runs.
        if (currentIndex < 0) {
            busyGate.saveIndex();
            DeleteListener listener = progressListener;
            if(listener != null){
                listener.onFailure(OperationStatus.DELETE_FAILED);
                return;
            }
        }
        getState().onResume(this);
        // Clearing the flag after onResume releases a deleteItem2 call waiting in its loop, which
        // then registers its task.
        deleting = false;
    }


}
