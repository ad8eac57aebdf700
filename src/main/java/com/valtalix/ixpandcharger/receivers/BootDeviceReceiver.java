/*
 * Restarts beacon scanning after the device boots, but only for the boot-completed action and only
 * when the beacon scan setting is on. Newer releases start a foreground scan service, and older
 * ones start the BLE service through BleScanner.
 */
package com.valtalix.ixpandcharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valtalix.ixpandcharger.services.BeaconScanServiceOreo;

import app.charger.support.DeviceHelper;

import app.prefs.AppSettings;

import timber.log.Timber;

import app.dorreza.BleScanner;

public class BootDeviceReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        StringBuilder sb = new StringBuilder();
        sb.append("onReceive: action = ");
        sb.append(action);
        Object[] objArr = new Object[0];
        Timber.Forest.d(sb.toString(), objArr);
        // Other actions, or a disabled setting, leave scanning off.
        if ("android.intent.action.BOOT_COMPLETED".equals(action) && AppSettings.isBeaconScanEnabled()) {
            // From API 26 the foreground service path runs and returns, so the BleScanner start
            // below only runs on earlier releases.
            if (Build.VERSION.SDK_INT >= 26) {
                DeviceHelper.startForegroundServiceSafely(context, new Intent(context, BeaconScanServiceOreo.class));
                return;
            }
            BleScanner.getInstance().getClass();
            BleScanner.startBleService(context);
        }
    }
}
