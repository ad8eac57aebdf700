/*
 * Starts copy and delete operations on a pool of four worker threads. Each call takes the next
 * order id from a shared atomic counter, fills the operation's collaborators from the application
 * component's providers, attaches a delegate that only logs results, and submits the operation to
 * the pool without waiting for it. Copy returns its operation to the caller; delete returns
 * nothing.
 */
package app.transfer;

import app.move.CopyOperation;
import app.move.DeleteOperation;

import app.backup.BackupOperation;
import app.backup.FileEntry2;
import app.backup.ParallelismLevel;

import app.di.AppComponent;

import app.listener.DeleteListener;
import app.listener.TransferListener;

import logging.Logger;

import base.App2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class TransferManager {
    public final ThreadPoolExecutor executor;
    /**
     * Starts at -1 so that the first operation, after one increment, gets order id 0.
     */
    public final AtomicInteger orderCounter = new AtomicInteger(-1);
    /**
     * Operations only hold this delegate through a WeakReference; this field keeps it reachable
     * for as long as the manager lives.
     */
    public final TransferExecutorDelegate delegate = new TransferExecutorDelegate();

    public TransferManager() {
    	// At most four operations run at once; further ones wait in the executor's queue until a
    	// thread is free.
    	executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
    	AppComponent appComponent = App2.appComponent;
    	appComponent.settingsProvider.get();
    	appComponent.syncProvider.get();
    }

    /**
     * Starts copying the given source entries into the target of the first copy item.
     */
    public final CopyOperation copy2(final ArrayList copyItemList, final ArrayList sourceFileEntries, final TransferListener callback) {
        Logger.instance.debug(String.format("copy(), copyItemList.count = %s", Integer.valueOf(copyItemList.size())));
        // Advance the counter, then read the new value as this copy's order id.
        this.orderCounter.getAndAdd(1);
        final int orderID = this.orderCounter.get();
        final CopyOperation FlatCopy = new CopyOperation();
        FlatCopy.isFolderTransfer = false;
        // The destination is the target of the first copy item; an empty copyItemList throws
        // NoSuchElementException here, before anything is submitted.
        FlatCopy.deploy2(BackupOperation.COPY, sourceFileEntries, //
            ((TransferItem) copyItemList.iterator().next()).target, orderID, ParallelismLevel.DEFAULT);
        AppComponent appComponent = App2.appComponent;
        // Collaborators are set before execute, so the worker thread sees them when the operation
        // runs.
        FlatCopy.fileLister = appComponent.settingsProvider.get();
        FlatCopy.storage = appComponent.storageProvider.get();
        FlatCopy.preferences = appComponent.syncProvider.get();
        FlatCopy.fileRepository = appComponent.preferencesProvider.get();
        FlatCopy.pathResolver = appComponent.resolverProvider.get();
        FlatCopy.notifier = appComponent.notifierProvider.get();
        FlatCopy.progressTracker = appComponent.repositoryProvider.get();
        FlatCopy.copyItems = copyItemList;
        // Each copy item keeps its own target: they are the operation's transfer items.
        FlatCopy.transferItems.addAll(copyItemList);
        FlatCopy.transferListener = callback;
        FlatCopy.isCopy = true;
        // The operation reports to the shared delegate through a weak reference, so it does not
        // keep the delegate alive.
        FlatCopy.listener = new WeakReference<>(this.delegate);
        // Returns at once; the copy runs later on a pool thread.
        this.executor.execute(FlatCopy);
        return FlatCopy;
    }

    public final void delete(final List fileEntryList, final DeleteListener deleteListener) {
        Logger.instance.info(String.format("TransferManager.delete(), deleteItemList.count = %s", Integer.valueOf(fileEntryList.size())));
        this.orderCounter.getAndAdd(1); 
        int orderID = this.orderCounter.get() ;
        DeleteOperation deleteOperation = new DeleteOperation();
        deleteOperation.isFinished = false;
        // Synchronized views, so each call on these lists locks the list.
        deleteOperation.failedItems = Collections.synchronizedList(new ArrayList<>());
        deleteOperation.completedItems = Collections.synchronizedList(new ArrayList<>());
        AppComponent appComponent = App2.appComponent;
        deleteOperation.fileLister = appComponent.settingsProvider.get();
        deleteOperation.storage = appComponent.storageProvider.get();
        deleteOperation.preferences = appComponent.syncProvider.get();
        deleteOperation.fileRepository = appComponent.preferencesProvider.get();
        deleteOperation.pathResolver = appComponent.resolverProvider.get();
        deleteOperation.notifier = appComponent.notifierProvider.get();
        Logger.instance.debug(String.format("init(), fileItems.count = %s, orderID = %s", fileEntryList.size(), deleteOperation.orderId));
        // Each element is cast to FileEntry2, so another type fails with ClassCastException; each
        // entry is prepared through its lookup before it joins completedItems.
        for (FileEntry2 fileEntry : (List<FileEntry2>) fileEntryList) {
            deleteOperation.preferences.lookup(fileEntry).prepare();
            deleteOperation.completedItems.add(fileEntry);
        }
        // The same completedItems list becomes the delete operation's item list, with no target
        // entry.
        deleteOperation.deploy2(BackupOperation.DELETE, deleteOperation.completedItems, null, deleteOperation.orderId, ParallelismLevel.DEFAULT);
        deleteOperation.progressListener = deleteListener;
        // The order id drawn from the counter above is stored on the operation before it is
        // submitted.
        deleteOperation.orderId = orderID;
        deleteOperation.listener = new WeakReference<>(this.delegate);

        this.executor.execute(deleteOperation);
    }

    /** delete under the name the erase screen calls it by. */
    public final void deleteItems(final List fileEntryList, final DeleteListener deleteListener) {
        delete(fileEntryList, deleteListener);
    }
}
