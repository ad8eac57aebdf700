/*
 * One-shot listener for the reconnect after a firmware reboot. It unregisters itself and ends the
 * upgrade service whatever the result. It then either starts FirmwareUpgradeVerifier on a new
 * thread or posts CHARGER_CONNECTION_FAILED to the upgrade events.
 */
package app.callbacks;

import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

import app.callbacks3.FirmwareUpgradeVerifier;
import app.device.DeviceConnectionManager;
import logging.Logger;

/**
 * Listens for the reconnection after a firmware reboot. Once connected the new version is checked
 * (FirmwareUpgradeVerifier); if the charger cannot be reached the UI is told so it can offer a
 * retry. userRetry is true when the user asked to retry the connection, false after the reboot
 * timer.
 */
public final class FirmwareVerificationCallback implements DeviceConnectionManager.ConnectionListener {
    public final FirmwareUpgradeService service;
    /**
     * Only logged here; both cases take the same path.
     */
    public final boolean userRetry;

    public FirmwareVerificationCallback(FirmwareUpgradeService service, boolean userRetry) {
        this.service = service;
        this.userRetry = userRetry;
    }

    @Override
    public final void onCompleted(String status, boolean connected) {
        DeviceConnectionManager.getInstance().removeListener(this);
        Logger.logger.info("connectDorrezaAndVerifyFirmwareUpgrade: connected = " + connected + " , userRetry = " + userRetry);
        // The service ends first: the verifier checks only once no upgrade is in progress.
        service.stopUpgradeService();
        if (connected) {
            // Runs on its own thread, so the callback's thread isn't held while the version is
            // checked.
            new Thread(new FirmwareUpgradeVerifier()).start();
        } else {
            FirmwareUpgradeService.upgradeEvents.postValue("CHARGER_CONNECTION_FAILED");
        }
    }
}
