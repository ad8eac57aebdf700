/*
 * Stores the outcome of a byte read in a StorageOperations.ByteArrayHolder and counts down its
 * latch. A thread waiting on that latch can then read either the status or a copy of the bytes.
 */
package app.copy;

import app.backup.OperationStatus;
import app.callback2.DataCallback;
import java.util.Arrays;
import app.callback.ReadCallback;
import app.backup2.StorageOperations;

public final class LatchResultCallback implements ReadCallback {
   public final DataCallback callback;


    public LatchResultCallback(StorageOperations.ByteArrayHolder r) {
        this.callback = r;
    }

    @Override
    public void onResult(OperationStatus code) {
        // The cast holds because the constructor only accepts a ByteArrayHolder.
        final StorageOperations.ByteArrayHolder r = (StorageOperations.ByteArrayHolder) this.callback;
        r.result = code;
        r.latch.countDown();
    }

    @Override
    public void onBytes(byte[] dataResult) {
        final StorageOperations.ByteArrayHolder r = (StorageOperations.ByteArrayHolder) this.callback;
        // The holder keeps its own copy, so later changes to the caller's array do not reach it.
        r.data = Arrays.copyOf(dataResult, dataResult.length);
        r.latch.countDown();
    }

}
