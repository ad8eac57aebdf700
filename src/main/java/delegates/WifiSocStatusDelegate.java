/*
 * onWiFiStatusRead turns the boolean into a call on exactly one of two no-op defaults: true calls
 * onWiFiSOCEnabled and false calls onWiFiSOCDisabled.
 */
package delegates;

/**
 * Told whether the charger's Wi-Fi SOC is on. Every callback does nothing unless overridden; the
 * form the BLE manager calls leads to the enabled or disabled one.
 */
public interface WifiSocStatusDelegate {

    default void onWiFiSOCEnabled() {
    }

    default void onWiFiSOCDisabled() {
    }

    default void onWiFiStatusRead(boolean isOn) {
        if (isOn) {
            onWiFiSOCEnabled();
        } else {
            onWiFiSOCDisabled();
        }
    }
}
