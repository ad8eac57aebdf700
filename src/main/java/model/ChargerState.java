/*
 * Static checks that combine App's connection flags, the onboarding setting and the backup service
 * flag.
 */
package model;

import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;

/**
 * Read-only view of the charger's state as the app last saw it, in the sense the timeline's
 * long-press reads it: it refuses selection while isOutOfReach, isPaired and not isBusy hold.
 */
public final class ChargerState {

    private ChargerState() {
    }

    /**
     * The charger is out of reach for a restore: its storage is not connected over Wi-Fi or it
     * is not seen over Bluetooth.
     */
    public static boolean isOutOfReach() {
        // Either check failing makes the charger out of reach. For example, storage connected but
        // Bluetooth not visible gives true; only both being true gives false.
        return !(App.isStorageConnected() && App.isBluetoothDeviceVisible());
    }

    /** A charger is onboarded on this phone. */
    public static boolean isPaired() {
        return AppSettings.isOnboardingCompleted();
    }

    /** A backup or restore is running. */
    public static boolean isBusy() {
        // Reads a static flag directly, so it reflects the service's last write to it.
        return BackupService.backupServiceRunning;
    }
}
