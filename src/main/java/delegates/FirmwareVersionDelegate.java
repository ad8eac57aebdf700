/*
 * Three independent no-op defaults. A Wi-Fi SOC that is off is its own outcome, not an error, and
 * onError carries only a code.
 */
package delegates;

/**
 * Told the charger's firmware version read over BLE, that its Wi-Fi SOC is off, or an error.
 * Every callback does nothing unless overridden.
 */
public interface FirmwareVersionDelegate {

    default void onGetFirmwareVersion(String firmwareVersion) {
    }

    default void onWifiSocOff() {
    }

    default void onError(int errorCode) {
    }
}
