package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;
import logging.Logger;
import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Handles responses in three ways chosen by type. Type 0 takes a WifiRequestManager and turns an
 * integer read from the status characteristic into a direct-link password event. Type 1 takes a
 * Task and passes the raw bytes of the same status characteristic on as the security type. Any
 * other type takes the library's BleManagerCallbacks and reports a battery value without checking
 * any pending request.
 */
public final class ResponseCallback implements BleResponseHandler {
    public final int type;
    public final Object target;

    @Override
    public void handle(BluetoothDevice device, BleResponse response) {
        switch (type) {
            case 0:
                WifiRequestManager manager = (WifiRequestManager) target;
                final Integer asInteger = response.asInteger();
                if (asInteger != null) {
                    if (manager.matchesCharacteristic(Actions.CHARACTERISTIC_GET_STATUS)) {
                        manager.completeRequest(Actions.CHARACTERISTIC_GET_STATUS);
                        Logger.tree.log("\"" + asInteger + "\" received for Characteristic = " + manager.statusCharacteristic.getUuid());
                        // The mapping is: 0 means success, 5 means an invalid password, 6 means a
                        // valid one, and 7 means the config is not ready. Any other value, such as
                        // 3, is reported as a failed password set.
                        if (asInteger == 0) {
                            manager.listener.onSetDirectLinkPasswordSuccess(device);
                        } else if (asInteger == 5) {
                            manager.listener.onVerifyDirectLinkPassword(device, false);
                        } else if (asInteger == 6) {
                            manager.listener.onVerifyDirectLinkPassword(device, true);
                        } else if (asInteger == 7) {
                            manager.listener.onDirectLinkConfigNotReady(device);
                        } else {
                            manager.listener.onSetDirectLinkPasswordFailed(device);
                        }
                    }
                }
                break;
            case 1:
                WifiRequestManager.Task task = (WifiRequestManager.Task) target;
                if (task.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_STATUS)) {
                    task.owner.completeRequest(Actions.CHARACTERISTIC_GET_STATUS);
                    task.owner.listener.onGetSecurityType(device, response.bytes);
                }
                break;
            default:
                BleManagerCallbacks handler = (BleManagerCallbacks) target;
                final byte[] bytes = response.bytes;
                if (bytes != null) {
                    // Only single-byte responses are reported; longer or empty ones are ignored.
                    if (bytes.length == 1) {
                        final int value = response.asInteger();
                        handler.onBatteryValueReceived(device, value);
                    }
                }
                break;
        }
    }

    public ResponseCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
