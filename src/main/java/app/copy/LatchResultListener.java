/*
 * Records the status of a rename in a StorageOperations.ResultHolder and releases its latch, so a
 * thread blocked on that latch can read the result.
 */
package app.copy;

import app.backup.OperationStatus;
import app.callback2.ResultHolderCallback;
import app.callback.RenameCallback;
import app.backup2.StorageOperations;

public final class LatchResultListener implements RenameCallback {
    public final ResultHolderCallback callback;
    /** callback under the names callers read it by. */
    public final ResultHolderCallback holder, delegate;


    public LatchResultListener(StorageOperations.ResultHolder c) {
        this.callback = c;
        this.holder = this.delegate = c;

    }

    public void onResult(final OperationStatus code) {
        // The cast holds because the constructor only accepts a ResultHolder.
        final StorageOperations.ResultHolder r = (StorageOperations.ResultHolder) this.callback;
        r.result = code;
        r.latch.countDown();

    }
}
