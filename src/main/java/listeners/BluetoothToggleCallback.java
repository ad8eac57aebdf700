/*
 * Single-method callback that carries the final Bluetooth adapter state after an enable attempt.
 */
package listeners;

/**
 * Told by DeviceConnectionManager.enableBluetooth whether the Bluetooth adapter is on once the
 * attempt to switch it on has finished or timed out.
 */
public interface BluetoothToggleCallback {
    void onResult(boolean enabled);
}
