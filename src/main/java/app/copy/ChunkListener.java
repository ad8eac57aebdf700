/*
 * Adapts a GetFileCallback to a DataListener, passing each chunk and any error status along with
 * the file entry fixed at construction.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback.GetFileCallback;
import app.callback2.DataListener;

public final class ChunkListener implements GetFileCallback {

	public final DataListener listener;
	public final FileEntry2 item;

	public ChunkListener(DataListener listener, FileEntry2 item) {
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onChunk(byte[] data) {
		this.listener.onData(this.item, data);
	}

	@Override
	public void onError(OperationStatus status) {
		// Errors go through the listener's onChunk with the status first, not through onData.
		this.listener.onChunk(status, this.item);
	}
}
