package api;

import com.valtalix.everest.sdk.os3.retrofit.wifi.WifiAPIs;

import rest.AppComponent;
import rest.PathBuilder;

/**
 * The charger's device (Wi-Fi) REST endpoints, next to the request helpers PathBuilder gives.
 * Like the other holders, api stays null until something outside assigns it.
 */
public final class DeviceApiClient extends PathBuilder {
    public WifiAPIs api;

    public DeviceApiClient(AppComponent services) {
        super(services);
    }

    /*
     * The network details screen's three reads. Paths are the endpoint names in snake case, as for
     * the access point list the forget-network call writes (wifi_client_access_points); the result
     * arrives through the callback.
     */

    /** The charger's Wi-Fi access point list. */
    public void fetchDeviceInfo(ble.api.BleOperations.Callback<wifimodel.DeviceInfo> callback, String baseUrl) {
        enqueue(api.getWifiAPs(buildUrl(baseUrl, "wifi_client_access_points"), "json"), callback);
    }

    /** Whether the charger's network reaches the internet. */
    public void getNetworkInfo(ble.api.BleOperations.Callback<wifimodel.NetworkInfo2> callback, String baseUrl) {
        enqueue(api.getInternetAccess(buildUrl(baseUrl, "internet_access"), "json"), callback);
    }

    /** The state of the charger's Wi-Fi client connection. */
    public void getStatusInfo(ble.api.BleOperations.Callback<wifimodel.StatusInfo> callback, String baseUrl) {
        enqueue(api.getWifiClientConnection(buildUrl(baseUrl, "wifi_client_connection"), "json"), callback);
    }
}
