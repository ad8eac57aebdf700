/*
 * Builds a delete task for one entry through its file system's capabilities and schedules it on
 * the queue of the entry's storage location. A null priority becomes CRITICAL. Completion runs
 * through DeleteListener, which clears cache and database records. If the factory returns null,
 * execute does nothing. cancel, pause and resume are no-ops, so a scheduled delete cannot be
 * stopped through this object.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.ErrorListener;
import base.App2;
import app.operation.FileOperation;
import app.io2.TaskTracker;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import app.task.Task;

public final class QueuedDelete implements FileOperation {

	public final FileRepository scheduler;
	public final TaskTracker queue;
	public final Task operation;

	public QueuedDelete(FileEntry2 item, ErrorListener errorListener, Priority priority) {
		this.scheduler = App2.component.syncProvider.get();
		if(priority == null) {
			priority = Priority.CRITICAL;
		}

		FileSystemCapabilities provider = this.scheduler.capabilitiesFor(item);
		this.queue = this.scheduler.taskTracker.queueFor(item.storageLocation);
		this.operation = provider.createDelete(item, priority, new DeleteListener(item, errorListener));
	}

	@Override
	public void execute() {
		if (this.operation != null) {
			this.queue.schedule(this.operation);
		}
	}

	@Override
	public void cancel() {
		// do nothing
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
