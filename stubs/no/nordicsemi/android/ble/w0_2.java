/*
 * Stand-in for the BLE library's value-request internals, which the library keeps package-private
 * so app code cannot name them: p is the callback told when the value is there.
 */
package no.nordicsemi.android.ble;

public class w0_2 {
    public Object p;
}
