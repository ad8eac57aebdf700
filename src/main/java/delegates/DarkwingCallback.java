/*
 * Only onSecurityType forwards, with its arguments unchanged; onError stands alone.
 */
package delegates;

import app.callbacks.DorrezaSecurityModel;

/**
 * Told the charger's own Wi-Fi security model and SSID, read over BLE, or an error. Every
 * callback does nothing unless overridden; the short form the BLE manager calls leads to the full
 * one.
 */
public interface DarkwingCallback {

    default void onGetDorrezaSecurityModel(DorrezaSecurityModel securityModel, String ssid) {
    }

    default void onError(String message, int errorCode) {
    }

    /**
     * Overriding this form without calling the default stops the forward, so
     * onGetDorrezaSecurityModel is then never reached.
     */
    default void onSecurityType(DorrezaSecurityModel securityModel, String ssid) {
        onGetDorrezaSecurityModel(securityModel, ssid);
    }
}
