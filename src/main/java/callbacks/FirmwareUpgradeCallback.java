package callbacks;

import ble.api.BleOperations;

import java.util.concurrent.CountDownLatch;

import logging.Logger;

import model.FirmwareInfo;

/**
 * Callback that stores a non-null result in the first slot of the given array and then releases the latch
 * so that a waiting thread can proceed.
 */

public final class FirmwareUpgradeCallback implements BleOperations.Callback<FirmwareInfo> {

    // holder that receives the result
    public final FirmwareInfo[] resultHolder;
    // Sync for the callback - when the callback is performed the latch lifts allowing the waiting thread to proceed
    public final CountDownLatch latch;

    /**
     * Creates a callback that syncs with another thread
     *
     * @param resultHolder the array into whose first slot the result will be written
     * @param latch        the {@code latch} counted down once a result or an error arrives
     */
    public FirmwareUpgradeCallback(FirmwareInfo[] resultHolder, CountDownLatch latch) {
        this.resultHolder = resultHolder;
        this.latch = latch;
    }

    @Override
    public void onSuccess(FirmwareInfo result) {
        // A null result is treated like a failure: nothing is stored, but the latch is still
        // released so the waiter never blocks.
        if (result != null) {
            String firmwareInfo = "LatestFirmwareUpgradeResponsePayload : " + result.toString();
            Logger.INSTANCE.debug(firmwareInfo);
            resultHolder[0] = result;
        }
        latch.countDown();
    }

    @Override
    public void onFailure(Throwable ex) {
        // Failure releases the latch without storing anything, so the waiter sees slot 0
        // unchanged.
        latch.countDown();
    }

}
