/*
 * Decides on its own thread whether the current phone model needs a FOD threshold. If it does, it
 * starts SetFodThresholdTask with the same latch; otherwise it releases the latch itself.
 */
package app.device;

import java.util.concurrent.CountDownLatch;

import app.charger.support.DeviceHelper;
import logging.Logger;

public final class ThresholdSetTask implements Runnable {
    public final CountDownLatch latch;
    public final int mode;
    public final DeviceConnectionManager controller;

    public ThresholdSetTask(
            DeviceConnectionManager controller, int mode,
            CountDownLatch latch) {
        this.controller = controller;
        this.mode = mode;
        this.latch = latch;
    }

    @Override
    public void run() {
        Logger.Tree logger = Logger.TREE;
        logger.debug("verifyFODThresholdNeedToSetForCurrentModel run");
        if (DeviceHelper.needsFodThreshold()) {
            logger.debug("verifyFODThresholdStateSynchronously : FOD threshold should be set for current model");

            // Mode 1 is the only value that sets the forced flag, and the latch is passed on
            // unreleased.
            boolean forced = mode == 1;
            logger.debug("setFODThresholdState");
            new Thread(new SetFodThresholdTask(controller, latch, mode, forced)).start();

        } else {
            logger.debug("verifyFODThresholdStateSynchronously : FOD threshold not required to be set for current model");
            // Releasing here ends the caller's wait when nothing needs setting.
            latch.countDown();
        }
    }
}
