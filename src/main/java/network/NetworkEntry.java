/*
 * Gson fills these public fields from one JSON object of a network list reply; the annotations map
 * the JSON keys onto the field names.
 */
package network;

import com.google.gson.annotations.SerializedName;

/**
 * One Wi-Fi network entry reported by the charger: its name (SSID) and frequency band.
 */
public final class NetworkEntry {
    @SerializedName("ssid")
    public String name;

    @SerializedName("frequency")
    public String frequency;
}
