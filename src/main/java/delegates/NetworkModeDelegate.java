/*
 * Both called forms forward to a second name, each passing its argument unchanged:
 * onNetworkModeReceived calls onGetNetworkMode and onError calls onNetworkModeError. Overriding
 * the first name without calling the default cuts off the second.
 */
package delegates;

import app.device.Actions;

/**
 * Told the charger's network mode (Wi-Fi SOC off, direct link or side link), or an error. Every
 * callback does nothing unless overridden; the forms the BLE manager calls lead to both forms
 * listeners write.
 */
public interface NetworkModeDelegate {

    default void onNetworkModeReceived(Actions.NetworkMode networkMode) {
        onGetNetworkMode(networkMode);
    }

    default void onGetNetworkMode(Actions.NetworkMode networkMode) {
    }

    default void onError(int errorCode) {
        onNetworkModeError(errorCode);
    }

    default void onNetworkModeError(int errorCode) {
    }
}
