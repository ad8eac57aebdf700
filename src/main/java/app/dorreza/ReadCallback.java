/*
 * Routes a read response by type: 0 means the SSID, passed with the device, and any other value
 * means the IP address, passed without it. The bytes are forwarded only when the owner's pending
 * request is that characteristic, and the request is completed before the listener call.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;

public final class ReadCallback implements BleResponseHandler {
    public final int type;
    public final WifiRequestManager.Task target;

    @Override
    public void handle(final BluetoothDevice device, final BleResponse response) {
        switch (type) {
            case 0:
                if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_SSID)) {
                    target.owner.completeRequest(Actions.CHARACTERISTIC_GET_SSID);
                    target.owner.listener.onGetSsid(device, response.bytes);
                }
                break;
            default:
                if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_IP_ADDRESS)) {
                    target.owner.completeRequest(Actions.CHARACTERISTIC_GET_IP_ADDRESS);
                    target.owner.listener.onGetIpAddress(response.bytes);
                }
                break;
        }
    }

    public ReadCallback(WifiRequestManager.Task task, int type) {
        this.type = type;
        this.target = task;
    }
}
