/*
 * Adapts a CreateFolderCallback to a ResultListener, passing the resulting folder entry to
 * onSuccess and an error status to onFailure.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback.CreateFolderCallback;
import app.callback2.ResultListener;

public final class OperationListener implements CreateFolderCallback {

	public final ResultListener resultListener;

	public OperationListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void onSuccess(FileEntry2 folderItem) {
		this.resultListener.onSuccess(folderItem);
	}

	public void onError(OperationStatus status) {
		this.resultListener.onFailure(status);
	}
}
