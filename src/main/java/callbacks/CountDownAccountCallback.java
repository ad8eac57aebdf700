package callbacks;

import ble.api.BleOperations;

import wifimodel.NetworkInfo2;

import java.util.concurrent.CountDownLatch;

/**
 * Callback that releases the latch and stores the result in the first slot of the given array.
 */

public final class CountDownAccountCallback implements BleOperations.Callback<NetworkInfo2> {

    public final CountDownLatch activeSignal;
    public final NetworkInfo2[] res;

    public CountDownAccountCallback(CountDownLatch result, NetworkInfo2[] res) {
        this.activeSignal = result;
        this.res = res;
    }

    @Override
    public void onSuccess(NetworkInfo2 rsp) {
        // Slot 0 is written before the latch is released, so the waiting thread reads the result.
        res[0] = rsp;
        activeSignal.countDown();

    }

    /**
     * Failures only release the latch; slot 0 is left as it was.
     */
    @Override public void onFailure(Throwable ex) {
        activeSignal.countDown();
    }
}
