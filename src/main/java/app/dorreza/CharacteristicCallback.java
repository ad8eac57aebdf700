/*
 * Routes a read response to the listener for one of two characteristics, chosen by type: 0 means
 * the FOD threshold status and any other value means the serial number. In both branches the
 * owner's pending request must match that characteristic. It is completed before the listener is
 * called, and a response that arrives while another characteristic is pending is dropped.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;

public final class CharacteristicCallback implements BleResponseHandler {
    public final int type;
    public final WifiRequestManager.Task target;

    @Override
    public void handle(BluetoothDevice device, BleResponse response) {
        switch (type) {
            case 0:
                // A response that does not parse as an integer is ignored without completing the
                // pending request.
                Integer integer = response.asInteger();
                if (integer != null) {
                    if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS)) {
                        target.owner.completeRequest(Actions.CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS);
                        target.owner.listener.onGetFodThresholdStatus(integer);
                    }
                }
                break;
            default:
                if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_SERIAL_NUMBER)) {
                    target.owner.completeRequest(Actions.CHARACTERISTIC_GET_SERIAL_NUMBER);
                    target.owner.listener.onGetSerialNumber(response.bytes);
                }
                break;
        }

    }

    public CharacteristicCallback(WifiRequestManager.Task task, int type) {
        this.type = type;
        this.target = task;
    }
}
