/*
 * Runs a single shared BLE scan that reports only devices advertising the Actions.SERVICE UUID,
 * and gathers them by advertised name in a static map. startScan resolves the adapter, checks its
 * state and the needed permissions, clears the map, starts a low-power scan and schedules stopScan
 * for 100 seconds later. BleScanCallback sends each result through addScanResult, which posts the
 * whole map to the listener. The scanning flag blocks a second concurrent scan, and stopScan
 * resets it. onScanFailed calls stopScan before retrying. startBleService is a separate static
 * entry point for beacon handling.
 */
package app.dorreza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.os.PowerManager;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.RunAfterBootService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import compat.ReceiverCompat;
import app.device.Actions;
import scan.ScanResultListener;
import beacon.BeaconFilter;
import app.charger.support.DeviceHelper;
import logging.Logger;

public final class BleScanner {
    /**
     * startScan sets this from the system BluetoothManager. Until then it is null, so
     * hasPermissions returns false and stopScan skips the platform stop.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * True from a successful startScan until stopScan. While it is true, startScan returns early.
     */
    public boolean scanning;
    public ScanResultListener listener;

    public BluetoothLeScanner scanner;

    /**
     * Holds the exact callback passed to startScan, so stopScan can unregister that same object.
     * stopScan then sets it back to null.
     */
    public BleScanCallback scanCallback;

    /**
     * The map is static and keyed by advertised name. A later device with the same name replaces
     * the earlier entry but keeps its original place in iteration order. startScan clears the map
     * before each scan.
     */
    public static final LinkedHashMap<String, ScannedDevice> scanResults = new LinkedHashMap<>();

    public static BleScanner instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
            instance.scanning = false;
        }

        return instance;
    }

    /**
     * Takes a partial wake lock, then starts beacon handling on O and later or falls back to the
     * boot service on older releases, and releases the lock on return.
     */
    public static void startBleService(Context context) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "Dorreza:Application");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // The finally block releases the lock whichever branch runs, even if one throws, so the
        // lock covers only this method's own work.
        try {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Logger.tree.log("setBeaconParserWithUUID: ############");
            boolean blePermissionGranted = DeviceHelper.hasBluetoothScanPermission(context);
            Logger.tree.log("setBeaconParserWithUUID: blePermissionGranted - " + blePermissionGranted);
            if (blePermissionGranted) {
                BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                // When the adapter is off, only the state receiver is registered before enable().
                // BeaconFilter.init and start are called here only when the adapter is already on.
                if (!adapter.isEnabled()) {
                    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                    BroadcastReceiver receiver = BeaconFilter.bluetoothStateReceiver;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ReceiverCompat.registerReceiver(context, receiver, filter);
                    } else {
                        context.registerReceiver(receiver, filter);
                    }
                    adapter.enable();
                } else {
                    BeaconFilter.init(context);
                    BeaconFilter.start();
                }
            }

        } else {
            // Below O no permission check is made here, and the service is started directly.
            Intent restart = new Intent(context, RunAfterBootService.class);
            context.startService(restart);
        }
        } finally {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public final boolean hasPermissions() {
        if (null == this.bluetoothAdapter || !this.bluetoothAdapter.isEnabled()) {
            Logger.tree.log("hasPermissions : mBluetoothAdapter = " + this.bluetoothAdapter);
            return false;
        }
        if (!DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext())) {
            Logger.tree.log("hasPermissions : isBluetoothScanPermissionGranted = false");
            return false;
        }
        int checkAccessFineLocation;
        boolean hasLocationPermissions;
        // On Q and later fine location is required. Earlier releases accept coarse location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            checkAccessFineLocation = App.instance.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            hasLocationPermissions = checkAccessFineLocation == PackageManager.PERMISSION_GRANTED;
        } else {
            checkAccessFineLocation = App.instance.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            hasLocationPermissions = checkAccessFineLocation == PackageManager.PERMISSION_GRANTED;
        }
        // The checks run in order: adapter, scan permission, location. The first one that fails is
        // logged and the method returns false.
        if (!hasLocationPermissions) {
            Logger.tree.log("hasPermissions : hasLocationPermissions = false");
            return false;
        }
        return true;
    }

    @SuppressLint("MissingPermission")
    public final void startScan() {
        Logger.tree.log("startScan");

        final BluetoothManager bluetoothManager =
                (BluetoothManager) App.instance.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        boolean hasPermissions = hasPermissions();
        // Check that permissions are available and not already scanning.
        if (!hasPermissions() || scanning) {
            Logger.tree.log("startScan : hasPermissions = " + hasPermissions + " , mScanning = " + scanning);
            return;
        }

        // Re-initialize the device cache on every scan.
        scanResults.clear();


        // Get the BLE scanner from the BLE adapter.
        scanner = bluetoothAdapter.getBluetoothLeScanner();

        // Only report devices advertising the service UUID.
        final ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(Actions.SERVICE))
                .build();

        final List<ScanFilter> scanFilterList = new ArrayList<>();
        scanFilterList.add(scanFilter);

        final ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();

        // Initialize our scan callback. this is needed to be able to remove the listener later if needed.
        scanCallback = new BleScanCallback();
        scanner.startScan(scanFilterList, settings, scanCallback);

        // Scan for a set amount of time and then stop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.tree.log("stop Scan on timeout");

                // Runs 100000 ms (100 s) after startScan. Handler() binds to the calling thread's
                // Looper, so startScan needs a thread that has one.
                stopScan();
            }
        }, 100000);


        // Set only after the platform scan has started, so any early return above leaves scanning
        // false.
        scanning = true;
        Logger.tree.log("Started scanning.");
    }

    @SuppressLint("MissingPermission")
    public final void stopScan() {
        // The platform stop is attempted only when scan permission, a running scan, an enabled
        // adapter, a scanner and a callback are all present.
        boolean hasPermissions = DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext())
                && scanning && null != bluetoothAdapter && bluetoothAdapter.isEnabled() && scanner != null && scanCallback != null;
        if (hasPermissions) {
            Logger.tree.log("Stopped scanning triggered.");
            scanner.stopScan(scanCallback);
        } else {
            Logger.tree.log("Stopped scanning NOT triggered.");
        }
        // State is reset even when the platform stop was skipped, so the next startScan is not
        // blocked by the scanning flag.
        scanCallback = null;
        scanning = false;
        Logger.tree.log("Stopped scanning.");
    }

    /**
     * Static, with an explicit scanner, so the inner callback can pass its outer instance. Without
     * scan permission the result is dropped and the listener is not called.
     */
    public static void addScanResult(BleScanner scanner, ScanResult result) {
        if (DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext())) {

            // Add the device to the list.
            Logger.tree.log("addScanResult ble name = " + result.getDevice().getName() + " , mac = " + result.getDevice().getAddress());

            // Devices with no name are not stored, but the listener below is still posted the
            // unchanged map.
            if (result.getDevice().getName() != null && !TextUtils.isEmpty(result.getDevice().getName())) {
                ScannedDevice scannedDevice = new ScannedDevice();
                scannedDevice.device = result.getDevice();
                scannedDevice.rssi = result.getRssi();
                scanResults.put(result.getDevice().getName(), scannedDevice);
            }

            // The listener gets the whole shared map rather than the single result. The call is
            // posted through a Handler on the current thread's Looper.
            if (scanner.listener != null) {
                new Handler().post(() -> scanner.listener.onScanResultUpdate(scanResults));
            }
        }
    }

    public final class BleScanCallback extends ScanCallback {

        // Implements callback methods for scanning for devices that has a given service UUID.

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addScanResult(BleScanner.this, result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Results of a previously started scan. The scan results are returned in a <b>batch</b>.
            Logger.tree.log("onBatchScanResults: %s", results);
            // Each batched result goes through addScanResult on its own, so a batch of three
            // causes three listener posts.
            for (ScanResult result : results) {
                addScanResult(BleScanner.this, result);
            }
        }

        @Override
        public void onScanFailed(int error) {
            // Fail to start a BLE scan.
            Logger.tree.log("BLE Scan Failed with code %s", error);
            // stopScan clears scanning first, so the retry startScan 10000 ms (10 s) later passes
            // the running-scan guard.
            stopScan();
            // if scan fail then after 10 seconds Try to start scanning again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startScan();

                }
            }, 10000);
        }
    }
}
