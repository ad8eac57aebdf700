package network;

/**
 * One Wi-Fi network entry reported by the charger: its name and frequency band.
 */
public final class NetworkEntry {
    public String name;
    public String frequency;
}
