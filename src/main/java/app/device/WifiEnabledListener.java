/*
 * A status listener that a caller pairs with a latch and a one-element flag array, so that it can
 * block until the charger's Wi-Fi turns on.
 */
package app.device;

import java.util.concurrent.CountDownLatch;

import delegates.WifiStatusListener;

/**
 * Waits for the charger to report its Wi-Fi as on: then sets enabled[0] and releases the caller.
 * An "off" report is ignored, so the caller waits on until its timeout.
 */
public final class WifiEnabledListener implements WifiStatusListener {
    public final CountDownLatch latch;
    public final boolean[] enabled;

    public WifiEnabledListener(CountDownLatch latch, boolean[] enabled) {
        this.latch = latch;
        this.enabled = enabled;
    }

    @Override
    public final void onWiFiStatusChanged(boolean isOn) {
        if (isOn) {
            // Set before countDown, so a caller released from await reads true.
            enabled[0] = true;
            latch.countDown();
        }
    }
}
