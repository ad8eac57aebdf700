/*
 * Runs one of two jobs picked by action. A value of 0 stops the BLE scan and clears the shared
 * scan state held in App's static fields. Any other value pushes date and time to connected
 * storage.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import logging.Logger;

public final class ScanStopTask implements Runnable {

    public final int action;

    public ScanStopTask(int action) {
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Logger.output.debug("stopScan()");

                BluetoothAdapter adapter;
                // stopScan is called only when permission is held, a scan was started, the adapter
                // is present and enabled, and the scanner is present. Otherwise the skipped stop
                // is just logged.
                if (DeviceHelper.hasBluetoothPermission(App.instance.getApplicationContext()) && App.scanStarted
                        && (adapter = App.bluetoothAdapter) != null && adapter.isEnabled()
                        && App.bluetoothLeScanner != null) {
                    Logger.output.debug("startScan(): Stopped scanning.");
                    App.bluetoothLeScanner.stopScan(App.scanCallback);
                    Logger.output.debug("startScan(): Stopped scanning.");
                } else {
                    Logger.output.debug("startScan(): Stopped scanning NOT triggered.");
                }
                // The shared scan fields are cleared even when no stop was issued, so a later scan
                // starts from a reset state.
                App.scanCallback = null;
                App.bluetoothLeScanner = null;
                App.bluetoothAdapter = null;
                App.scanStarted = false;
                App.scanRunning = false;
                break;
            default:
                int currentTabIndex = ActivitiesFragment.defaultIndex;
                if (App.isStorageConnected()) {
                    Logger.output.debug("setDateTimeConfigurationToDorreza : Calling everest API to set Date and Time");
                    App.storageLocation.setDateTimeConfiguration();
                }
        }
    }
}
