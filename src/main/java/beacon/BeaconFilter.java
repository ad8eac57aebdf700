/*
 * Registers a low-power BLE scan that the system runs for the app, with matching iBeacon results
 * delivered as broadcasts, and offers checks for whether a scan result holds iBeacon data. init
 * must run before start, because start reads the stored application context;
 * bluetoothStateReceiver does both when Bluetooth turns on. A successful registration is recorded
 * in AppSettings.
 */
package beacon;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.receivers.IbeaconBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan filters and checks for iBeacon advertisements. The charger's proximity UUID is not known
 * from the code, so any iBeacon passes here; callers pick the charger by its minor ids.
 *
 * init and start run the background scan from API 26 on: the system delivers the filtered results
 * to IbeaconBroadcastReceiver through a PendingIntent, so no process has to stay alive for it.
 */
public final class BeaconFilter {

    // Apple's company id, under which iBeacon data is advertised.
    public static final int IBEACON_COMPANY_ID = 0x004C;

    /**
     * Holds the application context rather than the one passed to init, so this static field does
     * not keep an activity or receiver alive.
     */
    private static Context appContext;

    /** Starts the background scan once Bluetooth has been switched on. */
    public static final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ERROR is the default when the extra is missing, so a broadcast without a state never
            // starts a scan, and states other than STATE_ON do nothing.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                init(context);
                start();
            }
        }
    };

    /** The same receiver under the name ActivitiesFragment reads it by. */
    public static final BroadcastReceiver receiver = bluetoothStateReceiver;

    private BeaconFilter() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Starts the PendingIntent scan set up by init; does nothing before init or without Bluetooth. */
    public static void start() {
        // The PendingIntent form of startScan exists only from API 26, so older devices get no
        // scan from here.
        if (appContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        Intent intent = new Intent(appContext, IbeaconBroadcastReceiver.class);
        // The scan results are added to the intent, so it must stay mutable.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, flags);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        // Once registered, the boot receiver and the power monitor start it again.
        if (scanner.startScan(createFilters(), settings, pendingIntent) == 0) {
            AppSettings.getPrefs().edit().putBoolean("KEY_IS_IBEACON_SCAN_REGISTERED", true).apply();
        }
    }

    /** One filter: manufacturer data of company 0x004C starting with the iBeacon prefix 0x02 0x15. */
    public static List<ScanFilter> createFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        filters.add(new ScanFilter.Builder()
                .setManufacturerData(IBEACON_COMPANY_ID, new byte[]{0x02, 0x15}, new byte[]{(byte) 0xff, (byte) 0xff})
                .build());
        return filters;
    }

    public static List<ScanFilter> getScanFilters() {
        return createFilters();
    }

    public static boolean isIbeacon(ScanResult result) {
        ScanRecord record = result == null ? null : result.getScanRecord();
        // A null result, or one without a scan record, is not an iBeacon. Otherwise the raw bytes
        // must contain the company id followed by the prefix, as findPrefix checks.
        return record != null && BeaconData.findPrefix(record.getBytes()) >= 0;
    }

    public static boolean matches(ScanResult result) {
        return isIbeacon(result);
    }
}
