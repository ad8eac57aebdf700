/*
 * Single-use connection listener that removes itself on the first result and branches on kind,
 * casting target to the matching class. Every kind other than 1 takes the firmware branch.
 */
package app.callbacks;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

import java.util.concurrent.Executors;

import app.device.DeviceConnectionManager;
import app.dispatch.DispatchRunnable;
import app.prefs.AppSettings;
import logging.Logger;

/**
 * Connection-complete listener chosen by kind. 0 is the firmware service's download step: the
 * download starts once the charger is connected, otherwise the upgrade ends. 1 is local sign-up
 * during migration or device setup: with the charger storage attached the vault password is
 * changed to the entered one, otherwise the form comes back.
 */
public final class ConnectionResultCallback implements DeviceConnectionManager.ConnectionListener {
    public final Object target;
    public final int kind;

    public ConnectionResultCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCompleted(String status, boolean connected) {
        // Each registration reports once.
        DeviceConnectionManager.getInstance().removeListener(this);
        // A kind other than 0 or 1 also reaches the firmware branch, so the target must then be a
        // FirmwareUpgradeService, or the cast fails.
        switch (kind) {
            case 1: {
                LocalSignUpActivity activity = (LocalSignUpActivity) target;
                // The sign-up flags are cleared whatever the outcome, so a failed attempt doesn't
                // leave sign-up marked as running.
                DeviceConnectionManager.getInstance().signUpInProgress = false;
                AppSettings.setLocalSignUpStarted(false);
                Logger.logger.info("startConnection() for local sign-up: connected = " + connected);
                // Both the attached storage and the connection are required. DispatchRunnable kind
                // 14 then runs on a new one-thread pool, off the caller's thread.
                if (App.isStorageConnected() && connected) {
                    Executors.newFixedThreadPool(1).submit(new DispatchRunnable(14, activity));
                } else {
                    // On failure the vault is released before the form is shown again on the UI
                    // thread.
                    activity.releaseVault();
                    activity.runOnUiThread(activity::showForm);
                }
                return;
            }
            default: {
                FirmwareUpgradeService service = (FirmwareUpgradeService) target;
                Logger.logger.info("connectDorrezaAndProceedForDownload: connected = " + connected);
                if (connected) {
                    new Thread(service.new FirmwareDownloadThread()).start();
                    return;
                }
                // The in-progress flag is cleared and the failure is posted to observers before
                // the service stops.
                FirmwareUpgradeService.upgradeInProgress = false;
                FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_DOWNLOAD_FAILED");
                service.stopUpgradeService();
                return;
            }
        }
    }
}
