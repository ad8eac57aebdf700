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
}
