/*
 * Routes the write and result callbacks of one transfer to a single ChunkListener bound to one
 * FileEntry2. Success without an entry reports the constructor's source entry to
 * listener.onResult, and success with an entry reports that entry instead. Failures and errors
 * both go through onResult(OperationStatus) to listener.onPartial, paired with the source.
 * Progress reports are dropped.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ChunkListener;
import app.callback.WriteCallback;
import app.callback2.ResultListener;

public final class ByteArrayTransferListener implements ResultListener, WriteCallback, listener.ResultListener {

    public final ChunkListener listener;

    public final FileEntry2 source;

    /** listener and source under the names callers read them by. */
    public final ChunkListener delegate, target;
    public final FileEntry2 status, argument;

    public ByteArrayTransferListener(ChunkListener listener, FileEntry2 source) {
        this.listener = listener;
        this.source = source;
        this.delegate = this.target = listener;
        this.status = this.argument = source;
    }

    /**
     * Both failure paths end here, so the listener gets the status together with the source entry.
     */
    public void onResult(final OperationStatus status) {
        listener.onPartial(status, source);
    }

    /** The bytes were written: the listener gets the entry. */
    @Override
    public void onSuccess() {
        listener.onResult(source);
    }

    @Override
    public void onSuccess(FileEntry2 fileEntry) {
        listener.onResult(fileEntry);
    }

    @Override
    public void onFailure(OperationStatus operationStatus) {
        onResult(operationStatus);
    }

    @Override
    public void onError(OperationStatus operationStatus) {
        onResult(operationStatus);
    }

    @Override
    public void onProgress(long bytesTransferred) {
    }
}
