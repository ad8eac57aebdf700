/*
 * A DeleteCallback that ignores both outcomes; used where a delete result is not needed, such as
 * cleanup after a failed copy read.
 */
package app.copy;

import app.backup.OperationStatus;
import app.callback.DeleteCallback;

public final class EmptyListener implements DeleteCallback {

	public EmptyListener() {
	}

	@Override
	public void onSuccess() {
		// do nothing
	}

	@Override
	public void onError(OperationStatus status) {
		// do nothing
	}
}
