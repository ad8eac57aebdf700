/*
 * Builds a listing task for one folder entry with the given sort settings and schedules it on the
 * queue of that entry's storage location. Results reach the ProgressListener through ListListener
 * as one batch or one failure. A null priority becomes CRITICAL, and a null task makes execute do
 * nothing. cancel, pause and resume have no effect.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.ProgressListener;
import base.App2;
import app.operation.FileOperation;
import app.io2.TaskTracker;
import repository.FileRepository;
import app.sorting.SortConfig;
import app.storage.FileSystemCapabilities;
import app.task.Task;

public final class QueuedList implements FileOperation {

	public final FileRepository scheduler;
	public final TaskTracker queue;
	public final Task operation;

	public QueuedList(FileEntry2 item, SortConfig sortConfig, ProgressListener listener, Priority priority) {
		this.scheduler = App2.component.syncProvider.get();
		if(priority == null) {
			priority = Priority.CRITICAL;
		}

		FileSystemCapabilities provider = this.scheduler.capabilitiesFor(item);
		this.queue = this.scheduler.taskTracker.queueFor(item.storageLocation);
		this.operation = provider.createList(new ListListener(listener), item, priority, sortConfig);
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
