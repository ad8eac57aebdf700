/*
 * Callers can't tell Wi-Fi off from an unreadable reply, because both map to WIFI_SOC_OFF.
 */
package app.callbacks;

/**
 * Security of the charger's own Wi-Fi network as it reports it over BLE; WIFI_SOC_OFF when its
 * Wi-Fi is off or the reply could not be read.
 */
public enum DorrezaSecurityModel {
    None,
    WPA2,
    WIFI_SOC_OFF
}
