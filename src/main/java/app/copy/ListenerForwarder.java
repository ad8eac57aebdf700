/*
 * A DeleteCallback that forwards success as finish and errors as onError to the wrapped
 * ErrorListener, with no cache or database work.
 */
package app.copy;

import app.backup.OperationStatus;
import app.callback.DeleteCallback;
import app.callback2.ErrorListener;

public final class ListenerForwarder implements DeleteCallback {

	public final ErrorListener listener;

	public ListenerForwarder(ErrorListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		listener.finish();
	}

	@Override
	public void onError(OperationStatus status) {
		listener.onError(status);
	}
}
