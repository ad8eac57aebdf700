package app.copy;

import app.backup.OperationStatus;
import app.callback2.ResultHolderCallback;
import listener.RenameCallback;
import app.backup2.StorageOperations;

/**
 * Stores a rename status in the holder and releases its latch. Each call counts the latch down
 * once.
 */
public final class LatchResultListener implements RenameCallback {
    public final ResultHolderCallback callback;


    public LatchResultListener(StorageOperations.ResultHolder c) {
        this.callback = c;

    }

    public void onResult(final OperationStatus code) {
        final StorageOperations.ResultHolder r = (StorageOperations.ResultHolder) this.callback;
        r.status = code;
        r.latch.countDown();

    }
}
