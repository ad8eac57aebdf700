/*
 * Runs after a Bluetooth enable request has finished. onResult logs the outcome. Only when
 * Bluetooth came on does it hand startScan to the UI thread of the fragment's activity.
 */
package search;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.ui.fragments.BluetoothDeviceListFragment;

import listeners.BluetoothToggleCallback;
import logging.Logger;

/**
 * Told when the attempt to switch Bluetooth on for the charger search has ended; with Bluetooth
 * on, the device list starts its scan on the main thread. With it still off nothing more is
 * started, so the search does not loop.
 */
public final class DeviceSearchCallback implements BluetoothToggleCallback {
    public final BluetoothDeviceListFragment fragment;

    public DeviceSearchCallback(BluetoothDeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean enabled) {
        Logger.instance.log("startScan : enableBluetooth enabled = " + enabled);
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and a finishing activity should not start a scan,
        // so both cases end the search quietly.
        if (enabled && activity != null && !activity.isFinishing()) {
            // runOnUiThread runs at once when already on the main thread, and otherwise posts to
            // it.
            activity.runOnUiThread(fragment::startScan);
        }
    }
}
