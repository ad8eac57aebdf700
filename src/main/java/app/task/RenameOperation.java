/*
 * Renames one entry as a queued task. execute claims the task by moving it from NEW to RUNNING. It
 * then checks whether the new name already exists, and otherwise performs the rename. FILE_EXISTS
 * or RENAME_FAILED is reported through the LatchResultListener's onResult, while success counts
 * down the latch of that listener's delegate. Every claimed path sets the state to COMPLETED.
 */
package app.task;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback.RenameCallback;
import app.copy.LatchResultListener;
import base.App2;
import app.di.AppComponent;
import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.task.Task;
import app.backup2.StorageOperations;
import app.task2.BaseTask;
import java.io.File;
import vault.VaultManager;

public final class RenameOperation extends BaseTask {

	public final FileSystemRegistry storageFactory;
	public final FileSystemOps renamer;
	public final FileEntry2 item;
	public final RenameCallback callback;
	public final String newName;

	public final VaultManager mediaStore;

	public RenameOperation(LatchResultListener callback, FileEntry2 item, Priority priority, String newName) {
		super(priority);
		AppComponent component = App2.component;
		this.storageFactory = component.webProvider.get();
		this.mediaStore = component.repositoryProvider.get();
		this.item = item;
		this.newName = newName;
		this.callback = callback;
		// The file system is looked up once from the entry here and reused by execute.
		this.renamer = this.storageFactory.getFileSystem(item);
	}

	@Override
	public boolean suspend() {
		return false;
	}
	
	@Override
	public void execute() throws IllegalStateException {
		// Retry only while the task is still NEW; any other state means it was already started
		do {
			if (state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING)) {
				File newFile = new File(item.path, newName);
				// If the target exists, no rename is attempted.
				if (renamer.exists(new FileEntry2(item.storageLocation, newFile.getParentFile().getPath(),
					newName, item.isLocal))) {
					((LatchResultListener) callback).onResult(OperationStatus.FILE_EXISTS);
					state.set(Task.TaskState.COMPLETED);
				} else {
					FileEntry2 renamedItem = renamer.rename(item, newName);
					if (renamedItem == null) {
						((LatchResultListener) callback).onResult(OperationStatus.RENAME_FAILED);
						state.set(Task.TaskState.COMPLETED);
					} else {
						((StorageOperations.ResultHolder) ((LatchResultListener) callback).delegate).latch.countDown();
						state.set(Task.TaskState.COMPLETED);
						// For selected entries the vault index is saved after the state is already
						// COMPLETED.
						if (item.isSelected) {
							mediaStore.saveIndex();
						}
					}
				}
				return;
			}
		} while (state.get() == Task.TaskState.NEW);
		// Reached when the task left NEW without being claimed by this call, for example because
		// another call already claimed it.
		throw new IllegalStateException("Operation cannot be executed!");
	}
}
