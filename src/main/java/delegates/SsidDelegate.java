/*
 * A single no-op default; listeners must allow for a null ssid.
 */
package delegates;

/**
 * Told the SSID of the charger's own network read over BLE (null when the reply was empty).
 * Does nothing unless overridden.
 */
public interface SsidDelegate {

    default void onSsidReceived(String ssid) {
    }
}
