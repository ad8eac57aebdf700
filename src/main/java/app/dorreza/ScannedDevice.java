/*
 * Pairs a scanned device with its signal strength. rssi stays -1 until it is set.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;

public final class ScannedDevice {
    public BluetoothDevice device;
    public int rssi = -1;
}
