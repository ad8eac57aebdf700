/*
 * Builds a write task for one entry at fixed CRITICAL priority and schedules it on the queue of
 * the entry's storage location. Chunks and errors from the task reach the DataListener through
 * ChunkListener. Unlike the other queued wrappers here, cancel reaches the task, while pause and
 * resume still do nothing. A null task makes both execute and cancel no-ops.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.DataListener;
import base.App2;
import app.operation.FileOperation;
import app.io2.TaskTracker;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import app.task.Task;

public final class QueuedWrite implements FileOperation {

	public final FileRepository scheduler;
	public final TaskTracker queue;
	public final Task operation;

	public QueuedWrite(DataListener listener, FileEntry2 item) {
		Priority priority = Priority.CRITICAL;
		this.scheduler = App2.component.syncProvider.get();

		FileSystemCapabilities provider = this.scheduler.capabilitiesFor(item);
		this.queue = this.scheduler.taskTracker.queueFor(item.storageLocation);
		this.operation = provider.createWrite(item, priority, new ChunkListener(listener, item));
	}

	@Override
	public void execute() {
		if (this.operation != null) {
			this.queue.schedule(this.operation);
		}
	}

	@Override
	public void cancel() {
		if (this.operation != null) {
			this.operation.cancel();
		}
	}

	@Override
	public void onPause() {
		// do nothing
	}

	@Override
	public void onResume() {
		// do nothing
	}
}
