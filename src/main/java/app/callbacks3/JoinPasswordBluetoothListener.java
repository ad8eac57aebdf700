/*
 * Bluetooth callback for the join-password screen that acts on one event only: when a device
 * connects, it calls onWifiConnect(false) on the fragment. State changes, found devices,
 * disconnections and errors are accepted and ignored.
 */
package app.callbacks3;

import android.bluetooth.BluetoothDevice;

import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

import delegates.BluetoothCallback;
import app.device.Actions;

public final class JoinPasswordBluetoothListener implements BluetoothCallback {
    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordBluetoothListener(JoinSidelinkPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(Actions.DeviceType deviceType) {
    }

    @Override
    public final void onDeviceFound(BluetoothDevice device) {
    }

    @Override
    public final void onDeviceConnected(BluetoothDevice device) {
        // The device argument is unused, so any connected device triggers the same call.
        fragment.onWifiConnect(false);
    }

    @Override
    public final void onDeviceDisconnected(BluetoothDevice device) {
    }

    @Override
    public final void onError(String message, int errorCode) {
    }
}
