/*
 * Handles the beacon id read after a background connect. On success it saves both ids, starts the
 * beacon scan service with the application context and has the manager verify the FOD threshold.
 * On failure it only logs.
 */
package app.device;

import android.content.SharedPreferences;

import com.valtalix.ixpandcharger.App;

import app.dorreza.BleScanner;
import app.prefs.AppSettings;
import delegates.MajorMinorDelegate;
import logging.Logger;

/**
 * Told the beacon major and minor ids read over BLE after a background connect: they are stored,
 * the beacon scan service is started and the charger's FOD threshold is checked, as for a charger
 * whose ids were already known.
 */
public final class BleConnectCallback implements MajorMinorDelegate {
    public final DeviceConnectionManager manager;

    public BleConnectCallback(DeviceConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onMajorMinorReceived(int major, int minor) {
        Logger.logger.debug("findAndConnectToBleDeviceInBackground: major = " + major + ", minor = " + minor);
        SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
        editor.putInt("KEY_BEACON_MAJOR_ID", major);
        editor.putInt("KEY_BEACON_MINOR_ID", minor);
        // Both ids go through one editor and one apply, so they are stored together.
        editor.apply();
        BleScanner.startBleService(App.instance.getApplicationContext());
        // Runs only after the ids are stored and the service started; a failed read through
        // onBeaconMessage skips all three steps.
        manager.verifyFodThresholdInBackground(2);
    }

    @Override
    public final void onBeaconMessage(String message, int code) {
        Logger.logger.debug("findAndConnectToBleDeviceInBackground: getMajorIdMinorId failed: " + message + " (" + code + ")");
    }
}
