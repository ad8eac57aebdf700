/*
 * Releases the latch createVault waits on after deleting an existing vault entry, on success or
 * error alike, so vault creation goes on either way.
 */
package app.device;

import app.backup.OperationStatus;
import app.callback2.ErrorListener;
import logging.Logger;

import java.util.concurrent.CountDownLatch;

public final class VaultDeleteCallback implements ErrorListener {
    public final CountDownLatch latch;

    public VaultDeleteCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void finish() {
        this.latch.countDown();
        Logger.log.info("Vault Deleted successfully");
    }

    @Override
    public final void onError(OperationStatus operationStatus) {
        this.latch.countDown();
        Logger.log.info("Vault Deleted failed");
    }

}
