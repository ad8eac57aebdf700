/*
 * Holds the Retrofit service interfaces for the device's endpoints on top of PathBuilder's request
 * helpers, plus one process-wide Retrofit for calls with absolute URLs. fetchVersion joins the
 * base URL with the version path, makes the call through versionApi and passes it to enqueue with
 * the caller's callback.
 */
package api;

import ble.api.BleOperations;

import com.valtalix.everest.sdk.os3.retrofit.device.DeviceUserService;
import com.valtalix.everest.sdk.os3.retrofit.device.ExternalService;
import com.valtalix.everest.sdk.os3.retrofit.device.StorageUsageService;
import com.valtalix.everest.sdk.os3.retrofit.device.VersionService;

import rest.AppComponent;
import rest.PathBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * REST client for the device's own endpoints: device users, storage usage, version and firmware
 * upload. The service fields are not set by the constructor; they stay null until the code that
 * builds the client assigns them. externalService is made on demand from getServiceFactory, for
 * calls to servers outside the device.
 */
public final class ApiManager extends PathBuilder {

    public DeviceUserService deviceApi;
    public StorageUsageService storageApi;
    public VersionService firmwareApi;
    public VersionService versionApi;
    public ExternalService externalService;

    /**
     * Shared by every ApiManager and made lazily by getServiceFactory under the class lock.
     */
    private static Retrofit serviceFactory;

    public ApiManager(AppComponent services) {
        super(services);
    }

    /**
     * A Retrofit for services whose calls carry absolute URLs (@Url), so its base URL is never
     * used. Built once and shared.
     */
    public static synchronized Retrofit getServiceFactory() {
        // Because the method is synchronized, the null check and the build happen as one step, so
        // concurrent first callers all get the same instance.
        if (serviceFactory == null) {
            serviceFactory = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return serviceFactory;
    }

    /**
     * Asks the device at baseUrl for its version. The device API has no cache switch, so
     * skipLoadingFromCache does not change the request.
     */
    public void fetchVersion(String baseUrl, boolean skipLoadingFromCache, BleOperations.Callback callback) {
        // versionApi must be assigned before this runs; the call is queued, so the answer reaches
        // callback later.
        enqueue(versionApi.get(buildUrl(baseUrl, "version"), false, "json"), callback);
    }
}
