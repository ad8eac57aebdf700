package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ChunkListener;
import listener.ResultListener;

/**
 * Forwards a result status to the chunk listener along with the entry it belongs to.
 */
public final class ByteArrayTransferListener implements ResultListener {

    public final ChunkListener listener;

    public final FileEntry2 source;

    public ByteArrayTransferListener(ChunkListener listener, FileEntry2 source) {
        this.listener = listener;
        this.source = source;
    }

    public void onResult(final OperationStatus status) {
        listener.onPartial(status, source);
    }
}
