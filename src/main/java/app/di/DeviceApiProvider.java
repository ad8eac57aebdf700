/*
 * Every get() builds a new rest.AppComponent and wires five service holders into it. It first
 * takes the context, Gson and three Retrofit instances from its providers and stores them on the
 * component. It then creates each holder with the component and fills in the holder's Retrofit
 * interfaces. Each holder is assigned to a component field only after its services are set, so the
 * returned component is fully populated. Nothing is cached, so each call creates new Retrofit
 * service proxies.
 */
package app.di;

import android.content.Context;

import api.ApiManager;
import api.DeviceApiClient;

import app.os32.Os3FileClient;

import auth.AuthServiceHolder;

import com.google.gson.Gson;
import com.valtalix.everest.sdk.os3.retrofit.auth.ChangePasswordService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LocalLoginService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LoginService;
import com.valtalix.everest.sdk.os3.retrofit.auth.LogoutService;
import com.valtalix.everest.sdk.os3.retrofit.device.DeviceUserService;
import com.valtalix.everest.sdk.os3.retrofit.device.ExternalService;
import com.valtalix.everest.sdk.os3.retrofit.device.StorageUsageService;
import com.valtalix.everest.sdk.os3.retrofit.device.VersionService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.DirContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.DirService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.FileContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.FileService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.ListContentsService;
import com.valtalix.everest.sdk.os3.retrofit.filesystem.ShareService;
import com.valtalix.everest.sdk.os3.retrofit.jobs.RetrofitJobsService;
import com.valtalix.everest.sdk.os3.retrofit.wifi.WifiAPIs;

import jobs.retrofit.JobsApiClient;

import provision.ValueProvider;

import retrofit2.Retrofit;

/**
 * Builds the client of the charger's REST API (rest.AppComponent, the BleOperations callers
 * use): its service holders get their Retrofit services from the component's three Retrofit
 * clients: the auth API for the login services, the data API for file contents (downloads and
 * uploads), the main API for everything else.
 */
public final class DeviceApiProvider implements ValueProvider {
    public final ValueProvider contextProvider;
    public final ValueProvider jsonProvider;
    public final ValueProvider authApiProvider;
    public final ValueProvider apiProvider;
    public final ValueProvider dataApiProvider;

    public DeviceApiProvider(ValueProvider contextProvider, ValueProvider jsonProvider, ValueProvider authApiProvider,
                             ValueProvider apiProvider, ValueProvider dataApiProvider) {
        this.contextProvider = contextProvider;
        this.jsonProvider = jsonProvider;
        this.authApiProvider = authApiProvider;
        this.apiProvider = apiProvider;
        this.dataApiProvider = dataApiProvider;
    }

    @Override
    public final Object get() {
        // All three Retrofit clients are resolved before any holder is built, because the holders
        // draw services from different ones.
        Retrofit auth = (Retrofit) authApiProvider.get();
        Retrofit api = (Retrofit) apiProvider.get();
        Retrofit data = (Retrofit) dataApiProvider.get();
        rest.AppComponent client = new rest.AppComponent();
        client.context = (Context) contextProvider.get();
        client.gson = (Gson) jsonProvider.get();
        // retrofit is the main client, retrofitAlt the auth client and retrofitDownload the data
        // client; the holders below create services from these same three instances.
        client.retrofit = api;
        client.retrofitAlt = auth;
        client.retrofitDownload = data;

        // Each holder takes the component in its constructor, so holders and component refer to
        // each other.
        AuthServiceHolder authServices = new AuthServiceHolder(client);
        authServices.localLoginService = auth.create(LocalLoginService.class);
        authServices.loginService = auth.create(LoginService.class);
        authServices.logoutService = auth.create(LogoutService.class);
        authServices.changePasswordService = auth.create(ChangePasswordService.class);
        // All four auth services come from the auth client, and this holder is what deviceInfo
        // holds.
        client.deviceInfo = authServices;

        JobsApiClient jobs = new JobsApiClient(client);
        jobs.jobsService = api.create(RetrofitJobsService.class);
        client.fileStore = jobs;

        ApiManager settings = new ApiManager(client);
        settings.deviceApi = api.create(DeviceUserService.class);
        settings.storageApi = api.create(StorageUsageService.class);
        settings.firmwareApi = api.create(VersionService.class);
        // versionApi and firmwareApi share the one VersionService proxy, so replacing one field
        // later does not change the other.
        settings.versionApi = settings.firmwareApi;
        settings.externalService = api.create(ExternalService.class);
        client.settings = settings;

        Os3FileClient files = new Os3FileClient(client);
        files.dirContentsService = api.create(DirContentsService.class);
        files.dirService = api.create(DirService.class);
        // Only file contents use the data client; the other file-system services go through the
        // main client.
        files.fileContentsService = data.create(FileContentsService.class);
        files.fileService = api.create(FileService.class);
        files.listContentsService = api.create(ListContentsService.class);
        files.shareService = api.create(ShareService.class);
        client.fileClient = files;

        DeviceApiClient device = new DeviceApiClient(client);
        // The Wi-Fi API service is created from the main client and held by the DeviceApiClient
        // stored in transfer.
        device.api = api.create(WifiAPIs.class);
        client.transfer = device;
        return client;
    }
}
