/*
 * Turns app events into SumoLog records and posts them to an analytics endpoint in the background.
 * reportSuccess and reportFailure first check the analytics setting. They then fill category,
 * status, operation and category-specific fields from shared preferences and device state, and
 * pass the record to submitLog. submitLog queues a LogBuildTask on a one-thread executor, which
 * adds app and device details and calls sendWithRetry. sendWithRetry gets its client and request
 * key from the static fields retrofitClient and sessionId, blocks on latches for the config fetch
 * and the HTTP call, and resends once after a failed request.
 */
package analytics;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.n_2;

import app.backup.BackupPreferences;

import callbacks.AnalyticsClientCallback;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;

import app.device.Actions;

import base.App2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.cloudconfig.CloudConfigApiClient;

import timber.log.Timber;

import okhttp3.ResponseBody;

import app.prefs.AppSettings;
import app.prefs.HexCode;

import app.charger.support.DeviceHelper;

public final class AnalyticsReporter {

    /**
     * Request key passed as the first argument of sendAnalyticsLogs. It is cleared together with
     * retrofitClient before a retry, and while it is null or empty no request is made.
     */
    public static String sessionId;

    /**
     * A single worker thread builds and sends records one at a time, in the order they were
     * submitted. sendWithRetry blocks this thread on its latches, so a slow request holds back
     * every record queued behind it.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);

    // region Public Methods
    public static void reportSuccess(AnalyticsEvents.AnalyticsCategory category, AnalyticsEvents.AnalyticsEvent event, String message) {

        // Builds a SUCCESS record. With analytics turned off nothing is built or queued, so none
        // of the preference or permission reads below take place.
        if (!AppSettings.isAnalyticsEnabled()) {
            return;
        }

        SumoLog log = new SumoLog();
        log.setMessageId(AnalyticsEvents.categoryCode(category));
        log.setStatus(AnalyticsEvents.statusCode(AnalyticsEvents.Status.SUCCESS));
        log.setOperation(AnalyticsEvents.eventCode(event));
        log.setMessage(message);

        // Only ONBOARDING and FIRMWARE_UPGRADE add extra fields; a record in any other category
        // carries just the four common values set above.
        if (category == AnalyticsEvents.AnalyticsCategory.ONBOARDING)
        {
            if (event == AnalyticsEvents.AnalyticsEvent.ONBOARDING_STARTED)
            {
                // For ONBOARDING_STARTED, App.lastChargingStatus is stored under bleStrength and
                // App.lastPowerStatus under count, as they stand.
                log.setRetryCount(AppSettings.getSharedPreferences().getInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_CURRENT_SESSION", 0));
                log.setBleStrength(App.lastChargingStatus);
                log.setCount(App.lastPowerStatus);
            }
            else if (event == AnalyticsEvents.AnalyticsEvent.ONBOARDING_COMPLETED)
            {
                log.setRetryCount(AppSettings.getSharedPreferences().getInt("KEY_CHARGER_CONFIGURATION_RETRY_COUNT_CURRENT_SESSION", 0));
                // connectionType is 1 when side link is enabled and 0 otherwise. Wifi security is
                // read only for 1, and the text NA is stored when no value is saved.
                int connectionType = AppSettings.isSideLinkEnabled() ? 1 : 0;
                log.setConnectionType(connectionType);

                if (connectionType == 1)
                {
                    log.setWifiSecurity(AppSettings.getSharedPreferences().getString("KEY_WIFI_SECURITY_FOR_SIDELINK_NETWORK", "NA"));
                }
            }
            else if (event == AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_STARTED)
            {
                // Backup setup keeps its own per-session retry counter, separate from the
                // charger-configuration one used above.
                log.setRetryCount(AppSettings.getSharedPreferences().getInt("KEY_BACKUP_SETUP_RETRY_COUNT_CURRENT_SESSION", 0));
            }
            else if (event == AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_COMPLETED)
            {
                log.setRetryCount(AppSettings.getSharedPreferences().getInt("KEY_BACKUP_SETUP_RETRY_COUNT_CURRENT_SESSION", 0));
                boolean storageAccess = DeviceHelper.hasStoragePermission(App.instance.getApplicationContext());
                boolean contactAccess = DeviceHelper.hasWriteContactsPermission();
                boolean locationAccess = DeviceHelper.hasLocationPermission(App.instance.getApplicationContext());
                boolean privateAccess = AppSettings.isPrivateAccessAllowed();
                int backupSetupSource = AppSettings.getSharedPreferences().getInt("KEY_BACKUP_SETUP_TRIGGER_SOURCE", 0);

                // signType is written only when private access is allowed: 0 when a signature is
                // required, 1 when it is not. Otherwise the field stays null.
                if (privateAccess)
                {
                    log.setSignType(AppSettings.isSignatureRequired() ? 0 : 1);
                }

                log.setPhotosAccess(storageAccess);
                log.setContactAccess(contactAccess);
                log.setLocationAccess(locationAccess);
                log.setPrivateAccess(privateAccess);
                log.setSource(backupSetupSource);
            }

        } else if (category == AnalyticsEvents.AnalyticsCategory.FIRMWARE_UPGRADE)
        {
            // The same upgrade context is added for failures in reportFailure. Without a stored
            // trigger source, the name Automatic goes to updateSourceCode. updateSource is 0 only
            // when the upgrade source equals FW_UPGRADE_SRC_BUNDLE, and 1 for any other value.
            int connectionType = AppSettings.isSideLinkEnabled() ? 1 : 0;
            String updateSourceName = AppSettings.getSharedPreferences().getString("KEY_FIRMWARE_UPDATE_TRIGGER_SOURCE", "Automatic");
            int fwUpdateSource = AnalyticsEvents.updateSourceCode(updateSourceName);
            int retryCount = AppSettings.getSharedPreferences().getInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", 0);
            int updateSource = AppSettings.getFirmwareUpgradeSource().equals("FW_UPGRADE_SRC_BUNDLE") ? 0 : 1;

            log.setConnectionType(connectionType);
            log.setUpgradeType(fwUpdateSource);
            log.setRetryCount(retryCount);
            log.setUpdateSource(updateSource);
        }

        // Returns as soon as the record is queued; enrichment and sending happen later on the
        // executor thread.
        submitLog(log);
    }

    // The same reports under the names and short enum forms some callers use.

    public static void reportSuccess(AnalyticsEvents.Category category, AnalyticsEvents.AnalyticsEvent event, String message) {
        reportSuccess(category.category, event, message);
    }

    public static void trackEvent(AnalyticsEvents.AnalyticsCategory category, AnalyticsEvents.AnalyticsEvent event, String message) {
        reportSuccess(category, event, message);
    }

    public static void logEvent(AnalyticsEvents.Category category, AnalyticsEvents.Action action, String message) {
        // This logEvent overload maps the short Action to its AnalyticsEvent and produces a
        // SUCCESS record.
        reportSuccess(category.category, action.event, message);
    }

    public static void logEvent(AnalyticsEvents.Category category, String categoryCode, AnalyticsEvents.Action action, String message) {
        // Although it shares the logEvent name, this overload sends a FAILED record, with
        // categoryCode becoming the error field.
        reportFailure(category.category, categoryCode, action.event, message);
    }

    public static void reportFailure(AnalyticsEvents.Category category, String categoryCode, AnalyticsEvents.AnalyticsEvent event, String message) {
        reportFailure(category.category, categoryCode, event, message);
    }

    public static void reportFailure(AnalyticsEvents.AnalyticsCategory category, String categoryCode, AnalyticsEvents.AnalyticsEvent event, String message) {
        // Builds a FAILED record. When analytics is turned off it returns before any filtering or
        // building.
        if (!AppSettings.isAnalyticsEnabled()) {
            return;
        }

        // After onboarding is complete, onboarding failures are dropped, except
        // BACKUP_SETUP_ERROR. For example, a side-link setup error raised after onboarding
        // produces no record.
        if ((category == AnalyticsEvents.AnalyticsCategory.ONBOARDING)
                && AppSettings.isOnboardingComplete()
                && (event != AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_ERROR)) {
            return;
        }

        SumoLog log = new SumoLog();
        log.setMessageId(AnalyticsEvents.categoryCode(category));
        log.setStatus(AnalyticsEvents.statusCode(AnalyticsEvents.Status.FAILED));
        log.setOperation(AnalyticsEvents.eventCode(event));
        log.setMessage(message);
        log.setError(categoryCode);

        if ((category == AnalyticsEvents.AnalyticsCategory.FIRMWARE_UPGRADE))
        {
            int connectionType = AppSettings.isSideLinkEnabled() ? 1 : 0;
            String updateSourceName = AppSettings.getSharedPreferences().getString("KEY_FIRMWARE_UPDATE_TRIGGER_SOURCE", "Automatic");
            int fwUpdateSource = AnalyticsEvents.updateSourceCode(updateSourceName);
            int retryCount = AppSettings.getSharedPreferences().getInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", 0);
            int updateSource = AppSettings.getFirmwareUpgradeSource().equals("FW_UPGRADE_SRC_BUNDLE") ? 0 : 1;

            log.setConnectionType(connectionType);
            log.setUpgradeType(fwUpdateSource);
            log.setRetryCount(retryCount);
            log.setUpdateSource(updateSource);
        }

        // Reboot diagnostics apply only to a firmware-upgrade FIRMWARE_REBOOT failure whose code
        // equals exactly Discovery failure.
        if ((category == AnalyticsEvents.AnalyticsCategory.FIRMWARE_UPGRADE)
            && (categoryCode.equals("Discovery failure"))
            && (event == AnalyticsEvents.AnalyticsEvent.FIRMWARE_REBOOT))
        {
            // Result: 0 when the phone reports no SSID, 2 when the SSID matches the expected
            // network, 1 for any other network. The expected network is the side-link SSID when
            // side link is on, otherwise the default SSID. Example: side link on, stored side-link
            // SSID Home, current SSID Guest gives 1.
            int wifiStatePostReboot = 0;
            String ssid = DeviceHelper.getWifiSsid();
            boolean isSidelinkEnabled = AppSettings.isSideLinkEnabled() ? true : false;
            if (!TextUtils.isEmpty(ssid))
            {
                if (isSidelinkEnabled)
                {
                    wifiStatePostReboot = ssid.equals(AppSettings.getSideLinkSsid()) ? 2 : 1;
                } else
                {
                    wifiStatePostReboot = ssid.equals(AppSettings.getDefaultSsid()) ? 2 : 1;
                }
            }

            log.setWifiStatePostReboot(wifiStatePostReboot);
        } else if ((category == AnalyticsEvents.AnalyticsCategory.ONBOARDING)
            && (categoryCode.equals(AnalyticsEvents.errorCode(AnalyticsEvents.ErrorType.SIDELINK_SETUP_ERROR))
            && (message.equals("NOT_ABLE_TO_JOIN_SIDE_LINK") || message.equals("SIDE_LINK_WRONG_PASSWORD"))))
        {
            // Reached only for side-link setup errors whose message is NOT_ABLE_TO_JOIN_SIDE_LINK
            // or SIDE_LINK_WRONG_PASSWORD. When App.settingsHolder is null, wifi security stays
            // unset.
            HexCode settingsHolder = App.settingsHolder;
            if (settingsHolder != null) {
                log.setWifiSecurity(DeviceHelper.toWifiSecurityType(settingsHolder));
            }
        }

        submitLog(log);
    }
    // endregion

    public static void submitLog(SumoLog log) {
        // The task reads its log field only when it runs, so a record changed after submission is
        // sent with those changes.
        LogBuildTask task = new LogBuildTask();
        task.log = log;

        executor.submit(task);
    }

    /**
     * Runs on the executor and adds app version, platform and device details to the record before
     * sending it. An exception while filling drops the record: it is logged and nothing is sent.
     */
    public static final class LogBuildTask implements Runnable {
        public SumoLog log;

        @Override
        public void run() {
            SumoLog logToSend = null;

            // A task whose log was never set skips this block and ends in the error branch below.
            if (log != null) {
                try {
                    log.setFixedAppVersion();
                    log.setAndroidPlatform();
                    log.setOsVersion(Build.VERSION.RELEASE);
                    log.setManufacturer(Build.MANUFACTURER);
                    log.setModel(Build.MODEL);

                    // ANDROID_ID, the stored name and the serial are passed through
                    // DeviceHelper.md5WithSalt rather than sent as read.
                    String id = Settings.Secure.getString(
                            App.instance.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    log.setPhoneId(DeviceHelper.md5WithSalt(id));

                    // The record's session id comes from App.sessionUuid, not from this class's
                    // static sessionId, which is the request key.
                    log.setSessionId(App.sessionUuid);

                    // Read from App2's component; a failure here abandons the record like any
                    // other exception in this block.
                    BackupPreferences backupPreferences = App2.appComponent.backupPreferences();

                    // Each optional value is stored only when it is non-empty, so missing values
                    // stay null in the record instead of becoming empty strings.
                    if (!TextUtils.isEmpty(AppSettings.getDorrezaName())) {
                        log.setDorrezaName(DeviceHelper.md5WithSalt(AppSettings.getDorrezaName()));
                    }
                    // The device type setting passes through n_2.d, and only a non-empty result is
                    // stored.
                    String dwDeviceType = n_2.d(AppSettings.getDeviceTypeSetting());
                    if (!TextUtils.isEmpty(dwDeviceType)) {
                        log.setDwDeviceType(dwDeviceType);
                    }
                    if (!TextUtils.isEmpty(backupPreferences.getFirmwareVersion())) {
                        log.setFirmwareVersion(backupPreferences.getFirmwareVersion());
                    }
                    String dorrezaSerial = AppSettings.getDorrezaSerial();
                    if (!TextUtils.isEmpty(dorrezaSerial)) {
                        log.setDorrezaSerial(DeviceHelper.md5WithSalt(dorrezaSerial));
                    }

                    String userType = AppSettings.getUserType();
                    if (!TextUtils.isEmpty(userType)) {
                        log.setUserType(userType);
                    }

                    logToSend = log;
                } catch (Exception ex) {
                    Timber.Forest.d("Cannot create sumo logs " + ex.getMessage());
                }
            }

            if (logToSend != null) {
                // Starts at retry count 0, so the first attempt uses any cached client and does
                // not force a config fetch.
                AnalyticsReporter.sendWithRetry(logToSend, 0);
            } else {
                Timber.Forest.e("Error while serializing the Analytics data");
            }
        }
    }

    /**
     * Retrofit client for the analytics endpoint, shared across all sends. When it is null,
     * sendWithRetry requests one before sending.
     */
    public static Retrofit retrofitClient;

    /**
     * Blocking from the caller's view: it returns only after the client request, if one is needed,
     * and the HTTP call have both finished.
     */
    public static void sendWithRetry(SumoLog log, int retryCount) {

        Timber.Forest.d("makeNetworkCall : retryCount = %d", retryCount);

        // retryCount 0 means a first attempt, which lets the config fetch run unforced. retryCount
        // 1 means a retry, and it sets forceFetch so fresh client settings are requested.
        boolean rebindToNetwork = (retryCount != 0);
        Timber.Forest.d("getAnalyticsRetrofitClient: rebindToNetwork - %s", rebindToNetwork);

        if (retrofitClient == null) {

            // Request the analytics client and wait until the callback releases the latch
            final CountDownLatch latch = new CountDownLatch(1);
            // The callback holds the latch, and this thread waits with no timeout until it is
            // counted down. An interrupt ends the wait early and execution continues with whatever
            // client is present.
            AnalyticsClientCallback callback = new AnalyticsClientCallback(latch);
            CloudConfigApiClient.ConfigFetchTask task = new CloudConfigApiClient.ConfigFetchTask();
            task.callback = callback;
            task.attributeType = Actions.AttributeType.ANALYTICS_ATTRIBUTE;
            task.forceFetch = rebindToNetwork;
            CloudConfigApiClient.executor.submit(task);

            try {
                latch.await();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // After the wait, a missing client or an empty key drops the record without a retry.
        Retrofit client = retrofitClient;
        final String apiKey = sessionId;
        if (client != null && !TextUtils.isEmpty(apiKey)) {

            final ApiInterface apiInterface = client.create(ApiInterface.class);

            // Set to false when the request itself fails
            final boolean[] isSuccessful = new boolean[]{true};
            // The latch makes the enqueued call blocking. Counting down after the flag is written,
            // and awaiting before it is read, also make that write visible to this thread.
            final CountDownLatch latch = new CountDownLatch(1);
            apiInterface.sendAnalyticsLogs(sessionId, log).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    if (t != null) {
                        Timber.Forest.e("Unable to send analytics logs : error : %s", t.getMessage());
                    }

                    isSuccessful[0] = false;
                    latch.countDown();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // An HTTP error status still counts as delivered. Only onFailure clears the
                    // flag, so a non-2xx response is logged and never retried.
                    if (response.raw().isSuccessful()) {
                        Timber.Forest.d("Analytics response : successful");
                    } else {
                        Timber.Forest.d("Analytics response : %s", response.raw().message());
                    }

                    latch.countDown();
                }
            });

            try {
                latch.await();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // Retry once with a freshly requested client
            if (!isSuccessful[0] && (retryCount == 0)) {
                // Clearing both fields forces the retry to fetch a new client. Example: the first
                // post fails at retryCount 0, the fields are cleared and it resends at 1. If that
                // also fails, the record is dropped, because retries happen only from 0.
                retrofitClient = null;
                sessionId = null;
                sendWithRetry(log, retryCount + 1);
            }
        }
    }

    public static void report(SumoLog log) {
        // Same path as submitLog, for callers that build their own SumoLog.
        submitLog(log);
    }
}
