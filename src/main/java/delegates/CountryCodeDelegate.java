/*
 * Four independent no-op defaults that never call one another, so a listener overrides only the
 * outcomes it needs. onError carries only a code, with no message and no device.
 */
package delegates;

import android.bluetooth.BluetoothDevice;

/**
 * Told the outcome of setting the charger's Wi-Fi country code. Every callback does nothing
 * unless overridden.
 */
public interface CountryCodeDelegate {

    default void onSetCountryCodeRequestSent(BluetoothDevice device) {
    }

    default void onSetCountryCodeSuccess(BluetoothDevice device) {
    }

    default void onSetCountryCodeFailed(BluetoothDevice device) {
    }

    default void onError(int errorCode) {
    }
}
