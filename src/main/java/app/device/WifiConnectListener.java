/*
 * A one-shot callback stores the Wi-Fi join result in a shared one-element array and counts down a
 * latch that the caller awaits.
 */
package app.device;

import java.util.concurrent.CountDownLatch;

import wifi.WifiConnectCallback;

/**
 * Records whether joining the onboarded Wi-Fi worked in success[0] and releases the waiting
 * caller.
 */
public final class WifiConnectListener implements WifiConnectCallback {
    public final CountDownLatch latch;
    public final boolean[] success;

    public WifiConnectListener(CountDownLatch latch, boolean[] success) {
        this.latch = latch;
        this.success = success;
    }

    @Override
    public final void onWifiConnected(boolean isSuccess) {
        // Written before countDown, so a thread returning from await reads this value.
        success[0] = isSuccess;
        latch.countDown();
    }
}
