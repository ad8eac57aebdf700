/*
 * Wraps the capabilities' createTask for one entry and a target string. The created folder entry
 * or an error reaches the ResultListener through OperationListener. The task runs on the queue of
 * the entry's storage location. A null priority becomes CRITICAL, a null task makes execute do
 * nothing, and cancel, pause and resume are no-ops.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.ResultListener;
import base.App2;
import app.operation.FileOperation;
import app.io2.TaskTracker;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import app.task.Task;

public final class QueuedOperation implements FileOperation {

	public final FileRepository scheduler;
	public final TaskTracker queue;
	public final Task operation;

	public QueuedOperation(FileEntry2 item, String newDir, ResultListener resultListener, Priority priority) {
		this.scheduler = App2.component.syncProvider.get();
		if(priority == null) {
			priority = Priority.CRITICAL;
		}

		FileSystemCapabilities provider = this.scheduler.capabilitiesFor(item);
		this.queue = this.scheduler.taskTracker.queueFor(item.storageLocation);
		this.operation = provider.createTask(new OperationListener(resultListener), item, priority, newDir);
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
