/*
 * Gson maps the outer JSON object to data and its wifi_client_access_point array to entries, in
 * order.
 */
package wifimodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import network.NetworkEntry;

/**
 * The charger's Wi-Fi access point list as returned by the wifi_client_access_points resource;
 * the network details screen shows the first entry.
 */
public final class DeviceInfo {

    @SerializedName("wifi_client_access_points")
    public Data data;

    public static final class Data {
        /**
         * Null when the key is absent from the reply.
         */
        @SerializedName("wifi_client_access_point")
        public List<NetworkEntry> entries;
    }
}
