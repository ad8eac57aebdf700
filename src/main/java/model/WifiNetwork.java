/*
 * Immutable value for one scanned network; all three fields are final and set only by the
 * constructor.
 */
package model;

/**
 * A WiFi network seen by the phone's scan: its name, whether it needs no password, and its signal
 * level from 0 to 100.
 */
public final class WifiNetwork {
    public final String ssid;
    public final boolean isOpen;
    public final int signalLevel;

    public WifiNetwork(String ssid, boolean isOpen, int signalLevel) {
        this.ssid = ssid;
        this.isOpen = isOpen;
        this.signalLevel = signalLevel;
    }
}
