/*
 * Chains default methods so that each event the BLE manager raises falls through to a generic
 * device callback. Enabled reaches onDeviceFound, success reaches onDeviceConnected through
 * onSidelinkSucceeded, and disabled reaches onDeviceDisconnected. Failure passes down three names
 * to onStateChanged.
 */
package delegates;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;

/**
 * Told how joining the charger to a side-link (home) network goes: enabled, joined, disabled,
 * failed with a reason, or an error. Every callback does nothing unless overridden; the forms the
 * BLE manager calls lead to the ones listeners write.
 */
public interface BluetoothCallback {

    default void onSidelinkEnabled(BluetoothDevice device) {
        onDeviceFound(device);
    }

    /**
     * Overriding any inner step cuts the chain at that point; for example, overriding
     * onSidelinkSucceeded means onDeviceConnected is never called.
     */
    default void onSidelinkSuccess(BluetoothDevice device) {
        onSidelinkSucceeded(device);
    }

    default void onSidelinkSucceeded(BluetoothDevice device) {
        onDeviceConnected(device);
    }

    default void onSidelinkDisabled(BluetoothDevice device) {
        onDeviceDisconnected(device);
    }

    default void onSidelinkFailure(Actions.DeviceType type) {
        onSidelinkFail(type);
    }

    default void onSidelinkFail(Actions.DeviceType type) {
        onSidelinkFailed(type);
    }

    default void onSidelinkFailed(Actions.DeviceType type) {
        onStateChanged(type);
    }

    /**
     * Errors feed no other callback.
     */
    default void onError(String message, int errorCode) {
    }

    default void onStateChanged(Actions.DeviceType type) {
    }

    default void onDeviceFound(BluetoothDevice device) {
    }

    default void onDeviceConnected(BluetoothDevice device) {
    }

    default void onDeviceDisconnected(BluetoothDevice device) {
    }
}
