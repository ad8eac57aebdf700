/*
 * Routes a read response by type: 0 means the list of home networks and any other value means the
 * firmware version. The raw bytes are passed on only when the owner's pending request is that
 * characteristic, and that request is completed first.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;

public final class CharacteristicReader implements BleResponseHandler {
    public final int type;
    public final WifiRequestManager.Task target;

    @Override
    public void handle(final BluetoothDevice device, final BleResponse response) {
        switch (type) {
            case 0:
                if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS)) {
                    target.owner.completeRequest(Actions.CHARACTERISTIC_GET_ALL_HOME_NETWORKS);
                    target.owner.listener.onGetAllHomeNetworks(response.bytes);
                }
                break;
            default:
                if (target.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_FIRMWARE_VERSION)) {
                    target.owner.completeRequest(Actions.CHARACTERISTIC_GET_FIRMWARE_VERSION);
                    target.owner.listener.onGetFirmwareVersion(response.bytes);
                }
                break;
        }
    }

    public CharacteristicReader(WifiRequestManager.Task task, int type) {
        this.type = type;
        this.target = task;
    }
}
