package app.cloudconfig;

import static app.device.Actions.AttributeType.ANALYTICS_ATTRIBUTE;
import static app.device.Actions.AttributeType.FOD_ATTRIBUTE;
import static app.device.Actions.AttributeType.UPTHERE_ATTRIBUTE;
import static logging.Logger.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import app.auth.RemoteConfig;
import app.auth.RemoteConfig.AndroidFodConfig;
import app.auth.RemoteConfig.ChargerComponent;
import app.auth.RemoteConfig.MakeEntry;
import app.auth.RemoteConfig.ModelEntry;
import app.auth.RemoteConfig.ServiceUrls;
import app.auth.UserEmailRequest;
import app.device.FodThresholdCallback;
import app.device.Actions.AttributeType;
import base.App2;
import app.device.DeviceModels;
import network.ResponseCallback;
import rest.NetworkDns;
import app.prefs.AppSettings;

import com.google.gson.Gson;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers that build Retrofit/OkHttp clients for the cloud config service and dependent
 * endpoints, preferring the cellular network when one is connected and falling back to the default
 * network otherwise.
 */
public final class CloudConfigApiClient {

    /**
     * To provide the Retrofit instance
     */
    public static Retrofit authRetrofit;

    /**
     * To check cloud config response error message
     */
    public static String errorMessage = "";

    /**
     * Guards the session-check-then-fetch sequence in ConfigFetchTask.run so that only one thread
     * at a time falls through to the preference or server lookup.
     */
    public static final Object configLock = new Object();

    /**
     * Cached config version of the bundled local FOD config; read from the raw resource once, then
     * reused while it stays non-empty.
     */
    public static String localConfigVersion = "";

    /**
     * Single worker thread, so submitted ConfigFetchTask instances run one after another; the
     * blocking latch waits inside them never run on the caller's thread.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Resolves one attribute type: a base URL for UPTHERE/ANALYTICS, handed to callback, or FOD
     * attributes, handed to listener. Session data is tried first, then preferences or the server,
     * then preferences or the bundled file.
     */
    public static final class ConfigFetchTask implements Runnable {

        /**
         * For FOD runs this must be a FodThresholdCallback, because sendFodAttributesCallback
         * casts it to that type.
         */
        public ConfigListener listener;
        public CloudConfigCallback callback;
        /**
         * Passed on as rebindToNetwork when the OkHttp client is built, so true can bind the
         * process to Wi-Fi if no cellular client is made.
         */
        public boolean forceFetch;
        public AttributeType attributeType;

        /**
         * Returns true only when a server fetch has been recorded, the bundled config version
         * matches the stored one, and the last fetch is under 3 whole days old. Any other outcome
         * clears the fetch date and FOD attributes so the next call goes to the server.
         */
        public static boolean canUsePreferenceConfig() {
            long serverConfigLastFetchedDate = AppSettings.getPreferences().getLong("KEY_SERVER_CONFIG_LAST_FETCHED_DATE", 0L);

            // Read only while the cached version is empty; an empty version in the file causes a
            // reread on every call and never triggers a reset.
            if (TextUtils.isEmpty(localConfigVersion)) {
                // here, we are reading local config version to see, any local config version update/bump up.
                InputStreamReader inputReader = new InputStreamReader(App.instance.getResources().openRawResource(R.raw.fod_local_config));
                AndroidFodConfig androidFodConfig = new Gson().fromJson(inputReader, AndroidFodConfig.class);
                localConfigVersion = androidFodConfig.getConfigVersion();
            }

            // reset switch is based on local config version means, any version update that means local config version or upgradation
            boolean resetRequired = false;
            if (!TextUtils.isEmpty(localConfigVersion)) {
                // Any difference from the stored version, case ignored, counts as a bump,
                // including the first run when nothing has been stored yet.
                resetRequired = !(localConfigVersion.equalsIgnoreCase(AppSettings.getPreferences().getString("KEY_LOCAL_STORED_CONFIG_VERSION", "")));
            }

            Object[] objectArray = new Object[2];
            objectArray[0] = serverConfigLastFetchedDate;
            objectArray[1] = resetRequired;
            logger.info("canGetConfigDataFromPreference: serverConfigLastFetchedDate = %s, resetRequired = %s", objectArray);

            // Clearing the date makes later calls return false as well until a server fetch stores
            // a new date.
            if ((serverConfigLastFetchedDate == 0) || resetRequired) {
                // save server config last fetched date as 0, so that preference config never use
                SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                editor.putLong("KEY_SERVER_CONFIG_LAST_FETCHED_DATE", 0);
                editor.apply();

                // to keep the current local config version as existing config that means avoiding config file updation
                SharedPreferences.Editor versionEditor = AppSettings.getPreferences().edit();
                // Storing the current version here means the reset happens once per version
                // change, not on every call.
                versionEditor.putString("KEY_LOCAL_STORED_CONFIG_VERSION", localConfigVersion);
                versionEditor.apply();

                // to reset the existing fod config, considering the fact of config model no is updated. So request cloud config to fetch the fresh entries for FOD.
                AppSettings.saveFodAttributes(null);

                return false;

            } else {
                // days since the last server config fetch; the preference config expires after 3 days
                long millisecondsPerDay = 1000 * 60 * 60 * 24;
                // Integer division drops partial days. For example, 2.9 days gives diff 2 and the
                // preference config is kept, while 3.0 days gives 3 and it expires.
                long diff = ((System.currentTimeMillis() - serverConfigLastFetchedDate) / (millisecondsPerDay));
                return !(diff >= 3);
            }
        }

        /**
         * Builds a Retrofit client for baseUrl and passes it to callback. Any exception, including
         * a null or malformed baseUrl, is only logged, and the callback is then never called.
         */
        public static void createClientAndSendCallback(AttributeType attributeType, CloudConfigCallback callback, String baseUrl, boolean forceFetch) {
            String createClientText = "createClientWithURLAndSendCallBack : url : " + baseUrl;
            Object[] args = new Object[0];
            logger.info(createClientText, args);
            try {
                String retrofitBaseUrl = baseUrl;
                // Retrofit rejects a base URL whose path does not end in '/'. For example,
                // ".../authrouter" becomes ".../authrouter/".
                if (!baseUrl.endsWith("/")) {
                    retrofitBaseUrl = baseUrl + "/";
                }

                Retrofit.Builder builder = new Retrofit.Builder();
                builder.client(CloudConfigApiClient.getOkHttpClient(attributeType, forceFetch));
                builder.baseUrl(retrofitBaseUrl);
                builder.addConverterFactory(GsonConverterFactory.create());
                Retrofit client = builder.build();

                if (callback != null) {
                    // The callback gets the URL as it was passed in, not the version with the
                    // slash appended.
                    callback.onReady(baseUrl, client);
                }
            } catch (Exception ex) {
                String createClientText1 = "createClientWithURLAndSendCallBack : Exception - " + ex.getMessage();
                Object[] args1 = new Object[0];
                logger.info(createClientText1, args1);
            }
        }


        /**
         * called when fod attributes needs to be sent to FODThresholdCallback for verifying fod supported for current phone or not
         *
         * @param fodConfig fod config object (null or not null)
         * @param listener  fod config listener
         */
        public static void sendFodAttributesCallback(AndroidFodConfig fodConfig, ConfigListener listener) {
            Object[] args = new Object[0];
            logger.info("sendFODAttributesCallback", args);

            // send callback
            if (listener != null) {
                // Throws ClassCastException if the listener is not a FodThresholdCallback. In that
                // case the latch is never counted down.
                FodThresholdCallback fodThresholdCallback = (FodThresholdCallback) listener;

                logger.info("isFODThresholdNeedToSetForCurrentModel: onSuccess");
                if (fodConfig != null) {
                    // when enabled for all android phones, FOD threshold needs to set for all phones.
                    if (Boolean.parseBoolean(fodConfig.getAllAndroid())) {
                        fodThresholdCallback.successFlag[0] = true;

                    } else {

                        // check for manufacturer and model in case of custom makes section
                        MakeEntry[] makesArray = fodConfig.getMakeList();
                        if (makesArray != null) {
                            for (int makeIdx = 0; makeIdx < makesArray.length; makeIdx++) {
                                // check device manufacturer name, compare with json list
                                if (Build.MANUFACTURER.equalsIgnoreCase(makesArray[makeIdx].getMake())) {
                                    String[] dwModels = makesArray[makeIdx].getDwModels();
                                    if (dwModels != null) {
                                        for (int modelIdx = 0; modelIdx < dwModels.length; modelIdx++) {
                                            // The device model number is looked up with the
                                            // callback's retry count and compared
                                            // case-insensitively against each dwModels entry.
                                            if (DeviceModels.getModelNo(fodThresholdCallback.retryCount).equalsIgnoreCase(dwModels[modelIdx])) {
                                                fodThresholdCallback.successFlag[0] = true;
                                                Object[] args1 = new Object[0];
                                                logger.info("isFODThresholdNeedToSetForCurrentModel: phone model matched under make list", args1);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                        // if still model is not matched, check for manufacturer and model in case of custom model section
                        if (!fodThresholdCallback.successFlag[0]) {
                            ModelEntry[] modelArray = fodConfig.getModelList();

                            if (modelArray != null) {
                                for (int modelIdx = 0; modelIdx < modelArray.length; modelIdx++) {
                                    // check the device manufacturer name and model no in case of custom list
                                    if (Build.MANUFACTURER.equalsIgnoreCase(modelArray[modelIdx].getMake()) && Build.MODEL.equalsIgnoreCase(modelArray[modelIdx].getModel())) {
                                        String[] dwModels = modelArray[modelIdx].getDwModels();
                                        if (dwModels != null) {
                                            for (int dwModelIdx = 0; dwModelIdx < dwModels.length; dwModelIdx++) {
                                                if (DeviceModels.getModelNo(fodThresholdCallback.retryCount).equalsIgnoreCase(dwModels[dwModelIdx])) {
                                                    fodThresholdCallback.successFlag[0] = true;
                                                    Object[] args1 = new Object[0];
                                                    logger.info("isFODThresholdNeedToSetForCurrentModel: phone model matched under model list", args1);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }

                // Releases whoever is waiting on the callback's latch after the flag has been set.
                fodThresholdCallback.latch.countDown();
            }
        }

        @Override
        public void run() {
            String runText = "CloudConfigServiceRunnable: run,  attributeType - " + attributeType;
            Object[] args = new Object[0];
            logger.info(runText, args);

            // check prefetched cloud config session data
            if ((attributeType == UPTHERE_ATTRIBUTE) || (attributeType == ANALYTICS_ATTRIBUTE)) {
                String baseUrlPath = getBaseUrlFromSession(attributeType);
                // Double-checked pattern: a cheap session check without the lock, repeated under
                // configLock so that concurrent tasks do not all fetch from the server.
                if (TextUtils.isEmpty(baseUrlPath)) {
                    synchronized (configLock) {
                        baseUrlPath = getBaseUrlFromSession(attributeType);
                        if (TextUtils.isEmpty(baseUrlPath)) {
                            // check valid cloud config pref data, if valid, fetch cloud config entries from preference
                            if (canUsePreferenceConfig()) {
                                // get cloud config entries from preference
                                baseUrlPath = getBaseUrlFromPreference(attributeType);
                            } else {
                                // fetch cloud config from server
                                if (fetchCloudConfig(attributeType, 0)) {
                                    baseUrlPath = getBaseUrlFromSession(attributeType);
                                }
                            }

                            // Falls back to the stored or hard-coded default URL, so
                            // createClientAndSendCallback always gets a non-empty base URL on this
                            // path.
                            if (TextUtils.isEmpty(baseUrlPath)) {
                                // if server config is not able to be fetched, fetch and return from preference
                                baseUrlPath = getBaseUrlFromPreference(attributeType);
                            }

                            // call method to create new retrofit client instance with this fetched base url
                            createClientAndSendCallback(attributeType, callback, baseUrlPath, forceFetch);
                        } else {
                            // create retrofit client instance with the session base url
                            createClientAndSendCallback(attributeType, callback, baseUrlPath, forceFetch);
                        }
                    }
                } else {
                    // create retrofit client instance with the session base url
                    createClientAndSendCallback(attributeType, callback, baseUrlPath, forceFetch);
                }
            } else {
                // Note that getFodAttributesFromSession loads and caches the bundled config in
                // App.localConfig, but returns FOD data only from the server config in
                // App.appConfig.
                AndroidFodConfig fodConfigArray = getFodAttributesFromSession(attributeType);
                if (fodConfigArray == null) {
                    synchronized (configLock) {
                        fodConfigArray = getFodAttributesFromSession(attributeType);
                        if (fodConfigArray == null) {
                            boolean canGetFodConfigData;

                            // check valid cloud config pref data, if valid, fetch cloud config entries from preference
                            if (canUsePreferenceConfig()) {
                                // get cloud config entries from preference
                                fodConfigArray = getFodAttributesFromPreference(attributeType);
                            } else {
                                canGetFodConfigData = fetchCloudConfig(attributeType, 0);
                                if (canGetFodConfigData) {
                                    // get cloud config entries from session
                                    fodConfigArray = getFodAttributesFromSession(attributeType);
                                }
                            }

                            // getFodAttributesFromPreference falls back to the bundled file
                            // itself, so the result is null only if that file yields null.
                            if (fodConfigArray == null) {
                                // if cloud config or preference is not able to be fetched, get FOD config from local
                                fodConfigArray = getFodAttributesFromPreference(attributeType);
                            }

                            // send FOD attributes to FODThresholdCallback to verify fod supported for current phone or not
                            sendFodAttributesCallback(fodConfigArray, listener);
                        } else {
                            // send FOD attributes to FODThresholdCallback to verify fod supported for current phone or not
                            sendFodAttributesCallback(fodConfigArray, listener);
                        }
                    }
                } else {
                    // send FOD attributes to FODThresholdCallback to verify fod supported for current phone or not
                    sendFodAttributesCallback(fodConfigArray, listener);
                }
            }
        }

    }

    /**
     * get base url from preference
     *
     * @param attributeType to identify which base url is needed
     * @return baseUrl required configuration
     */
    public static String getBaseUrlFromPreference(AttributeType attributeType) {
        Object[] args = new Object[0];
        logger.info("getBaseUrlFromPreferenceMemory", args);

        // Types other than UPTHERE and ANALYTICS return an empty string.
        String baseUrl = "";
        if (attributeType == UPTHERE_ATTRIBUTE) {
            // The production URL is the default until a server fetch stores a non-empty URL.
            baseUrl = AppSettings.getPreferences().getString("KEY_BASE_URL_UPTHERE", "https://prod.auth-service.example/authrouter/");
        } else if (attributeType == ANALYTICS_ATTRIBUTE) {
            // default url prod url
            baseUrl = AppSettings.getPreferences().getString("KEY_URL_ANALYTICS", "https://prod-gateway.auth-service.example/logreceiver/receiver/v1/http/RECEIVER_ID_PLACEHOLDER");
        }

        return baseUrl;
    }

    /**
     * get fod attributes from preference
     *
     * @param attributeType to identify which base url is needed
     * @return FOD supported makes and models array
     */
    public static AndroidFodConfig getFodAttributesFromPreference(AttributeType attributeType) {
        Object[] args = new Object[0];
        logger.info("getFODAttributesFromPreferenceMemory", args);

        AndroidFodConfig fodAttributes = null;
        // Any type other than FOD returns null without reading preferences.
        if (attributeType == FOD_ATTRIBUTE) {

            String fodAttributesStr = AppSettings.getPreferences().getString("KEY_CONFIG_FOD_ATTRIBUTES", "");

            if (!TextUtils.isEmpty(fodAttributesStr)) {
                fodAttributes = new Gson().fromJson(fodAttributesStr, AndroidFodConfig.class);
            }

            // Covers both an empty stored string and JSON that Gson maps to null.
            if (fodAttributes == null) {

                // no cloud config data available, fetch it locally
                InputStreamReader inputReader = new InputStreamReader(App.instance.getResources().openRawResource(R.raw.fod_local_config));
                fodAttributes = new Gson().fromJson(inputReader, AndroidFodConfig.class);
            }
        }

        return fodAttributes;
    }

    /**
     * get base url from session variable
     *
     * @param attributeType to identify which base url is needed
     * @return base url
     */
    public static String getBaseUrlFromSession(AttributeType attributeType) {
        Object[] args = new Object[0];
        logger.info("getBaseUrlFromSessionMemory", args);

        String baseUrl = "";
        RemoteConfig appConfig = App.appConfig;
        if (appConfig != null) {
            // Assumes getData() and getConfig() are non-null once appConfig exists; null values
            // there throw here.
            ServiceUrls serviceUrls = appConfig.getData().getConfig().getServiceUrls();

            if (serviceUrls != null) {
                if (attributeType == UPTHERE_ATTRIBUTE) {
                    baseUrl = serviceUrls.getUpthereUrl();
                } else if (attributeType == ANALYTICS_ATTRIBUTE) {
                    // Analytics uses the dorreza URL field.
                    baseUrl = serviceUrls.getDorrezaUrl();
                }
            }
        }

        return baseUrl;
    }

    /**
     * get fod attributes from session variable
     *
     * @param attributeType to identify which base url is needed
     * @return FOD supported makes and models array
     */
    public static AndroidFodConfig getFodAttributesFromSession(AttributeType attributeType) {
        Object[] args = new Object[0];
        logger.info("getFODAttributesFromSessionMemory", args);

        if (App.localConfig == null) {
            // no cloud config data available, fetch it locally
            InputStreamReader inputReader = new InputStreamReader(App.instance.getResources().openRawResource(R.raw.fod_local_config_updated));
            App.localConfig = new Gson().fromJson(inputReader, RemoteConfig.class);
        }

        RemoteConfig cloudConfigEntries = App.appConfig;
        if (cloudConfigEntries != null) {
            ChargerComponent chargerComponent = cloudConfigEntries.getData().getConfig().getChargerComponent();

            if ((chargerComponent != null) && (chargerComponent.getFodAttributes() != null) && (attributeType == FOD_ATTRIBUTE)) {
                // Only a charger component that carries FOD attributes yields data.
                return chargerComponent.getFodAttributes().getAndroid();
            }
        }
        return null;
    }


    /**
     * used to create okhttp3 client with cellular network socketfactory
     *
     * @param attributeType to identify which base url is needed
     * @param rebindToNetwork if "TRUE", the process is bound to the wifi network when no cellular client can be created
     * @return okhttp3 client with cellular network socketfactory
     */
    public static OkHttpClient getOkHttpClient(AttributeType attributeType, boolean rebindToNetwork) {
        Object[] args = new Object[1];
        args[0] = rebindToNetwork;
        logger.info("ApiClient getOkhttpClient: rebindToNetwork - %s", args);

        OkHttpClient okHttpClient = null;

        // Now create client with configured socket factory information, which is required for external network calls like cloud config requests
        try {
            Network network = CloudConfigApiClient.getCellularNetwork(3);
            if (network != null) {
                // Custom DNS class that uses the cellular socket factory for external calls
                NetworkDns networkDnsWithCellularSocket = NetworkDns.getInstance();
                // This writes to the shared NetworkDns instance, so the network from the latest
                // call applies to every client that uses it.
                networkDnsWithCellularSocket.network = network;

                SocketFactory socketFactory = network.getSocketFactory();
                if (socketFactory != null) {
                    logger.info("ApiClient getOkhttpClient --> Setting CELLULAR SocketFactory for External Servers");
                    if (attributeType == UPTHERE_ATTRIBUTE) {
                        // Only UPTHERE clients get ConnectedCallbackTask, in both the cellular and
                        // the default branch.
                        okHttpClient = new OkHttpClient.Builder().socketFactory(socketFactory).dns(networkDnsWithCellularSocket).addInterceptor(new ConnectedCallbackTask()).build();
                    } else {
                        okHttpClient = new OkHttpClient.Builder().socketFactory(socketFactory).dns(networkDnsWithCellularSocket).build();
                    }
                }
            }

        } catch (Exception ex) {
            String getOkHTTPClient = "ApiClient getOkhttpClient : CELLULAR SocketFactory error - " + ex.getMessage();
            Object[] args1 = new Object[0];
            logger.error(getOkHTTPClient, args1);
        }

        if (okHttpClient == null) {
            // bind default connection 'wifi' to process
            if (rebindToNetwork) {
                // Binding the process changes the default network for every connection the app
                // makes afterwards, not just this client.
                setDefaultNetworkToWifi(3);
            }

            // Now, since there is no CELLULAR socket, just initialize default okhttpClient
            Object[] args1 = new Object[0];
            logger.info("ApiClient getOkhttpClient setting default socketfactory", args1);
            if (attributeType == UPTHERE_ATTRIBUTE) {
                okHttpClient = new OkHttpClient.Builder().addInterceptor(new ConnectedCallbackTask()).build();
            } else {
                okHttpClient = new OkHttpClient.Builder().build();
            }
        }

        return okHttpClient;
    }

    /**
     * used to fetch cloud config data from server
     *
     * @param attributeType to identify which base url is needed
     * @param retryCount number of retries
     * @return 'true' if config update exists, otherwise 'false'
     */
    public static boolean fetchCloudConfig(AttributeType attributeType, int retryCount) {
        boolean configUpdateExists = false;

        Object[] args = new Object[2];
        args[0] = retryCount;
        args[1] = attributeType;
        logger.info("fetchDataFromCloudConfig retryCount : %s, client : %s", args);

        // To synchronize the response & result, used latch technique.
        final boolean[] isResponseSuccessful = {false};
        final boolean[] configUpdatePresent = {false};
        final String[] remoteErrorMessage = {"Unknown"};
        final CountDownLatch latch = new CountDownLatch(1);

        // retries bind the process to wifi and check the cellular internet connection
        boolean rebindToNetwork = retryCount != 0;

        Retrofit.Builder builder = new Retrofit.Builder();
        // The logging flag is false here, so no interceptor is added.
        builder.client(getOkHttpClientForConfigService(rebindToNetwork, false));
        builder.baseUrl(AppSettings.cloudUrl("https://config.settings-service.example/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit apiRetrofit = builder.build();

        logger.info("fetchDataFromCloudConfig: retrofit call getURLFromConfig");
        Call<RemoteConfig> apiCall = apiRetrofit.create(ApiInterface.class).getDataFromCloudConfig();
        apiCall.enqueue(new Callback<RemoteConfig>() {

            @Override
            public void onResponse(Call<RemoteConfig> call, retrofit2.Response<RemoteConfig> response) {
                Object[] args = new Object[1];
                args[0] = response.raw().isSuccessful();
                logger.info("fetchDataFromCloudConfig : onResponse : successful : %s", args);

                if (response.raw().isSuccessful()) {
                    isResponseSuccessful[0] = true;

                    RemoteConfig cloudConfigEntries = response.body();
                    // Replaces the session config even when the body is null, which makes later
                    // session URL lookups return "".
                    App.appConfig = cloudConfigEntries;

                    // save cloud config service response in preferences
                    logger.info("saveCloudConfigDataInPreferenceMemory");
                    if (cloudConfigEntries == null) {
                        errorMessage = "Base Data Not Available";
                    } else {
                        ServiceUrls serviceUrls = cloudConfigEntries.getData().getConfig().getServiceUrls();
                        ChargerComponent chargerComponent = cloudConfigEntries.getData().getConfig().getChargerComponent();
                        String upthereUrl;
                        String analyticsUrl;
                        if (serviceUrls != null) {
                            upthereUrl = serviceUrls.getUpthereUrl();
                            analyticsUrl = serviceUrls.getDorrezaUrl();
                        } else {
                            upthereUrl = "";
                            analyticsUrl = "";
                        }
                        AndroidFodConfig savedFodAttributes;
                        if ((chargerComponent != null) && (chargerComponent.getFodAttributes() != null)) {
                            // Only a charger component that carries FOD attributes yields data.
                            savedFodAttributes = chargerComponent.getFodAttributes().getAndroid();
                        } else {
                            savedFodAttributes = null;
                        }
                        // Only non-empty values overwrite stored URLs, so a partial response keeps
                        // earlier values.
                        if (!TextUtils.isEmpty(upthereUrl)) {
                            SharedPreferences.Editor upthereEditor = AppSettings.getPreferences().edit();
                            upthereEditor.putString("KEY_BASE_URL_UPTHERE", upthereUrl);
                            upthereEditor.apply();
                        }
                        if (!TextUtils.isEmpty(analyticsUrl)) {
                            SharedPreferences.Editor analyticsEditor = AppSettings.getPreferences().edit();
                            analyticsEditor.putString("KEY_URL_ANALYTICS", analyticsUrl);
                            analyticsEditor.apply();
                        }
                        if (savedFodAttributes != null) {
                            AppSettings.saveFodAttributes(savedFodAttributes);
                        }
                        // The fetch date is refreshed if any attribute was present, even one other
                        // than the requested type. That restarts the 3-day window.
                        if (!TextUtils.isEmpty(upthereUrl) || !TextUtils.isEmpty(analyticsUrl) || savedFodAttributes != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            SharedPreferences.Editor dateEditor = AppSettings.getPreferences().edit();
                            dateEditor.putLong("KEY_SERVER_CONFIG_LAST_FETCHED_DATE", currentTimeMillis);
                            dateEditor.apply();
                        }
                        if ((attributeType == UPTHERE_ATTRIBUTE && TextUtils.isEmpty(upthereUrl))
                                || (attributeType == ANALYTICS_ATTRIBUTE && TextUtils.isEmpty(analyticsUrl))
                                || (attributeType == FOD_ATTRIBUTE && savedFodAttributes == null)) {
                            // errorMessage is static and is never cleared here, so a later success
                            // keeps the message from an earlier failure.
                            errorMessage = "Attribute Data Not Available";
                        }
                    }

                    // get base url or fod attributes from session
                    if ((attributeType == UPTHERE_ATTRIBUTE) || (attributeType == ANALYTICS_ATTRIBUTE)) {
                        if (!TextUtils.isEmpty(getBaseUrlFromSession(attributeType))) {
                            configUpdatePresent[0] = true;

                        } else {
                            // save error message
                            remoteErrorMessage[0] = errorMessage;
                        }
                    } else if (attributeType == FOD_ATTRIBUTE) {
                        // The FOD check reads App.appConfig, which now holds the response just
                        // received.
                        AndroidFodConfig fodAttributes = getFodAttributesFromSession(attributeType);
                        if (fodAttributes != null) {
                            configUpdatePresent[0] = true;
                        } else {
                            // save error message
                            remoteErrorMessage[0] = errorMessage;
                        }
                    }

                } else {
                    isResponseSuccessful[0] = false;

                    // save error message
                    remoteErrorMessage[0] = "Response Code : " + response.raw().code();

                    String responseErrorMsg = "fetchDataFromCloudConfig : onResponse : successful = false, response code = " + response.raw().code();
                    logger.info(responseErrorMsg);
                }

                // Must run on every response path; the await below has no timeout.
                latch.countDown();
            }

            @Override
            public void onFailure(Call<RemoteConfig> call, Throwable throwable) {
                if (throwable != null) {
                    remoteErrorMessage[0] = "Error Message : " + throwable.getMessage();
                    String error = "fetchDataFromCloudConfig : onFailure : " + throwable.getMessage();
                    logger.info(error);
                }

                String failureText = "fetchDataFromCloudConfig : onFailure : retryCount : " + retryCount;
                logger.info(failureText);

                isResponseSuccessful[0] = false;

                latch.countDown();
            }
        });

        try {
            // Waits with no time limit. If interrupted, it goes on with whatever flags have been
            // set.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        String retryCountText = "fetchDataFromCloudConfig : after latch : retryCount : " + retryCount;
        logger.info(retryCountText);

        configUpdateExists = configUpdatePresent[0];
        // Retries only happen when the request fails. A successful response that lacks the
        // attribute is returned as false without a retry.
        if (!isResponseSuccessful[0]) {
            if (retryCount < 2) {
                configUpdateExists = fetchCloudConfig(attributeType, retryCount + 1);
                String retryCountText2 = "fetchDataFromCloudConfig : after retrials : retryCount : " + retryCount;
                logger.info(retryCountText2);
            }
        }

        return configUpdateExists;
    }

    /***
     * used to provide connected cellular network object to use for external ip access
     *
     * @return type of cellular network object
     */
    public static Network getCellularNetwork(int waitTimeInSecs) {
        Object[] args = new Object[0];
        logger.error("getCellularNetwork ", args);

        // 1. Check 'CELLULAR' is enabled
        // 2.Check 'CELLULAR' is connected
        logger.info("isCellularNetworkActive");

        ConnectivityManager connManager = (ConnectivityManager) App2.contextSource.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] allNetworks = connManager.getAllNetworks();
        NetworkInfo info;
        boolean isMobileConn = false;

        for (Network network : allNetworks) {
            info = connManager.getNetworkInfo(network);
            // Assumes getNetworkInfo is non-null for each listed network.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isMobileConn |= info.isConnected();
            }
        }

        String cellularBoundText = "isCellularNetworkActive isMobileConn = " + isMobileConn;
        Object[] args1 = new Object[0];
        logger.info(cellularBoundText, args1);

        // Returning early avoids registering a callback that could only run out the timeout.
        if (!isMobileConn) {
            return null;
        }

        final Network[] returnNetwork = new Network[1];
        final CountDownLatch latch = new CountDownLatch(1);
        App2.contextSource.getContext();
        final ConnectivityManager cm = (ConnectivityManager) App2.contextSource.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        if (cm != null) {
            cm.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    returnNetwork[0] = network;

                    latch.countDown();
                    // Unregistering right after the first onAvailable keeps the callback from
                    // firing again. If no network arrives before the timeout, the callback stays
                    // registered.
                    cm.unregisterNetworkCallback(this);
                }
            });
        }

        long waitTimeoutValue = waitTimeInSecs;
        try {
            latch.await(waitTimeoutValue, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stays null if the wait times out.
        return returnNetwork[0];
    }

    /**
     * To provide the shared Retrofit instance with the bearer header interceptor
     *
     * @return authRetrofit
     */
    public static Retrofit getAuthRetrofit() {
        // Lazily created and not synchronized; two threads arriving at the same time can each
        // build an instance.
        if (authRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(new OkHttpClient.Builder().addInterceptor(new BearerInterceptor()).build());
            builder.baseUrl(AppSettings.cloudUrl("https://prod.auth-service.example/authrouter/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            authRetrofit = builder.build();
        }
        return authRetrofit;
    }

    /**
     * To get Instance of Okhttp Client used for cloud config service api calling
     *
     * @param rebindToNetwork if "TRUE", the cellular internet connection is checked and the process is bound to the wifi network when no cellular client can be used
     * @return Instance of Okhttp Client
     */
    public static OkHttpClient getOkHttpClientForConfigService(boolean rebindToNetwork, boolean enableLoggingInterceptor) {
        Object[] args = new Object[1];
        args[0] = rebindToNetwork;
        logger.info("ApiClient getOkhttpClientForConfigService: retry - %s", args);

        OkHttpClient okHttpClient = null;

        // Now create client with configured socket factory information, which is required for external network calls like cloud config requests
        try {
            Network network = CloudConfigApiClient.getCellularNetwork(5);
            if (network != null) {
                // Custom DNS class that uses the cellular socket factory for external calls
                NetworkDns networkDnsWithCellularSocket = NetworkDns.getInstance();
                networkDnsWithCellularSocket.network = network;

                SocketFactory socketFactory = network.getSocketFactory();
                if (socketFactory != null) {
                    logger.info("ApiClient getOkhttpClientForConfigService --> Setting CELLULAR SocketFactory for External Servers");
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().socketFactory(socketFactory).dns(networkDnsWithCellularSocket).connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS).callTimeout(30000L, TimeUnit.MILLISECONDS);
                    if (enableLoggingInterceptor) {
                        // LoggingInterceptor goes on the cellular client and HeaderInterceptor on
                        // the default client, both under the same flag.
                        clientBuilder.addInterceptor(new LoggingInterceptor());
                    }
                    okHttpClient = clientBuilder.build();

                    logger.info("ApiClient getOkhttpClientForConfigService: connectTimeout - " + okHttpClient.connectTimeoutMillis() + " readTimeout - " + okHttpClient.readTimeoutMillis());
                }
            }

            // check for cellular internet connection
            if (rebindToNetwork && (okHttpClient != null)) {
                boolean internetConnectionAvialble = false;
                try {
                    // check for cellular internet connection
                    Request request = new Request.Builder().url("http://www.google.com").build();
                    // Synchronous call; it must not run on the main thread. The response is not
                    // closed here.
                    Response response = okHttpClient.newCall(request).execute();
                    internetConnectionAvialble = response.isSuccessful();

                    Object[] args1 = new Object[1];
                    args1[0] = internetConnectionAvialble;
                    logger.info("ApiClient getOkhttpClientForConfigService: cellular internet connection available - %s", args1);
                } catch (IOException ex) {
                    String getOkHTTPClient = "ApiClient getOkhttpClientForConfigService: Error checking internet connection. EXCEPTION = " + ex.getLocalizedMessage();
                    Object[] args1 = new Object[0];
                    logger.error(getOkHTTPClient, args1);
                }

                if (!internetConnectionAvialble) {
                    // A failed probe throws the cellular client away, so the Wi-Fi rebind and
                    // default client below are used.
                    okHttpClient = null;
                }
            }

        } catch (Exception ex) {
            String getOkHTTPClient = "ApiClient getOkhttpClientForConfigService : CELLULAR SocketFactory error - " + ex.getMessage();
            Object[] args1 = new Object[0];
            logger.error(getOkHTTPClient, args1);
        }

        if (okHttpClient == null) {
            // bind the default connection 'wifi' to the process
            if (rebindToNetwork) {
                setDefaultNetworkToWifi(5);
            }

            // Now, since there is no CELLULAR socket, just initialize default okhttpClient
            Object[] args1 = new Object[0];
            logger.info("ApiClient getOkhttpClientForConfigService setting default socketfactory", args1);
            // Unlike the cellular client, this one sets no callTimeout.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(30000L, TimeUnit.MILLISECONDS);
            if (enableLoggingInterceptor) {
                clientBuilder.addInterceptor(new HeaderInterceptor());
            }
            okHttpClient = clientBuilder.build();
        }

        return okHttpClient;
    }

    /***
     * To add the bearer token header to the request
     *
     * @param chain interceptor
     * @return response of the request with the appended header
     */
    public static Response addBearerHeader(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        // Adds the header on every request; a null token is sent as the text "Bearer null".
        Request appendedHeaderRequest = original.newBuilder().addHeader("Authorization", "Bearer " + App.accessToken).build();
        return chain.proceed(appendedHeaderRequest);
    }

    /**
     * send recovery code
     *
     * @param userAddress request containing the user email
     * @param callback    recovery callback object
     */
    public static void sendRecoveryCode(UserEmailRequest userAddress, ResponseCallback callback) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(CloudConfigApiClient.getOkHttpClientForConfigService(false, true));
        builder.baseUrl(AppSettings.cloudUrl("https://api.device-service.example/recovery/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit clientRetrofit = builder.build();

        Call<ResponseBody> responseBodyApiCall = clientRetrofit.create(ApiInterface.class).getRecoveryCode(userAddress);
        responseBodyApiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                callback.onResponse(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (throwable != null) {
                    Object[] args = new Object[1];
                    args[0] = throwable.getMessage();
                    logger.error("Unable to send analytics logs : error : %s", args);
                }
                // A request that got no answer reaches the caller as an error response, as an
                // HTTP error does, so its screen leaves the waiting state.
                callback.onResponse(retrofit2.Response.error(503, ResponseBody.create(null, "")));
            }
        });
    }

    /**
     * used to process config task for the Upthere base url
     *
     * @param callback      config callback object
     */
    public static void fetchConfigAsync(CloudConfigCallback callback) {
        AttributeType attributeType = UPTHERE_ATTRIBUTE;
        ConfigFetchTask task = new ConfigFetchTask();
        task.forceFetch = false;
        task.callback = callback;
        task.attributeType = attributeType;
        // Runs on the single executor thread, queued behind any earlier tasks.
        executor.submit(task);
    }

    /***
     * to bind default network to wifi network
     *
     * @param waitTimeInSecs timeout for binding connection
     */
    public static void setDefaultNetworkToWifi(int waitTimeInSecs) {
        Object[] args = new Object[0];
        logger.error("ApiClient setDefaultNetworkToWiFi ", args);

        if (App.instance.getApplicationContext() != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) App.instance.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final CountDownLatch latch = new CountDownLatch(1);

                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

                connectivityManager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        String methodText = "ApiClient setDefaultNetworkToWiFi registerNetworkCallback network = " + network.toString();
                        Object[] args1 = new Object[0];
                        logger.error(methodText, args1);

                        // Binding applies to the whole process, so all later sockets use Wi-Fi
                        // until the binding is changed.
                        connectivityManager.bindProcessToNetwork(network);

                        connectivityManager.unregisterNetworkCallback(this);
                        latch.countDown();
                    }
                });

                long waitTimeoutValue = waitTimeInSecs;
                try {
                    latch.await(waitTimeoutValue, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same as fetchConfigAsync: the callback gets the client for the Upthere base URL.
     */
    public static void execute(CloudConfigCallback callback) {
        fetchConfigAsync(callback);
    }
}
