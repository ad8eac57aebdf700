package app.dorreza;

import android.bluetooth.BluetoothDevice;

import app.device.Actions;
import bh.BleResponseHandler;
import ch.BleResponse;
import logging.Logger;

/**
 * Decodes integer responses for three characteristics. Type picks both the characteristic and the
 * class of target: 0 (a Task) is the Wi-Fi SoC status, 1 (a Task) is the network mode, and any
 * other type (a WifiRequestManager) is the set-country-code result. Each branch acts only when the
 * owner's pending characteristic matches, and completes that request before telling the listener.
 */
public final class DataCallback implements BleResponseHandler {
    public final int type;
    /**
     * Typed as Object because type decides the cast in handle. A target of the wrong class for its
     * type fails with ClassCastException there.
     */
    public final Object target;

    @Override
    public void handle(BluetoothDevice device, BleResponse response) {
        switch (type) {
            case 0:
                WifiRequestManager.Task task = (WifiRequestManager.Task) target;
                Integer status = response.asInteger();
                if (status != null) {
                    Logger.tree.log("\"" + status + "\" read");
                    if (task.owner.matchesCharacteristic(Actions.CHARACTERISTIC_WIFI_GET_SOC_STATUS)) {
                        task.owner.completeRequest(Actions.CHARACTERISTIC_WIFI_GET_SOC_STATUS);
                        // The request is completed before the value is checked, so a status such
                        // as 2 clears it but notifies nothing.
                        if (status == 0) {
                            task.owner.listener.onWifiSocStatusRead(false);
                        } else if (status == 1) {
                            task.owner.listener.onWifiSocStatusRead(true);
                        }

                    }
                }
                break;
            case 1:
                WifiRequestManager.Task task1 = (WifiRequestManager.Task) target;
                Integer integer = response.asInteger();
                if (integer != null) {
                    if (task1.owner.matchesCharacteristic(Actions.CHARACTERISTIC_DORREZA_NETWORK_MODE)) {
                        task1.owner.completeRequest(Actions.CHARACTERISTIC_DORREZA_NETWORK_MODE);
                        task1.owner.listener.onGetDorrezaNetworkMode(integer);
                    }
                }
                break;
            default:
                WifiRequestManager manager = (WifiRequestManager) target;
                final Integer asInteger1 = response.asInteger();
                // This log runs before the null check, so a response that does not parse is logged
                // as null.
                Logger.tree.log("\"" + asInteger1 + "\" received for Characteristic = " + manager.characteristic.getUuid());
                if (asInteger1 != null) {
                    if (manager.matchesCharacteristic(Actions.CHARACTERISTIC_SET_COUNTRY_CODE)) {
                        manager.completeRequest(Actions.CHARACTERISTIC_SET_COUNTRY_CODE);
                        // 0 means failure and 1 means success. Any other value completes the
                        // request with no callback.
                        if (asInteger1 == 0) {
                            manager.listener.onSetCountryCodeFailed(device);
                        } else if (asInteger1 == 1) {
                            manager.listener.onSetCountryCodeSuccess(device);
                        }
                    }
                }
                break;
        }
    }

    public DataCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
