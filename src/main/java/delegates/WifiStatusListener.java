/*
 * The only abstract method is onWiFiStatusChanged with a capital F, so a lambda implements that
 * spelling and the default forwards the other spelling to it.
 */
package delegates;

/**
 * Told by DorrezaBleManager when the charger reports its Wi-Fi radio on or off. Listeners are
 * registered with addWifiStatusListener and remove themselves from wifiStatusListeners.
 */
public interface WifiStatusListener {
    void onWiFiStatusChanged(boolean isOn);

    // The manager's dispatch loop calls this spelling.
    default void onWifiStatusChanged(boolean isOn) {
        onWiFiStatusChanged(isOn);
    }
}
