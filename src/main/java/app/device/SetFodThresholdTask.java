/*
 * A Runnable packs a mode and a forced flag into a two-byte BLE payload. It hands the payload to
 * the WifiRequestManager singleton as a single-chunk write, then counts down a latch shared with
 * the code that created it.
 */
package app.device;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import com.valtalix.ixpandcharger.App;

import app.dorreza.WifiRequestManager;
import logging.Logger;

/**
 * Writes the FOD threshold to the charger over BLE, as ThresholdSetTask starts it: the mode byte
 * and whether the write is forced. The write is queued on the BLE request queue, and the latch
 * that ThresholdSetTask handed over is released once it is queued.
 */
public final class SetFodThresholdTask implements Runnable {
    public final DeviceConnectionManager controller;
    public final CountDownLatch latch;
    public final int mode;
    public final boolean forced;

    public SetFodThresholdTask(DeviceConnectionManager controller, CountDownLatch latch, int mode, boolean forced) {
        this.controller = controller;
        this.latch = latch;
        this.mode = mode;
        this.forced = forced;
    }

    @Override
    public void run() {
        Logger.TREE.debug("setFODThresholdState: mode = " + mode + ", forced = " + forced);
        // Byte 0 is the mode cut to its low eight bits, so mode 258 becomes 2; byte 1 is 1 when
        // forced, else 0.
        byte[] payload = {(byte) mode, (byte) (forced ? 1 : 0)};
        // Retries and retry delay are both 0, so a failed write is reported but not repeated.
        WifiRequestManager.getInstance(App.instance.getApplicationContext())
                .writeChunks(Actions.CHARACTERISTIC_SET_FOD_THRESHOLD, Collections.singletonList(payload), 0, 0);
        latch.countDown();
    }
}
