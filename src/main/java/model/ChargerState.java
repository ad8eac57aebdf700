package model;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;

/**
 * Read-only view of the charger's state as the app last saw it.
 */
public final class ChargerState {

    private ChargerState() {
    }

    /** The charger's storage is connected. */
    public static boolean isConnected() {
        return App.isStorageConnected();
    }

    /** The charger is reachable over Bluetooth. */
    public static boolean isPaired() {
        return App.isBluetoothDeviceVisible();
    }

    /** A backup or restore is running. */
    public static boolean isBusy() {
        return BackupService.backupServiceRunning;
    }
}
