/*
 * Adapts the BLE library's data callback to this app's reply type. Implementers write only handle,
 * and the default onDataReceived wraps each Data in a new BleResponse before calling handle on the
 * same thread.
 */
package bh;

import android.bluetooth.BluetoothDevice;

import ch.BleResponse;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Handles one reply (a read or a notification) from a charger characteristic. The BLE library
 * hands the reply in as Data; it is passed on wrapped as a BleResponse.
 */
public interface BleResponseHandler extends DataReceivedCallback {

    void handle(BluetoothDevice device, BleResponse response);

    @Override
    default void onDataReceived(BluetoothDevice device, Data data) {
        handle(device, new BleResponse(data));
    }
}
