package callbacks;

import ble.api.BleOperations;

import wifimodel.StatusInfo;

import java.util.concurrent.CountDownLatch;

/**
 * Callback that releases the latch and stores the result in the first slot of the given array.
 */

public final class CountDownResultCallback implements BleOperations.Callback<StatusInfo> {

    public final CountDownLatch activeSignal;
    public final StatusInfo[] res;

    public CountDownResultCallback(CountDownLatch result, StatusInfo[] res) {
        this.activeSignal = result;
        this.res = res;
    }

    @Override
    public void onSuccess(StatusInfo rsp) {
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
