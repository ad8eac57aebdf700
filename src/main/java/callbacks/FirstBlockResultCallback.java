package callbacks;

import ble.api.BleOperations;

import wifimodel.DeviceInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Callback that stores the result in the first slot of the given array and then releases the latch
 * so that a waiting thread can proceed.
 */

public final class FirstBlockResultCallback implements BleOperations.Callback<DeviceInfo> {

    // holder that receives the result
    public final DeviceInfo[] resultHolder;
    // Sync for the callback - when the callback is performed the latch lifts allowing the waiting thread to proceed
    public final CountDownLatch latch;

    /**
     * Creates a callback that syncs with another thread
     *
     * @param resultHolder the array into whose first slot the result will be written
     * @param latch        the {@code latch} counted down once a result or an error arrives
     */
    public FirstBlockResultCallback(DeviceInfo[] resultHolder, CountDownLatch latch) {
        this.resultHolder = resultHolder;
        this.latch = latch;
    }

    /**
     * Callers must pass an array of at least length 1; the result goes into slot 0.
     */
    @Override
    public void onSuccess(DeviceInfo result) {
        resultHolder[0] = result;
        latch.countDown();
    }

    @Override
    public void onFailure(Throwable ex) {
        // Failure leaves slot 0 untouched, so the waiting thread reads null (or an old value) and
        // cannot tell the error apart from an empty result.
        latch.countDown();
    }

}
