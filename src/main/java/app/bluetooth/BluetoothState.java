/*
 * Holds one Bluetooth adapter reference and two support and enable flags, with a public static
 * slot for a shared instance; nothing here fills them.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

public final class BluetoothState {
    public static BluetoothState instance;

    public BluetoothAdapter bluetoothAdapter;

    /**
     * Boxed Booleans start as null, a third state apart from true and false.
     */
    public Boolean isSupported = null;
    public Boolean isEnabled = null;

    public BluetoothState() {
        // A main-looper handler is created but not kept
        new Handler(Looper.getMainLooper());
    }
}
