/*
 * Holds no state of its own. Both static methods forward straight to DeviceConnectionManager, so
 * callers share that class's behaviour and its single instance.
 */
package device;

import app.device.DeviceConnectionManager;

/**
 * DeviceConnectionManager's Wi-Fi helpers under the name the network screens call them by.
 */
public final class WifiUtils {

    public static DeviceConnectionManager getInstance() {
        return DeviceConnectionManager.getInstance();
    }

    /** Quote-insensitive, case-insensitive SSID compare; see DeviceConnectionManager.compareSSID. */
    public static boolean ssidMatches(String ssid1, String ssid2) {
        return DeviceConnectionManager.compareSSID(ssid1, ssid2);
    }
}
