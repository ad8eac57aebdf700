package wifimodel;

import java.util.List;

import network.NetworkEntry;

/**
 * The charger's Wi-Fi access point list as returned by the wifi access points endpoint; the
 * network details screen shows the first entry.
 */
public final class DeviceInfo {

    public Data data;

    public static final class Data {
        public List<NetworkEntry> entries;
    }
}
