package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;
import logging.Logger;

/**
 * Type 0 takes a WifiRequestManager and turns the integer read back from the config characteristic
 * into sidelink events. Any other type takes a Task and passes the raw major and minor id bytes
 * with the device. Both branches act only when the owner's pending characteristic matches, and
 * complete it before calling the listener.
 */
public final class StatusCallback implements BleResponseHandler {
    public final int type;
    public final Object target;

    @Override
    public void handle(BluetoothDevice device, BleResponse response) {
        switch (type) {
            case 0:
                WifiRequestManager manager = (WifiRequestManager) target;
                final Integer asInteger = response.asInteger();
                if (asInteger != null) {
                    if (manager.matchesCharacteristic(Actions.CHARACTERISTIC_CONFIG)) {
                        manager.completeRequest(Actions.CHARACTERISTIC_CONFIG);
                        Logger.tree.log("\"" + asInteger + "\" received for Characteristic = " + manager.configCharacteristic.getUuid());
                        // 1 means success, 7 means enabled and 8 means disabled. 2, 4 and 11
                        // become fail codes unchanged, and 9 and 10 are both reported as 10. Any
                        // other value, such as 3, completes the request with no event.
                        if (asInteger == 1) {
                            manager.listener.onSidelinkSuccess(device);
                        } else if (asInteger == 2) {
                            manager.listener.onSidelinkFail(device, 2);
                        } else if (asInteger == 4) {
                            manager.listener.onSidelinkFail(device, 4);
                        } else if (asInteger == 7) {
                            manager.listener.onSidelinkEnabled(device);
                        } else if (asInteger == 8) {
                            manager.listener.onSidelinkDisabled(device);
                        } else if (asInteger == 10 || asInteger == 9) {
                            manager.listener.onSidelinkFail(device, 10);
                        } else if (asInteger == 11) {
                            manager.listener.onSidelinkFail(device, 11);
                        }
                    }
                }
                break;
            default:
                WifiRequestManager.Task task = (WifiRequestManager.Task) target;
                // A response that arrives while another characteristic is pending is dropped and
                // the pending request is left open.
                if (task.owner.matchesCharacteristic(Actions.CHARACTERISTIC_GET_MAJOR_ID_MINOR_ID)) {
                    task.owner.completeRequest(Actions.CHARACTERISTIC_GET_MAJOR_ID_MINOR_ID);
                    task.owner.listener.onGetMajorIdMinorId(device, response.bytes);
                }
                break;
        }
    }

    public StatusCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
