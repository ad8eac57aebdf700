/*
 * Handles batched Bluetooth LE scan results delivered as a broadcast and picks out the iBeacon
 * advertisements. It hands any beacon whose minor value falls in the accepted block to
 * BackupTrigger. The block is read from settings once, when the class loads, so later changes to
 * the setting have no effect here until the process restarts.
 */
package com.valtalix.ixpandcharger.receivers;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import beacon.BeaconFilter;

import beacon.BeaconData;

import app.charger.support.BackupTrigger;

import app.prefs.AppSettings;

import timber.log.Timber;

public class IbeaconBroadcastReceiver extends BroadcastReceiver {
    public static int startCode = AppSettings.getStartCode();
    public static int baseCode;
    public static final int firstCode;
    public static final int secondCode;
    public static final int thirdCode;
    public static final int fourthCode;
    /**
     * Passed to BackupTrigger as the source tag when a beacon matches.
     */
    public final String logTag = IbeaconBroadcastReceiver.class.getSimpleName();

    // The accepted minor codes are the base code and the four following it
    static {
        int base = AppSettings.getBaseCode();
        baseCode = base;
        firstCode = base + 1;
        secondCode = base + 2;
        thirdCode = base + 3;
        fourthCode = base + 4;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object[] objArr = new Object[0];
        Timber.Forest.d("onReceive: ", objArr);
        // A missing callback type returns the default -1, and such an intent is skipped without
        // reading any scan results.
        if (intent.getIntExtra("android.bluetooth.le.extra.CALLBACK_TYPE", -1) != -1) {
            for (ScanResult scanResult : intent.<ScanResult>getParcelableArrayListExtra("android.bluetooth.le.extra.LIST_SCAN_RESULT")) {
                if (BeaconFilter.isIbeacon(scanResult)) {
                    ScanRecord scanRecord = scanResult.getScanRecord();
                    // The raw advertisement bytes and the signal strength are parsed into the
                    // beacon's major and minor values.
                    byte[] bytes = scanRecord.getBytes();
                    BeaconData beaconData = BeaconData.parse(scanResult.getRssi(), bytes);
                    int major = beaconData.major;
                    int minor = beaconData.minor;
                    String message = "onReceive: major = " + major + ", minor = " + minor;
                    Timber.Forest.d(message, new Object[0]);
                    // With a base code of 100, minors 100 through 104 pass and 105 is ignored. The
                    // major value is logged but never compared.
                    if (minor == baseCode || minor == firstCode || minor == secondCode || minor == thirdCode || minor == fourthCode) {
                        BackupTrigger.getInstance().handleBeacon(this.logTag, context, beaconData.getBeacon(), false);
                    }
                }
            }
        }
    }
}
