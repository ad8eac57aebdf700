package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback.ReadListener;
import app.callback2.TaskListener;
import app.storage.FileSystemCapabilities;
import app.task.Task;

/**
 * Handles read-side events of a copy. On error it cancels the whole copy and removes the partial
 * destination.
 */
public final class CancelOnErrorListener implements ReadListener {

	public final CopyOperation copyOperation;
	public final TaskListener listener;
	public final FileSystemCapabilities operation;
	public final FileEntry2 item;

	public CancelOnErrorListener(CopyOperation copyOperation, TaskListener listener, FileSystemCapabilities operation, FileEntry2 item) {
		this.copyOperation = copyOperation;
		this.listener = listener;
		this.operation = operation;
		this.item = item;
	}

	@Override
	public void onError(OperationStatus status) {
		this.listener.onFailure(status);
		this.copyOperation.cancel();
		// A delete is created only when the destination has pending data, at HIGH priority and
		// with results ignored, and queued on the destination's queue.
		if(this.operation.hasPending(this.item)) {
			Task delete = this.operation.createDelete(this.item, Priority.HIGH, new EmptyListener());
			if (delete != null) {
				this.copyOperation.destTask.schedule(delete);
			}
		}
	}

	@Override
	public void onPause() {
		// Marking the read side as cancelled stops onResume from scheduling the read again.
		this.copyOperation.cancelled = true;
		this.listener.stop();
	}

	@Override
	public void onResume() {
		// do nothing
	}
}
