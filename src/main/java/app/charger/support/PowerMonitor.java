/*
 * Starts charger beacon scanning when the setting allows it: through a foreground service from API
 * 26, otherwise through BleScanner. isBluetoothEnabled reports whether a Bluetooth adapter exists
 * and is on.
 */
package app.charger.support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valtalix.ixpandcharger.services.BeaconScanServiceOreo;

import app.dorreza.BleScanner;
import app.prefs.AppSettings;

/**
 * Watches for the phone being placed on the charger. Started once the licence has been accepted
 * (from App.onCreate and after the EULA); it runs the same beacon scanning that
 * BootDeviceReceiver restarts after a reboot, and only when beacon scanning is enabled.
 */
public final class PowerMonitor {

    private PowerMonitor() {
    }

    public static void monitorPowerState(Context context) {
        // With scanning turned off in settings, nothing starts on any API level.
        if (!AppSettings.isBeaconScanEnabled()) {
            return;
        }
        // API 26 and up scans from a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DeviceHelper.startForegroundServiceSafely(context, new Intent(context, BeaconScanServiceOreo.class));
            // Returning here keeps the older BleScanner path from starting as well.
            return;
        }
        BleScanner.startBleService(context);
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing Bluetooth service or adapter counts as disabled, such as on a device without
        // Bluetooth.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
