/*
 * Gson target for the connection status reply; score is kept as text, so callers parse it
 * themselves.
 */
package wifimodel;

import com.google.gson.annotations.SerializedName;

/**
 * Status of the charger's Wi-Fi client connection (the wifi_client_connection resource); score is the link quality as a decimal string.
 */
public final class StatusInfo {

    @SerializedName("wifi_client_connection")
    public Data data;

    public static final class Data {
        public String score;
    }
}
