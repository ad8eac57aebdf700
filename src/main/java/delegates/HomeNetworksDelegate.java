/*
 * Here each short form fans out to two full forms, so a listener can override either family of
 * names and still be told.
 */
package delegates;

import java.util.ArrayList;

import app.device.Actions;

/**
 * Told the Wi-Fi networks the charger can see, why it could not list them, or an error. Every
 * callback does nothing unless overridden; the short forms the BLE manager calls lead to the full
 * ones.
 */
public interface HomeNetworksDelegate {

    default void onGetAllHomeNetworksSuccess(ArrayList homeNetworks) {
    }

    default void onGetAllHomeNetworksError(Actions.HomeNetworkError error) {
    }

    default void onError(String message, int errorCode) {
    }

    default void onHomeNetworksFetched(ArrayList homeNetworks) {
    }

    default void onHomeNetworksError(Actions.HomeNetworkError error) {
    }

    /**
     * Both targets run, the getAll form first, so a listener that overrides both handles one list
     * twice. The raw ArrayList carries no element type.
     */
    default void onHomeNetworksReceived(ArrayList homeNetworks) {
        onGetAllHomeNetworksSuccess(homeNetworks);
        onHomeNetworksFetched(homeNetworks);
    }

    default void onHomeNetworkError(Actions.HomeNetworkError error) {
        onGetAllHomeNetworksError(error);
        onHomeNetworksError(error);
    }
}
