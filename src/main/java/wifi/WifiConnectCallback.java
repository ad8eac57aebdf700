/*
 * Single-method result callback for a Wi-Fi join; true means the phone joined.
 */
package wifi;

/**
 * Told once whether joining a Wi-Fi network (the charger's own or a side-link network) worked.
 */
public interface WifiConnectCallback {
    void onWifiConnected(boolean isSuccess);
}
