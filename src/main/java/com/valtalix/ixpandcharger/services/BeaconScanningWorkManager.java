/*
 * A WorkManager worker that runs one timed, low-power BLE scan for beacons and hands matching ones
 * to BackupTrigger. doWork starts the scan with BeaconFilter's filters, then holds the worker
 * thread inside a Looper loop until a delayed stopScan stops the scan and quits the loop. Each
 * result passes through BeaconFilter, is parsed into BeaconData, and is forwarded only if its
 * minor equals one of five codes derived from a base read from AppSettings. The scan is skipped
 * while charging with a backup already running, unless the in-range backup option is on.
 */
package com.valtalix.ixpandcharger.services;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valtalix.ixpandcharger.App;

import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;

import app.callbacks.BatteryUtils;

import app.prefs.AppSettings;

import beacon.BeaconData;
import beacon.BeaconFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import logging.Logger;

/**
 * Worker thread to automatically discover the nearby beacons and trigger auto-backup.
 */
public class BeaconScanningWorkManager extends Worker {
    /**
     * Read once when the class loads. Because these are static final, a later change to the
     * setting is not seen until the process restarts. Example: a base of 100 accepts minors 100 to
     * 104.
     */
    public static final int beaconCodeBase = AppSettings.getBeaconCodeBase();
    public static final int beaconCodeOne = beaconCodeBase + 1;
    public static final int beaconCodeTwo = beaconCodeBase + 2;
    public static final int beaconCodeThree = beaconCodeBase + 3;
    public static final int beaconCodeFour = beaconCodeBase + 4;
    public static boolean scanInProgressFlag = false;
    public static boolean scanStartedFlag = false;

    public final Context context;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;
    public BeaconScanResultCallback scanCallback;
    /**
     * Set once the scan starts and cleared by stopScan, so a second stopScan call does not stop
     * the scanner again.
     */
    public boolean scanning;

    public BeaconScanningWorkManager(@NonNull Context context,
                               @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public void onStopped() {
        Logger.tree.debug("onStopped() called");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.tree.debug("BeaconScanningWorkManager doWork TRIGGERED");
        boolean isCharging = BatteryUtils.isPowerPlugged(context);
        boolean isBackupOptionInRange = AppSettings.isBackupOptionInRange();
        Logger.tree.debug("BeaconScanningWorkManager doWork : isBackupOptionInRange - " + isBackupOptionInRange
                + " , isCharging - " + isCharging + " , isBackupServiceRunning - " + BackupService.backupServiceRunning);

        // A running backup on a charging phone needs no trigger, unless the in-range option asks
        // for continued scanning.
        if (!isBackupOptionInRange && isCharging && BackupService.backupServiceRunning) {
            Logger.tree.debug("BeaconScanningWorkManager skip startScan");
        } else {
            Logger.tree.debug("BeaconScanningWorkManager call startScan");
            bluetoothAdapter = ((BluetoothManager) App.instance.
                    getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();

            // With no adapter, or with Bluetooth off, no scan runs and the work still reports
            // success.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                boolean hasLocationPermissions;
                boolean hasBTPermissions = DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext());
                // Android Q and later need fine location for BLE scan results; older releases
                // accept coarse location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    hasLocationPermissions = App.instance.getApplicationContext().checkSelfPermission(
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                } else {
                    hasLocationPermissions = App.instance.getApplicationContext().checkSelfPermission(
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                }

                if (hasBTPermissions && hasLocationPermissions) {
                    leScanner = bluetoothAdapter.getBluetoothLeScanner();
                    scanCallback = new BeaconScanResultCallback();

                    ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
                    leScanner.startScan(BeaconFilter.getScanFilters(), scanSettings, scanCallback);

                    scanning = true;

                    // Worker threads have no Looper by default. One is prepared so that the
                    // Handler below can bind to this thread and Looper.loop can block it for the
                    // scan period.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    // The period is 10 s by default and 20 s with the in-range option; the
                    // one-time job tag sets it to 30 s, overriding both.
                    int scanPeriod = 10000;

                    if (AppSettings.isBackupOptionInRange()) {
                        scanPeriod = 20000; // 20 sec
                    }
                    Set<String> jobTags = getTags();
                    if (jobTags.size() > 0) {
                        Iterator<String> iterator = jobTags.iterator();
                        // Only the first tag the iterator returns is compared. The size check
                        // above guarantees one exists, so jobTag is not null here.
                        String jobTag = iterator.hasNext() ? iterator.next() : null;
                        if (jobTag.equals("TAG_ONE_TIME_JOB_BEACON_SCANNING_WORK_MANAGER")) {
                            scanPeriod = 30000; // 30 sec
                        }
                    }
                    Logger.tree.debug("startScan : scanPeriod = " + scanPeriod);
                    // The Handler binds to this thread's Looper, so stopScan runs on this thread
                    // and quits the loop that this call is about to enter.
                    if (new Handler().postDelayed(BeaconScanningWorkManager.this::stopScan, scanPeriod)) {
                        Looper.loop();
                    } else {
                        // A Looper left quit by an earlier run on this thread cannot run the stop
                        SystemClock.sleep(scanPeriod);
                        stopScan();
                    }
                    Logger.tree.debug("startScan() finished");
                }
            }

            Logger.tree.debug("BeaconScanningWorkManager startScan completed");
        }
        return Result.success();
    }

    private void stopScan() {
        if (leScanner != null && scanCallback != null && scanning) {
            leScanner.stopScan(scanCallback);
        }
        scanning = false;
        // Ends the Looper.loop() started in doWork
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }

    /**
     * A single result is wrapped in a one-element list, so single and batched deliveries share
     * handleScanResults.
     */
    public final class BeaconScanResultCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            List<ScanResult> list = new ArrayList<>();
            list.add(result);
            handleScanResults(list);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            handleScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            // A failed scan is only logged. doWork still waits out the full period, and stopScan
            // then has a scanner to stop.
            Logger.tree.debug("onScanFailed() : ERROR_CODE = " + errorCode);
        }
    }

    private void handleScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            // Only results that pass BeaconFilter are parsed; the rest are dropped without
            // logging.
            if (BeaconFilter.matches(result)) {
                byte[] data = result.getScanRecord().getBytes();
                int rssi = result.getRssi();

                BeaconData beaconData = BeaconData.parse(rssi, data);

                int major = beaconData.major;
                int minor = beaconData.minor;
                Logger.tree.debug("onReceive: major = " + major + ", minor = " + minor);

                // Only the minor field is compared; the major value is logged but does not affect
                // the match.
                if (minor == beaconCodeBase || minor == beaconCodeOne
                        || minor == beaconCodeTwo || minor == beaconCodeThree
                        || minor == beaconCodeFour) {
                    BackupTrigger.getInstance().handleBeacon(
                            "BeaconScanningWorkManager",
                            App.instance.getApplicationContext(),
                            beaconData.getBeaconId(), false);
                }
            }
        }
    }
}
