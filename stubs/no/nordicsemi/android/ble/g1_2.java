/*
 * Stand-in for the BLE library's request internals, which the library keeps package-private so app
 * code cannot name them: a request a caller can wait on. h is told when it fails; c opens when it
 * has ended, releasing the caller.
 */
package no.nordicsemi.android.ble;

import android.bluetooth.BluetoothDevice;
import android.os.ConditionVariable;

import callbacks.FailureListener;

public class g1_2 {
    public FailureListener h;
    public final ConditionVariable c = new ConditionVariable();

    /** The waiting caller's failure callback: keeps the status the request failed with. */
    public static final class a_2 implements FailureListener {
        public int h;

        @Override
        public void onRequestFailed(BluetoothDevice device, int status) {
            h = status;
        }
    }
}
