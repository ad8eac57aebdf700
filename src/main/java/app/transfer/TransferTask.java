/*
 * Abstract base for a transfer job that runs as a Runnable. It takes source entries and a
 * destination, expands them into a flat list of TransferItem objects, hands those out one by one
 * and settles name conflicts. prepareTransferItems2 walks the sources and blocks on a
 * CountDownLatch while each listing reports back through onBatch or onFailure, which share the
 * listedItems buffer. run dispatches on the current State object, and the pause, resume and cancel
 * calls also go through that object. Conflicting items wait in pendingTransfers until an
 * OverwritePolicy is known, either as one global answer in duplicateOption or as per-source-path
 * answers in duplicateOptions, and resolveConflict then applies it. Subclasses supply onProgress
 * and onComplete, and init2 or deploy2 must run before run so that a State is in place.
 */
package app.transfer;

import androidx.activity.i_2;
import androidx.activity.j_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

import state.NewState;
import state.State;

import app.backup.BackupOperation;
import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.OverwritePolicy;
import app.backup.Priority;
import app.backup.StorageHandle;
import app.backup.ParallelismLevel;
import discovery.ServiceDiscoveryManager;
import usb.UsbSession;
import app.backup.TraversalOrder;

import app.callback2.ProgressListener;

import app.os3.callback.OperationCallback;

import app.operation.OperationFactory;

import repository.FileRepository;

import app.operation.FileOperation;

import logging.Logger;

import base.App2;

public abstract class TransferTask implements Runnable, ProgressListener{

	/**
	 * Scratch buffer holding the entries of the most recent listing; onBatch replaces its whole
	 * content, so callers copy it before starting the next listing.
	 */
	public final List<FileEntry2> listedItems = Collections.synchronizedList(new ArrayList<>());
	public WeakReference<OperationCallback> listener;
	/**
	 * Holds the current State object; run and the pause, resume and cancel methods read it, and
	 * getState and setState access it under the task's monitor.
	 */
	public final AtomicReference<State> stateHolder = new AtomicReference<State>();
	public final List<FileEntry2> srcItems = Collections.synchronizedList(new ArrayList<>());
	public FileEntry2 destination;
	public Priority priority;
	/**
	 * Flat, ordered work list built by prepareTransferItems2; getNextTransferItem2 walks it using
	 * currentIndex.
	 */
	public List<TransferItem> transferItems = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Single answer read by resolveConflict; it is cleared after each use unless sequentialRunning
	 * is true, in which case it keeps applying to every pending conflict.
	 */
	public final AtomicReference<OverwritePolicy> duplicateOption = new AtomicReference<>();


	/**
	 * When true, the current duplicateOption survives each resolved conflict, and doResume2
	 * applies it to all pending items at once.
	 */
	public final AtomicReference<Boolean> sequentialRunning = new AtomicReference<>(false);

	/**
	 * Per-conflict answers keyed by the source entry's path, filled by putDuplicateOption and
	 * consumed by doResume2.
	 */
	public final ConcurrentHashMap<String, OverwritePolicy> duplicateOptions = new ConcurrentHashMap<>();
	/**
	 * Keyed by TransferItem orderId with the value true; markProcessed adds and removes entries.
	 */
	public final ConcurrentHashMap processedItems;
	public final ConcurrentHashMap pendingItems;
	public final ConcurrentHashMap<Integer, FileOperation> resultMap = new ConcurrentHashMap<>();
	/**
	 * Items waiting for a conflict answer, keyed by an integer id; doResume2 removes each one once
	 * it can be resolved, and isFinalOperation treats a non-empty map as not finished.
	 */
	public final ConcurrentHashMap<Integer, TransferItem> pendingTransfers = new ConcurrentHashMap<>();
	/**
	 * Count of asynchronous operations in flight; isFinalOperation decrements it, and it also
	 * serves as the monitor on which waiters are notified.
	 */
	public final AtomicInteger activeCount = new AtomicInteger(0);
	public final AtomicInteger taskCounter = new AtomicInteger(0);
	public int orderId;
	public int batchId;
	/**
	 * Set while a synchronous operation runs; the synchronous branch of isFinalOperation clears
	 * it.
	 */
	public final AtomicBoolean sequentialOp = new AtomicBoolean(false);
	public final int skippedCount;
	public CountDownLatch latch;
	public OperationFactory fileLister;
	public TransferManager executor;
	public FileRepository preferences;
	public StorageHandle fileRepository;
	public BackupPreferences pathResolver;
	/**
	 * Index of the item last returned by getNextTransferItem2; -1 means none has been handed out
	 * yet.
	 */
	public volatile int currentIndex = -1;

	public TransferTask() {
		new AtomicReference<>();
		processedItems = new ConcurrentHashMap<>();
		pendingItems = new ConcurrentHashMap<>();
		// Evaluated once at construction: currentIndex is -1 and transferItems is empty, so -1 + 1
		// == 0 holds and the value is srcItems.size() - processedItems.size(), which is 0 - 0 = 0.
		skippedCount = currentIndex + 1 == transferItems.size() ? (srcItems.size() - processedItems.size()) : 0;
		// All collaborators come from App2.component, which must already be set up when a task is
		// constructed, since it is dereferenced here.
		this.fileLister = App2.component.settingsProvider.get();
		this.executor = App2.component.clientProvider.get();
		this.preferences = App2.component.syncProvider.get();
		this.fileRepository = App2.component.storageHandleProvider.get();
		this.pathResolver = App2.component.fileReaderProvider.get();
	}

	@Override
	public final void onBatch(List<FileEntry2> fileItems) {
		Logger.tree.info(String.format("onListFilesSuccess(), fileItems = %s", fileItems.size()));
		// The buffer is replaced before the latch is released, so the waiting thread can read this
		// listing as soon as await returns.
		this.listedItems.clear();
		this.listedItems.addAll(fileItems);
		this.latch.countDown();
	}

	@Override
	public final void onFailure(OperationStatus error) {
		Logger.tree.info(String.format("onListFilesError(), error = %s", error));
		// On failure the buffer is left untouched and only the latch is released, so the preparing
		// thread does not block forever.
		this.latch.countDown();
	}

	public abstract void onProgress(int n);

	public void doCancel2(OperationStatus cancelDate) {
		Logger.tree.info(String.format("doCancel(), Operation State = %s", this.getOperationState()));
	}

	public void doExecute2() {
		Logger.tree.info(String.format("doExecute(), Operation State = %s", this.getOperationState()));
	}

	public void doResume2() {
		Logger.tree.info(String.format("doResume(), Operation State = %s", this.getOperationState()));

		// There are two modes. Without a sequential run, or without a global answer, a pending
		// item is resolved only when an answer was stored for its source path. Otherwise the one
		// global answer is applied to every pending item.
		if (!this.sequentialRunning.get() || this.duplicateOption.get() == null) {
			for (Integer id : this.pendingTransfers.keySet()) {
				TransferItem item = this.pendingTransfers.get(id);
				if (item != null && item.source != null) {
					String keyFromOptions = item.source.path;
					// Items with no stored answer stay in pendingTransfers for a later resume.
					OverwritePolicy conflictResolution = this.duplicateOptions.get(keyFromOptions);
					if (conflictResolution != null) {
						// resolveConflict reads duplicateOption, so the stored answer is made
						// current first; resolveConflict may clear it again.
						this.setDuplicateOption(conflictResolution);
						this.resolveConflict(this.pendingTransfers.remove(id));
					}
				} else Logger.tree.warn(j_2.c("Item is null for ", id));
			}
		} else {
			for (Integer id : this.pendingTransfers.keySet()) {
				// Removing during iteration over keySet is allowed for ConcurrentHashMap, whose
				// iterators are weakly consistent.
				TransferItem item = this.pendingTransfers.remove(id);
				if (item != null && item.source != null) {

					this.resolveConflict(item);
				} else Logger.tree.warn(j_2.c("Item is null for ", id));
			}
		}


	}

	public void doPause2() {
		Logger.tree.info(String.format("doPause(), Operation State = %s", this.getOperationState()));

	}

	public final TransferItem getNextTransferItem2() {
		Logger.tree.info("getNextTransferItem()");
		// Returns null once the last index is reached. With three items the calls return indices
		// 0, 1 and 2 and then null, and an empty list gives null at once since -1 <= -1.
		if (transferItems.size() - 1 <= currentIndex) {
			Logger.tree.info("getNextTransferItem is null");
			return null;
		}
		currentIndex++;
		return transferItems.get(currentIndex);
	}



	public final void prepareTransferItems2(List<FileEntry2> srcItems, TraversalOrder order, boolean recursiveCheck,
									   boolean withoutFolderItems, Completion completion) {
		Logger.tree.info(String.format("prepareTransferItems(), srcItems.count = %s, order = %s, recursiveCheck = %s", srcItems.size(),
				order, recursiveCheck));
		// POST_ORDER adds each source before its listed descendants and then reverses the whole
		// list, so children end up before their parents.
		if (order == TraversalOrder.POST_ORDER ) {




			FileEntry2 dest = destination;
			if (dest != null) {
				Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = %s, recursiveCheck = %s", srcItems.size(), dest.path, recursiveCheck));
			} else {
				Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = null, recursiveCheck = %s", srcItems.size(), recursiveCheck));
			}
			for (FileEntry2 item : srcItems) {
				// lastIndex is read before the item is added, so items get the ids 0, 0, 1, 2 when
				// the list sizes are 0, 1, 2, 3.
				TransferItem firstTransferItem = new TransferItem(item, dest, lastIndex());
				transferItems.add(firstTransferItem);
				this.onProgress(transferItems.size());
				// With recursiveCheck set, sources are added as they are and never listed.
				if (!recursiveCheck) {
					if (!item.isLocal) {


						// Parent path of the source, used to cut that parent off listed paths: for
						// /a/b it is /a.
						String prePath = item.path.substring(0, item.path.lastIndexOf("/"));
						// the latch is released by onBatch / onFailure once the listing has finished
						this.latch = new CountDownLatch(1);
						this.fileLister.createListing(item, null, this, this.priority).execute();
						try {
							this.latch.await();
							// pop takes from the head while addAll appends at the tail, so listed
							// entries are visited level by level; the copy also keeps this listing
							// intact when the next onBatch replaces the buffer.
							ArrayDeque<FileEntry2> stack = new ArrayDeque<>(this.listedItems);
							while (!stack.isEmpty()) {
								FileEntry2 listedItem = stack.pop();

								FileEntry2 destEntry2Item = null;
								if (dest != null) {
									// Mirrors the entry under the destination. With dest /backup,
									// prePath /a and listed path /a/b/c.txt, split gives /b/c.txt,
									// path becomes /backup/b/c.txt and newParent /backup/b. A
									// destination of / adds no prefix.
									String path = String.format("%s%s",!"/".equals(dest.path) ? dest.path : "", listedItem.path.split(prePath)[1]);
									String newParent = path.substring(0, path.lastIndexOf("/"));
									destEntry2Item = new FileEntry2(dest.createdTime, listedItem.name, newParent, listedItem.isLocal);
									destEntry2Item.size = listedItem.size;
									destEntry2Item.lastModified = listedItem.lastModified;
									destEntry2Item.modifiedTime = listedItem.modifiedTime;
									destEntry2Item.isLocal = listedItem.isLocal;
									destEntry2Item.isSelected = dest.isSelected;
								}

								TransferItem item1 = new TransferItem(listedItem, destEntry2Item, lastIndex());
								transferItems.add(item1);
								this.onProgress(transferItems.size());
								// Entries whose isLocal is false are listed in turn, and their
								// children are queued.
								if (!listedItem.isLocal) {
									this.latch = new CountDownLatch(1);
									this.fileLister.createListing(listedItem, null, this, this.priority).execute();
									this.latch.await();
									stack.addAll(this.listedItems);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Reverses the entire list, including any items that were in it before this call.
			Collections.reverse(transferItems);
			completion.onDone();
		} else {
			// In this mode a listed source gets no item of its own, only its descendants do, and
			// every item keeps dest itself as its target.
			if (withoutFolderItems) {
				FileEntry2 dest = destination;
				if (dest != null) {
					Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = %s, recursiveCheck = %s", srcItems.size(), dest.path, recursiveCheck));
				} else {
					Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = null, recursiveCheck = %s", srcItems.size(), recursiveCheck));
				}
				for (FileEntry2 item : srcItems) {
					if (!item.isLocal && !recursiveCheck) {
						this.latch = new CountDownLatch(1);
						this.fileLister.createListing(item, null, this, this.priority).execute();
						try {
							this.latch.await();
							ArrayDeque<FileEntry2> stack = new ArrayDeque<>(this.listedItems);
							while (!stack.isEmpty()) {
								FileEntry2 listedItem = stack.pop();
								TransferItem item1 = new TransferItem(listedItem, dest, lastIndex());
								transferItems.add(item1);
								this.onProgress(transferItems.size());
								if (!listedItem.isLocal) {
									this.latch = new CountDownLatch(1);
									this.fileLister.createListing(listedItem, null, this, this.priority).execute();
									this.latch.await();
									stack.addAll(this.listedItems);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						TransferItem firstTransferItem = new TransferItem(item, dest, lastIndex());
						transferItems.add(firstTransferItem);
						this.onProgress(transferItems.size());
					}
				}
				completion.onDone();
			} else {
				FileEntry2 dest = destination;
				if (dest != null) {
					Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = %s, recursiveCheck = %s", srcItems.size(), dest.path, recursiveCheck));
				} else {
					Logger.tree.info(String.format("preOrderWithoutFolderItems(), srcItems.count = %s, dest = null, recursiveCheck = %s", srcItems.size(), recursiveCheck));
				}
				// In the default pre-order mode each source precedes its descendants, and each
				// descendant gets a destination entry derived from its path.
				for (FileEntry2 item : srcItems) {
					if (!item.isLocal && !recursiveCheck) {
						String prePath = item.path.substring(0, item.path.lastIndexOf("/"));
						TransferItem firstTransferItem = new TransferItem(item, dest, lastIndex());
						transferItems.add(firstTransferItem);
						this.onProgress(transferItems.size());
						this.latch = new CountDownLatch(1);
						this.fileLister.createListing(item, null, this, this.priority).execute();
						try {
							this.latch.await();
							ArrayDeque<FileEntry2> stack = new ArrayDeque<>(this.listedItems);
							while (!stack.isEmpty()) {
								FileEntry2 listedItem = stack.pop();

								FileEntry2 destEntry2Item = null;
								if (dest != null) {
									// Pattern.quote makes prePath match literally. With dest
									// /backup, prePath /a and /a/b/c.txt, the path is
									// /backup/b/c.txt, newParent is /backup/b and newName is b,
									// the last segment of the parent.
									String currentPath = String.format("%s%s", !"/".equals(dest.path) ? dest.path : "",
											listedItem.path.split(Pattern.quote(prePath))[1]);
									String newParent = currentPath.substring(0, currentPath.lastIndexOf("/"));
									String newName = newParent.substring(newParent.lastIndexOf("/") + 1);
									destEntry2Item = new FileEntry2(dest.createdTime, newName, newParent, listedItem.isLocal);
									destEntry2Item.size = listedItem.size;
									destEntry2Item.lastModified = listedItem.lastModified;
									destEntry2Item.modifiedTime = listedItem.modifiedTime;
									destEntry2Item.isLocal = listedItem.isLocal;
									destEntry2Item.isSelected = dest.isSelected;
								}

								TransferItem item1 = new TransferItem(listedItem, destEntry2Item, lastIndex());
								transferItems.add(item1);
								this.onProgress(transferItems.size());
								if (!listedItem.isLocal) {
									this.latch = new CountDownLatch(1);
									this.fileLister.createListing(listedItem, null, this, this.priority).execute();
									this.latch.await();
									stack.addAll(this.listedItems);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						TransferItem firstTransferItem = new TransferItem(item, dest, lastIndex());
						transferItems.add(firstTransferItem);
						this.onProgress(transferItems.size());
					}
				}
				completion.onDone();
			}
		}


	}


	@Override
	public final void run() {
		// Without a listener the task does nothing at all.
		if (this.listener == null) {
			return;
		}
		// NEW starts the task, PAUSED or BLOCKED resume it, and RUNNING only retries pending
		// conflicts; any other status leaves the task untouched.
		if (this.getOperationState() == State.Status.NEW) {

			this.getState().start(this);
		} else if (this.getOperationState() == State.Status.PAUSED || this.getOperationState() == State.Status.BLOCKED) {
			this.getState().resume(this);
		} else if (this.getOperationState() == State.Status.RUNNING) {
			this.doResume2();
		}
	}


	public final void init2(BackupOperation type, List<FileEntry2> srcItems,
														 FileEntry2 dest, int orderId2, int batchId) {

		// priority is fixed to HIGH here whatever the caller wants, which is why the log prints
		// that literal.
		Logger.tree.info(String.format("init(), type = %s, srcFileItems.count = %s, priority = %s, orderID = %s", type.name(), srcItems.size(), "HIGH", orderId2));

		// Appends rather than replaces, so a reused task should be reset first.
		this.srcItems.addAll(srcItems);
		this.destination = dest;
		this.priority = Priority.HIGH;
		this.orderId = orderId2;
		// A fresh NewState makes the next run call start the task.
		this.stateHolder.set(new NewState());
		this.batchId = batchId;
	}


	public void logOverwrite(TransferItem destFileItem2) {
		Logger.tree.info(String.format("overwriteTransferItem(), currentTransferItem = %s", destFileItem2.source.path));
	}


	public abstract void onComplete();


	public final void markProcessed(TransferItem currentItem, boolean processed) {
		if (processed) {
			// Idempotent in both directions: adding an id already present, or removing one that is
			// absent, changes nothing.
			if (!this.processedItems.containsKey(currentItem.orderId)) {
				this.processedItems.put(currentItem.orderId, processed);
			}
		} else if (this.processedItems.containsKey(currentItem.orderId)) {
			this.processedItems.remove(currentItem.orderId);
		}
	}

	public void skipTransferItem2(TransferItem currentTransferItem2) {
		Logger.tree.info(String.format("skipTransferItem(), currentTransferItem = %s", currentTransferItem2.source.path));
	}

	public void keepBothTransferItem2(TransferItem currentTransferItem2, String newName) {
		Logger.tree.info(String.format("keepBothTransferItem(), currentTransferItem = %s, newName = %s", currentTransferItem2
				.source.path, newName));
	}

	public final boolean isIdle() {
		// Idle means no asynchronous operation is counted in activeCount and no synchronous one is
		// flagged.
		return this.activeCount.get() == 0 && !this.sequentialOp.get();
	}

	/**
	 * Tells whether the operation finishing at the given index is the last one of this task.
	 */
	public final synchronized boolean isFinalOperation(int index, Boolean async) {
		// Unboxing means a null async throws NullPointerException.
		boolean isAsync = async;
		if (isAsync) {
			boolean isFinal;
			// Decrement, test and notify happen under the activeCount monitor, so threads waiting
			// on it see the new count.
			synchronized (this.activeCount) {
				// The operation is final only when it was the last async one, no sync one runs,
				// the status is RUNNING, no conflict is pending and currentIndex sits on the last
				// item, for example index 4 of 5 items.
				Boolean finalFlag = this.activeCount.decrementAndGet() == 0 && !this.sequentialOp.get()
						&& this.getState().getStatus() == State.Status.RUNNING && this.pendingTransfers.isEmpty()
						&& this.transferItems.size() - 1 == this.currentIndex;
				this.activeCount.notifyAll();
				Logger.tag("fc.c")
						.debug("async operation with index" + index + " is final: " + finalFlag + " isSeqOpRunning:"
								+ this.sequentialOp.get() + " running" + this.activeCount.get() + " when state is "
								+ this.getState().getStatus());
				isFinal = finalFlag;
			}
			return isFinal;
		}
		// compareAndSet runs first and clears sequentialOp whenever it was set, even if a later
		// test fails. With 5 items, index 4, no active async operation and no pending conflict,
		// the result is true.
		Boolean finalFlag = this.sequentialOp.compareAndSet(true, false) && this.activeCount.get() < 1
				&& index == this.transferItems.size() - 1 && this.pendingTransfers.isEmpty();
		Logger.tag("fc.c").debug("sync operation with index" + index + " is final: " + finalFlag);
		return finalFlag;
	}

	public void pause2() {
		Logger.tree.info("pause()");
		// Pausing is delegated to the current State object.
		this.getState().pause(this);
	}

	public void resume2() {
		Logger.tree.info("resume()");
		// Re-queues the task on the manager's executor; run then picks the action from the current
		// status.
		this.executor.executor.execute(this);
	}

	public final void cancel2(OperationStatus cancelDate) {
		Logger.tree.info("cancel()");
		// Cancellation is handled by the current State object, which receives the cancel status.
		this.getState().cancel(this, cancelDate);
	}

	/**
	 * synchronized pairs this with getState, so reads and writes of the current State go through
	 * the same monitor.
	 */
	public final synchronized void setState(State state) {
		this.stateHolder.set(state);
	}

	public final synchronized State getState() {
		return this.stateHolder.get();
	}

	public final State.Status getOperationState() {
		return this.getState().getStatus();
	}

	public final Boolean isSequentialRunning() {
		return this.sequentialRunning.get();
	}




	public final int lastIndex() {
		// Used as a new item's id before the item is added: sizes 0, 1, 2, 3 give 0, 0, 1, 2.
		return this.transferItems.size() > 0 ? this.transferItems.size() - 1 : 0;
	}

	/**
	 * Leaves currentIndex, the state, the counters, processedItems and both answer maps as they
	 * are.
	 */
	public final void reset(){
		this.listedItems.clear();
		this.destination = null;
		this.srcItems.clear();
		this.transferItems.clear();
		this.pendingTransfers.clear();
	}



	public interface Completion {
		void onDone();
	}

	public final void setDuplicateOption(OverwritePolicy option) {
		if (null != option) {
			Logger.tree.info(String.format("setFileDuplicateOption(), FileDuplicateOptions = %s", option.name()));
		} else Logger.tree.info("setFileDuplicateOption(), FileDuplicateOptions = null");
		this.duplicateOption.set(option);
	}

	public final void putDuplicateOption(FileEntry2 srcFilItem, OverwritePolicy option) {
		// option must be non-null here, since name() is called on it.
		Logger.tree.info(String.format("setFileDuplicateOption(), FileDuplicateOptions = %s", option.name()));
		// A later answer for the same path replaces an earlier one.
		this.duplicateOptions.put(srcFilItem.path, option);
	}

	public final void resolveConflict(TransferItem currentTransferItem2) {
		// Branches on the declaration order of OverwritePolicy constants, so reordering that enum
		// changes the behaviour; a null duplicateOption throws here.
		switch (this.duplicateOption.get().ordinal()) {
			case 0:
				// skip
				if (!this.isSequentialRunning()) {
					// Outside a sequential run each answer is used once, so the next conflict
					// waits for a new one.
					this.setDuplicateOption(null);
				}
				this.skipTransferItem2(currentTransferItem2);
				break;
			case 1:
				// overwrite files, skip folders
				if (!this.isSequentialRunning()) {
					this.setDuplicateOption(null);
				}
				// Entries whose isLocal is false are skipped; the rest are only logged as
				// overwritten by this base class.
				if (!currentTransferItem2.source.isLocal) {
					this.skipTransferItem2(currentTransferItem2);
				} else this.logOverwrite(currentTransferItem2);
				break;
			case 2:
				// keep both
				Logger.tag("TMPARALLEL").info("Transfer Operation resolve conflict with Keep both for strategy for" + currentTransferItem2.orderId);
				if (!this.isSequentialRunning()) {
					this.setDuplicateOption(null);

				}
				FileEntry2 source = currentTransferItem2.source;
				// Entries whose isLocal is false are skipped instead of being renamed.
				if (!source.isLocal) {
					this.skipTransferItem2(currentTransferItem2);
					break;
				}

				// A name made only of dots splits into no parts, so it gets no new name.
				if (source.name.split("\\.").length > 0) {
					StorageHandle handle = this.fileRepository;
					String fileName = source.name;
					int extensionIndex = fileName.lastIndexOf('.');
					String newName = "";
					// For report.pdf the last dot is at index 6, giving extension pdf and base
					// report, so the candidates are report (1).pdf, report (2).pdf and so on. With
					// no dot past index 0 both parts are empty, and the candidates are just 1, 2
					// and so on.
					String extension = extensionIndex > 0 ? fileName.substring(extensionIndex + 1) : "";
					int baseIndex = fileName.lastIndexOf('.');
					String baseName = baseIndex > 0 ? fileName.substring(0, baseIndex) : "";

					// count up until the generated name does not exist in the target folder
					FileEntry2 target = currentTransferItem2.target;
					boolean exists = true;
					int counter = 1;
					while (exists) {
						boolean hasExtension;
						if (!extension.isEmpty()) {
							newName = String.format("%s (%s).%s", baseName, counter, extension);
							hasExtension = true;
						} else {
							newName = String.format("%s%s", baseName, counter);
							hasExtension = false;
						}
						String absolutePath = new File(target.path, newName).getAbsolutePath();
						FileEntry2 candidate = new FileEntry2(target.createdTime, newName, absolutePath, hasExtension);
						// The storage provider chosen for the candidate entry reports whether it
						// exists; the loop stops at the first free name, which stays in newName.
						exists = handle.storage.providers.forEntry(candidate).exists(candidate);
						counter++;
					}

					if(!source.isLocal) {
						String newFilePath = String.format("%s%s", source.path.split("\\.")[0], newName);
						String oldFilePath = source.path;
						Logger.tree.info(String.format("updateTransferItem(), newFilePath = %s, oldFilePath = %s",newFilePath,oldFilePath));

						for(TransferItem item : transferItems){

							Logger.tree.info(String.format("updateTransferItem(), destFileItem.path = %s",item.target.path));
						}
						List<TransferItem> filteredItems = new ArrayList<>();
						for (TransferItem item : transferItems) {
							String destChildPath = item.target.path;

							if (destChildPath.endsWith(oldFilePath)){
								filteredItems.add(item);
							}
						}

						if (!filteredItems.isEmpty()) {
							for (TransferItem ti : filteredItems) {
								Logger.tree.info(String.format("updateTransferItem(), filtereditems destFileItem.path = %s",ti.target.path));
								String destDirPath = i_2.d(target.path, newFilePath);
								FileEntry2 destItem = ti.target;
								if (destItem != null && !destItem.path.startsWith(destDirPath)) {
									String path = destItem.path;
									path.replace(oldFilePath, newFilePath);
									destItem.path = path;

									Logger.tree.info(String.format("updateTransferItem(), newPath = %s", oldFilePath));
								}
							}
						}
					}

					// Subclasses receive the free name found above through this hook.
					this.keepBothTransferItem2(currentTransferItem2, newName);
				}
				break;
		}
	}

	/* Members above under the names operations and services call. */

	public final void prepareTransferItems(List<FileEntry2> srcItems, TraversalOrder order, boolean recursiveCheck,
										   boolean withoutFolderItems, Completion completion) {
		prepareTransferItems2(srcItems, order, recursiveCheck, withoutFolderItems, completion);
	}

	public final boolean checkFinished(int index, Boolean async) {
		// Same as isFinalOperation, including the decrement of activeCount on the async path.
		return isFinalOperation(index, async);
	}

	/** Continues the task: queues it again so run picks up from its current state. */
	public final void proceed() {
		resume2();
	}

	public final void pause() {
		pause2();
	}

	/** Sets how the conflict on the given source entry is settled. */
	public final void resolve(FileEntry2 source, OverwritePolicy option) {
		// Only stores the answer; it takes effect when doResume2 next runs for a pending item with
		// this source path.
		putDuplicateOption(source, option);
	}

	/* Set up by the transfer manager. */

	/** Items that failed; filled by the operations, kept for the manager. */
	public List<FileEntry2> failedItems = Collections.synchronizedList(new ArrayList<>());
	public boolean isFinished;
	public ServiceDiscoveryManager storage;
	public UsbSession notifier;

	/** init2 with the batch's parallelism as the largest number of items run at once. */
	public final void deploy2(BackupOperation type, List<FileEntry2> srcItems, FileEntry2 dest, int orderId2, ParallelismLevel level) {
		// The level's value is stored as batchId.
		init2(type, srcItems, dest, orderId2, level.getValue());
	}
}
