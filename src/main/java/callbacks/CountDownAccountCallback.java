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
        // The latch is released before slot 0 is written, so a waiting thread may read the slot
        // before the result is stored.
        activeSignal.countDown();
        res[0] = rsp;

    }

    /**
     * Failures only release the latch; slot 0 is left as it was.
     */
    @Override public void onFailure(Throwable ex) {
        activeSignal.countDown();
    }
}
