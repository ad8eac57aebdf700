package callbacks;

import ble.api.BleOperations;

import java.util.concurrent.CountDownLatch;

import model.UsersResponse;

/**
 * Callback that stores the result or the error in the given holders and then releases the latch
 * so that a waiting thread can proceed.
 */

public final class SyncResultCallback implements BleOperations.Callback<UsersResponse> {
    // holder that receives the result
    public final BleOperations.Result<UsersResponse> resultHolder;
    // Sync for the callback - when the callback is performed the latch lifts allowing the waiting thread to proceed
    public final CountDownLatch latch;
    // holder that receives the error if the callback fails
    public final BleOperations.Result<Throwable> errorHolder;

    /**
     * Creates a callback that syncs with another thread
     *
     * @param resultHolder the holder into which the result will be written
     * @param latch        the {@code latch} counted down once a result or an error arrives
     * @param errorObject  the holder into which the error will be written if the callback fails
     */
    public SyncResultCallback(BleOperations.Result<UsersResponse> resultHolder, CountDownLatch latch,
                       BleOperations.Result<Throwable> errorObject)
    {
        this.resultHolder = resultHolder;
        this.latch = latch;
        this.errorHolder = errorObject;

    }

    /**
     * Each callback counts the latch down once, so a latch created with a count of 1 releases the
     * waiting thread after either outcome.
     */
    @Override
    public void onSuccess(UsersResponse result) {
        // The result is written before countDown(), so the waiting thread sees it once await()
        // returns.
        resultHolder.value = result;
        latch.countDown();
    }

    @Override public void onFailure(Throwable ex) {
        // On failure only the error holder is written; the result holder keeps its prior value, so
        // callers should check the error holder first.
        errorHolder.value = ex;
        latch.countDown();
    }
}
