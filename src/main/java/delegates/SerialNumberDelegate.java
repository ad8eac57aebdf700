/*
 * A single no-op default; the serial arrives as text, and there is no error callback.
 */
package delegates;

/**
 * Told the charger's serial number read over BLE. Does nothing unless overridden.
 */
public interface SerialNumberDelegate {

    default void onSerialNumberReceived(String serialNumber) {
    }
}
