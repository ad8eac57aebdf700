/*
 * Three read requests on the charger's Wi-Fi API. Each builds its URL from the given base address
 * and a fixed path, asks for JSON, and passes the call to execute together with the caller's
 * callback. Results come back through the callback, not as return values, and the base URL is the
 * second argument, after the callback.
 */
package api;

import com.valtalix.everest.sdk.os3.retrofit.wifi.WifiAPIs;

import rest.AppComponent;
import rest.PathBuilder;

import ble.api.BleOperations;
import wifimodel.DeviceInfo;
import wifimodel.NetworkInfo2;
import wifimodel.StatusInfo;

/**
 * The charger's device (Wi-Fi) REST endpoints, next to the request helpers PathBuilder gives.
 * Like the other holders, api stays null until something outside assigns it.
 */
public final class DeviceApiClient extends PathBuilder {
    public WifiAPIs api;

    public DeviceApiClient(AppComponent services) {
        super(services);
    }

    /* The Wi-Fi reads the network details screen makes; each answer arrives through the callback. */

    /** The access points the charger knows (wifi_client_access_points). */
    public void fetchDeviceInfo(BleOperations.Callback<DeviceInfo> callback, String baseUrl) {
        // buildPath joins the base address with the path segment, and "json" is sent as the format
        // on each of these calls.
        execute(api.getWifiAPs(PathBuilder.buildPath(baseUrl, "wifi_client_access_points"), "json"), callback);
    }

    /** Whether the charger reaches the internet (internet_access). */
    public void getNetworkInfo(BleOperations.Callback<NetworkInfo2> callback, String baseUrl) {
        execute(api.getInternetAccess(PathBuilder.buildPath(baseUrl, "internet_access"), "json"), callback);
    }

    /** The state of the charger's own Wi-Fi client connection (wifi_client_connection). */
    public void getStatusInfo(BleOperations.Callback<StatusInfo> callback, String baseUrl) {
        execute(api.getWifiClientConnection(PathBuilder.buildPath(baseUrl, "wifi_client_connection"), "json"), callback);
    }
}
