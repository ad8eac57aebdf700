/*
 * Adapts a ListFilesCallback to a ProgressListener. A listing result is passed on as one batch
 * through onBatch, and an error status through onFailure.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback.ListFilesCallback;
import app.callback2.ProgressListener;
import java.util.List;

public final class ListListener implements ListFilesCallback {

	public final ProgressListener listener;

	public ListListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void onSuccess(List<FileEntry2> result) {
		this.listener.onBatch(result);
	}

	public void onError(OperationStatus status) {
		this.listener.onFailure(status);
	}
}
