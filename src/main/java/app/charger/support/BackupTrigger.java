/*
 * The single instance and the static backupPending flag are shared by the beacon path, the
 * connection callback and the service start. handleBeacon filters and guards, startConnection
 * registers a ConnectionCallback and begins connecting, and startBackup clears the guard and
 * launches BackupService with the media backup action.
 */
package app.charger.support;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import logging.Logger;

/**
 * Starts the work that follows the phone being put on the charger: when a charger beacon is seen
 * (or the user asks), it connects to the charger; once connected, ExistingBackupChecker looks for
 * this phone's earlier backup and calls startBackup when a new one is needed.
 *
 * backupPending stays true from the trigger until the connection or the mapper lookup has been
 * handled, so beacons seen meanwhile do not start a second connection.
 */
public final class BackupTrigger {

    /**
     * volatile so that a write from one thread is seen by beacon, callback and service code on
     * others.
     */
    public static volatile boolean backupPending;

    private static final BackupTrigger instance = new BackupTrigger();

    /** The listener of the connection started last; ConnectionCallback removes it when done. */
    public DeviceConnectionManager.ConnectionListener listener;

    private BackupTrigger() {
    }

    public static BackupTrigger getInstance() {
        return instance;
    }

    public static boolean isUpgradeInProgress() {
        return FirmwareUpgradeService.upgradeInProgress;
    }

    /**
     * A charger beacon was seen by source (or the user asked for it when manual is true). proximity
     * is the caller's reading of how near the charger is (1 near, 3 farther); it is only logged.
     */
    public void handleBeacon(String source, Context context, int proximity, boolean manual) {
        Logger.instance.log("handleBeacon: source = " + source + " , proximity = " + proximity + " , manual = " + manual
                + " , backupPending = " + backupPending);
        // Before onboarding is completed, beacons are ignored and backupPending is left untouched.
        if (!AppSettings.isOnboardingCompleted()) {
            return;
        }
        // For example, two beacons a second apart start only one connection; the second returns
        // here.
        if (backupPending) {
            return;
        }
        backupPending = true;
        // Also sets BeaconScanningWorkManager.scanInProgressFlag for the scanner to see.
        BeaconScanningWorkManager.scanInProgressFlag = true;
        startConnection(context);
    }

    public void startConnection(Context context) {
        DeviceConnectionManager manager = DeviceConnectionManager.getInstance();
        // The listener is kept in the field so ConnectionCallback can later remove it.
        listener = new ConnectionCallback(this, 0, context);
        manager.addListener(listener);
        // The listener is registered before the process starts, so no connection event is missed.
        manager.startConnectionProcess(false, false);
    }

    /** Starts an automatic media backup in BackupService, which first checks the battery level. */
    public void startBackup(Context context) {
        Logger.instance.log("startBackup");
        // The guard is cleared here, so a later beacon can trigger again once the service has been
        // asked to start.
        backupPending = false;
        Intent intent = new Intent(context, BackupService.class);
        intent.setAction(Actions.ACTION_START_MEDIA_BACKUP);
        // From API 26 a service started from the background has to be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceHelper.startForegroundServiceSafely(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Skips the onboarding and pending checks and goes straight to the backup service.
     */
    public void trigger(Context context) {
        startBackup(context);
    }
}
