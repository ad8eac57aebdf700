/*
 * Pairs seven short-named defaults with the full-named ones they forward to, one to one. The
 * bonding callbacks, onDeviceNotSupported and the full forms have no short twin and do nothing by
 * default.
 */
package delegates;

import android.bluetooth.BluetoothDevice;

/**
 * Told how a BLE connection to the charger goes: connecting, connected, bonding, ready, link
 * loss and disconnection. Every callback does nothing unless overridden; the short forms the BLE
 * manager calls lead to the full ones.
 */
public interface DeviceConnectionDelegate {

    default void onDeviceConnecting() {
    }

    default void onDeviceConnected() {
    }

    default void onBondingRequired() {
    }

    default void onBonded() {
    }

    default void onBondingFailed() {
    }

    default void onDeviceReady() {
    }

    default void onDeviceReadyAndBonded(BluetoothDevice device) {
    }

    default void onDeviceDisconnecting() {
    }

    default void onDeviceDisconnected() {
    }

    default void onLinklossOccur() {
    }

    default void onDeviceNotSupported() {
    }

    /**
     * Overriding a short form without calling the default stops the event there, and the
     * full-named method then never runs.
     */
    default void onConnecting() {
        onDeviceConnecting();
    }

    default void onConnected() {
        onDeviceConnected();
    }

    default void onReady() {
        onDeviceReady();
    }

    default void onReadyAndBonded(BluetoothDevice device) {
        onDeviceReadyAndBonded(device);
    }

    default void onDisconnecting() {
        onDeviceDisconnecting();
    }

    default void onDisconnected() {
        onDeviceDisconnected();
    }

    /**
     * The spelling changes here: onLinkLoss forwards to onLinklossOccur, with a lower-case l.
     */
    default void onLinkLoss() {
        onLinklossOccur();
    }
}
