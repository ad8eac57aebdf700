/*
 * Represents one charger reached over HTTP at hostName and port, and turns its asynchronous REST
 * calls into blocking methods. Most methods build the base URL, enqueue a request through the
 * ApiManager or AuthServiceHolder taken from serviceProvider, and wait on a CountDownLatch for up
 * to 60 units of BleOperations.TIMEOUT_UNIT. Meanwhile a callback fills a Result holder and moves
 * the inherited connection state. A login must come first: localConnect or localLogin, or
 * connectDeviceUser followed by connect2, which supplies the deviceUserId and deviceUserAuthCode
 * that storage-usage requests send. Firmware checks cache the current version, the bundle info,
 * the cloud info and the SHA-256 values in fields, and download and upload report to a listener
 * that is cast to FirmwareUpgradeService.
 */
package callbacks;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import api.ApiManager;
import api.FileRequestBody;
import base.App2;
import auth.AuthServiceHolder;
import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import ble.api.BleOperations;
import network.ConnectivityHelper;
import app.di.AppComponent;
import download.DownloadTask;
import error.ErrorDetails;
import retrofit2.Call;
import com.google.gson.Gson;
import logging.Logger;
import model.DeviceUsersResponse;
import model.FirmwareInfo;
import model.UsersResponse;
import model.VersionResponse;
import app.os3.OS3Helper;
import rest.PathBuilder;
import id.LocalLoginResponse;
import id.LoginResponse;
import id.LogoutResponse;
import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;
import upgrade.UpgradeListener;
import util.Preconditions;

import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;
import com.valtalix.everest.sdk.os3.model.status.Status2;
import com.valtalix.everest.sdk.os3.retrofit.device.ExternalService;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Implements model.Charger on top of StorageLocation; serial, name, state and errorStatus live in
 * the superclass. Every remote call reads hostName and port at call time through getBaseUrl, so
 * changing either redirects only later calls.
 */
@SuppressWarnings({"unchecked", "CatchMayIgnoreException"})
public final class OS3StorageLocation extends StorageLocation implements model.Charger {

    // Supplies the AuthServiceHolder (getDeviceInfo) used for login and logout, and the ApiManager
    // (getConnectionState) used for every other request; taken from the app component at
    // construction.
    public final BleOperations serviceProvider;
    /** serviceProvider under the names callers use. */
    public final BleOperations apiClient;
    // Like apiClient, this field and the next hold the same instance as serviceProvider through
    // the chained assignment in the constructor.
    public final BleOperations restClientFactory;
    public final BleOperations clientFactory;
    // Preferences read for the local HTTP password and the stored firmware version, and written
    // with the firmware version keys set by the update checks.
    public final BackupPreferences settings;
    // Defaults come from AppSettings when the object is built; constructors taking a hostName
    // overwrite it, while port changes only through setPort.
    public String hostName = app.prefs.AppSettings.getKnownIpAddress();
    public int port = app.prefs.AppSettings.getKnownPort();
    // Credentials for localLogin; localConnect fills both only when both are still null.
    public String username;
    public String password;
    // Set by connectDeviceUser, checked by connect2 and sent with every storage_usage request;
    // both must be non-empty before connect2 will log in.
    public String deviceUserId;
    public String deviceUserAuthCode;
    public String serviceType;
    public String modelName;
    public String modelNumber;
    // Last URL built by getBaseUrl; read only by toString, so it stays null until the first
    // request.
    public String url;
    // Cache for getCurrentFirmwareVersion2: null or empty makes the next call query the device,
    // and the update checks clear it to force a refresh.
    public String currentFirmwareVersion;
    // Expected SHA-256 of the firmware image, overwritten by each bundle or cloud check;
    // downloadFirmware2 accepts a download only when its checksum equals this value.
    public String latestFirmwareSha;
    // Hash of the bundled firmware binary, computed once and then reused; an empty value makes the
    // next bundle check hash the file again.
    public String localFirmwareSha;
    // Cloud update info, valid only together with latestFirmwareUpgradeInfoUrl;
    // getLatestFirmwareUpgradeInfo2 refetches when the URL differs.
    public FirmwareInfo latestFirmwareUpgradeInfo;
    // Parsed from control.json on the first bundle check and kept for every later call, whatever
    // path those calls pass.
    public FirmwareInfo bundleFirmwareUpgradeInfo;
    public String latestFirmwareUpgradeInfoUrl;
    // Zero means not yet known, so getTotalSpace2 keeps asking the device until it gets a nonzero
    // total.
    public long totalSpace = 0;
    /** Network address the device was resolved at during discovery. */
    public java.net.InetAddress address;

    // Chains to the state constructor with DISCOVERED, then replaces the hostName default taken
    // from AppSettings.
    public OS3StorageLocation(String serial, String name, String hostName) {
        this(serial, name, ConnectionState.DISCOVERED);
        this.hostName = hostName;
        Logger.instance.logInfo(" OS3StorageLocation = " + this + " HostName = " + hostName);
    }

    // Every other constructor ends here. It reads its collaborators from App2.appComponent, so the
    // app component must already exist when a location is created.
    public OS3StorageLocation(String serial, String name, ConnectionState connectionState) {
        super(serial, name, StorageType.OS3, connectionState);
        AppComponent appComponent = App2.appComponent;
        serviceProvider = appComponent.workerProvider.get();
        apiClient = restClientFactory = clientFactory = serviceProvider;
        settings = appComponent.fileReaderProvider.get();
    }

    // Used for a fully described discovered device; it sets the service metadata after the base
    // constructor has wired the collaborators.
    public OS3StorageLocation(String serial, String name, String hostName, String serviceType, String modelName, String modelNumber, ConnectionState connectionState) {
        this(serial, name, connectionState);
        this.hostName = hostName;
        this.serviceType = serviceType;
        this.modelName = modelName;
        this.modelNumber = modelNumber;

        Logger.instance.logInfo(" OS3StorageLocation = " + this + " HostName = " + hostName);
    }

    public String getBaseUrl() {

        url = String.format("http://%s:%s/", hostName, port);
        Logger.instance.logInfo(" URL = " + url + " HostName = " + hostName);

        return url;
    }

    @Override
    public final StorageType getStorageType() {
        return StorageType.OS3;
    }

    // Fills default credentials and then forces a local login, so it runs even when the state is
    // already CONNECTED or CONNECTING.
    public void localConnect() throws Throwable {

        // Defaults apply only when both are null; if only one was set, both are kept as they are.
        if (this.username == null && this.password == null) {
            this.username = "admin";

            Logger.instance.log("localConnect : isDWHTTPPasswordChanged = " + this.settings.isDwHttpPasswordChanged);

            if (this.settings.isDwHttpPasswordChanged) {
                this.password = this.settings.dwHttpPassword;
            } else {
                // An empty password is used while settings report that the HTTP password was never
                // changed.
                this.password = "";
            }
        }
        localLogin(this.username, this.password, true);
    }

    // Sets CONNECTING, posts username and password to local_login and blocks until the callback or
    // the 60-unit timeout. On success it ends CONNECTED; otherwise it sets ERROR and errorStatus
    // and throws the callback's throwable, an OS3Exception for an unsuccessful response, or a
    // timeout OS3Exception.
    public void localLogin(String username, String password, boolean forceLogin) throws Throwable {

        Logger.instance.log("localConnect : with password - " + !TextUtils.isEmpty(password) + " , force = " + forceLogin);

        // Without forceLogin the call returns quietly when a session exists or is in progress, and
        // also when the device is UNDISCOVERED.
        if (!forceLogin
                && (state == ConnectionState.UNDISCOVERED
                || state == ConnectionState.CONNECTING
                || state == ConnectionState.CONNECTED)) {
            return;
        }

        // Carries the failure from the callback thread back to this thread; the latch marks when
        // it is ready.
        BleOperations.Result<Throwable> result = new BleOperations.Result<>();
        final CountDownLatch latch = new CountDownLatch(1);

        ConnectionState connectionState = ConnectionState.CONNECTING;
        setState(connectionState);

        AuthServiceHolder authServiceHolder = serviceProvider.getDeviceInfo();
        String url = getBaseUrl();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {

                // An OS3Exception whose HTTP status is "401" becomes LOGIN_AUTH_ERROR, so callers
                // can tell rejected credentials apart from any other LOGIN_FAILED cause.
                if (throwable instanceof OS3Exception
                        && ((OS3Exception) throwable).status != null
                        && ((OS3Exception) throwable).status.getHttpStatusCode().equals("401")) {
                    errorStatus = OperationStatus.LOGIN_AUTH_ERROR;
                    setState(ConnectionState.ERROR);
                } else {
                    errorStatus = OperationStatus.LOGIN_FAILED;
                    setState(ConnectionState.ERROR);
                }

                result.value = throwable;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object response) {

                // A response that arrives without error can still report an unsuccessful login,
                // which is turned into an exception here.
                if (!((LocalLoginResponse) response).getLocalLogin().isSuccess()) {
                    errorStatus = OperationStatus.LOGIN_FAILED;
                    setState(ConnectionState.ERROR);
                    result.value = new OS3Exception("Login operation failed!");
                } else {
                    setState(ConnectionState.CONNECTED);
                }
                latch.countDown();
            }
        };
        authServiceHolder.enqueue(authServiceHolder.localLoginService.get(PathBuilder.build(url, "local_login"), username, password, "json"), callback);
        // On timeout the request is not cancelled, so a callback arriving later can still change
        // the state after this exception is thrown.
        if (!latch.await(60, BleOperations.TIMEOUT_UNIT)) {
            errorStatus = OperationStatus.LOGIN_FAILED;
            setState(ConnectionState.ERROR);
            throw new OS3Exception("Login operation timed out!");
        }

        // Rethrows on the calling thread whatever the callback stored.
        if (result.value != null) {
            throw result.value;
        }
    }

    // Logs in with the device-user id and auth code at the login endpoint, using the same latch
    // pattern as localLogin, but it has no force flag and does not set errorStatus.
    public void connect2() throws Throwable {
        // Always returns early in these states, so connectDeviceUser resets the state to
        // DISCOVERED before calling this.
        if (state == ConnectionState.UNDISCOVERED
                || state == ConnectionState.CONNECTING
                || state == ConnectionState.CONNECTED) {
            return;
        }

        // Both credentials are checked before the state moves to CONNECTING; a missing one sets
        // ERROR and throws at once.
        if (this.deviceUserId == null || this.deviceUserId.isEmpty()) {
            setState(ConnectionState.ERROR);
            throw new OS3Exception("Invalid deviceUserId");
        }

        if (this.deviceUserAuthCode == null || this.deviceUserAuthCode.isEmpty()) {
            setState(ConnectionState.ERROR);
            throw new OS3Exception("Invalid deviceUserAuthCode");
        }

        BleOperations.Result<Throwable> result = new BleOperations.Result<>();
        final CountDownLatch latch = new CountDownLatch(1);

        ConnectionState connectionState = ConnectionState.CONNECTING;
        setState(connectionState);

        AuthServiceHolder authServiceHolder = serviceProvider.getDeviceInfo();
        String url = getBaseUrl();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {

                setState(ConnectionState.ERROR);
                result.value = throwable;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object response) {

                if (!((LoginResponse) response).getLogin().isSuccess()) {
                    setState(ConnectionState.ERROR);
                    result.value = new OS3Exception("Login operation failed!");
                } else {
                    setState(ConnectionState.CONNECTED);
                }
                latch.countDown();
            }
        };
        authServiceHolder.enqueue(authServiceHolder.loginService.get(PathBuilder.build(url, "login"), this.deviceUserId, this.deviceUserAuthCode, "json"), callback);
        if (!latch.await(60, BleOperations.TIMEOUT_UNIT)) {
            setState(ConnectionState.ERROR);
            throw new OS3Exception("Login operation timed out!");
        }

        if (result.value != null) {
            throw result.value;
        }
    }

    // Looks up the device user by username and, if none exists, creates one, reads it back for its
    // id and auth code, and logs in through connect2. A failure to create is only logged and the
    // method returns normally, while a failed lookup or login propagates.
    public void connectDeviceUser(String username) throws Throwable {
        DeviceUsersResponse.DeviceUser deviceUser = getDeviceUser(username);
        if (deviceUser == null) {
            Logger.instance.logWarning("Device user not found. Trying to create new device user: " + username);
            try {
                ApiManager apiManager = serviceProvider.getConnectionState();
                String url = getBaseUrl();
                // A blocking call; the username is passed for both user fields of the new device
                // user.
                Status2 status = apiManager.execute(apiManager.deviceApi.addDeviceUser(PathBuilder.build(url, "device_user"), username, username, "json"));
                if (status.isSuccess()) {
                    DeviceUsersResponse.DeviceUser newDeviceUser = getDeviceUser(username);
                    this.deviceUserId = newDeviceUser.getDeviceUserId();
                    this.deviceUserAuthCode = newDeviceUser.getDeviceUserAuthCode();
                    Logger.instance.logInfo("User successfully created. Invoke connect() to activate the user.");
                    // Moves the state back to DISCOVERED so the early-return guard in connect2
                    // lets the login through.
                    setState(ConnectionState.DISCOVERED);
                    connect2();
                } else {
                    Logger.instance.logError("Failed to create new device user: " + status.getStatus());
                }
            } catch (OS3Exception e) {
                Logger.instance.logError("Failed to create new device user: " + e.getMessage());
            }
        } else {
            this.deviceUserId = deviceUser.getDeviceUserId();
            this.deviceUserAuthCode = deviceUser.getDeviceUserAuthCode();
            setState(ConnectionState.DISCOVERED);
            connect2();
        }
    }

    // Returns a raw ArrayList of UsersResponse.User, empty when the response has no users. The
    // await result is not checked, so a timeout also returns an empty list without an error.
    public ArrayList getUsers() throws Throwable {
        BleOperations.Result<Throwable> errorResult = new BleOperations.Result<>();
        ArrayList users = new ArrayList<>();

        BleOperations.Result<UsersResponse> result = new BleOperations.Result<>();
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            ApiManager apiManager = serviceProvider.getConnectionState();
            String url = getBaseUrl();

            // The shared callback gets the result holder, the error holder and the latch, which is
            // how the outcome reaches the checks below.
            BleOperations.Callback callback = new SyncResultCallback(result, latch, errorResult);
            apiManager.enqueue(apiManager.deviceApi.getUsers(PathBuilder.build(url, "users"), "json"), callback);

            latch.await(60, BleOperations.TIMEOUT_UNIT);
        } catch (InterruptedException e) {
            Logger.instance.logError(e.getMessage());
            throw new OS3Exception(e.getMessage());
        }

        if (errorResult.value != null) {
            throw errorResult.value;
        }

        if (result.value != null && result.value.getUsers() != null) {
            List<UsersResponse.User> userList = result.value.getUsers().getUserList();
            if ((userList != null) && !userList.isEmpty()) {
                users.addAll(userList);
            }
        }

        Logger.instance.log("getUsers : users = " + users);

        return users;
    }

    // Queries device_user by username and returns the first entry, or null when the list is
    // missing or empty or the wait timed out. A request failure sets the state to ERROR and is
    // rethrown.
    public DeviceUsersResponse.DeviceUser getDeviceUser(String username) throws Throwable {
        BleOperations.Result<DeviceUsersResponse> result = new BleOperations.Result<>();
        BleOperations.Result<Throwable> errorResult = new BleOperations.Result<>();

        final CountDownLatch latch = new CountDownLatch(1);
        Logger.instance.logInfo("Trying to get existing device user account info: " + username);
        ApiManager apiManager = serviceProvider.getConnectionState();
        String url = getBaseUrl();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {
                Logger.instance.logWarning("Unable to get device user account info: " + throwable.getMessage());
                setState(ConnectionState.ERROR);
                errorResult.value = throwable;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object response) {

                result.value = (DeviceUsersResponse) response;
                latch.countDown();
            }
        };
        apiManager.enqueue(apiManager.deviceApi.getDeviceUsersByUsername(PathBuilder.build(url, "device_user"), username, "json"), callback);

        latch.await(60, BleOperations.TIMEOUT_UNIT);
        if (errorResult.value != null) {
            throw errorResult.value;
        } else if ((result.value != null)
                && (result.value.getDeviceUsers() != null)
                && (result.value.getDeviceUsers().getDeviceUserList() != null)
                && !result.value.getDeviceUsers().getDeviceUserList().isEmpty()) {
            // If the device returns several entries, only the first is used.
            DeviceUsersResponse.DeviceUser deviceUser = result.value.getDeviceUsers().getDeviceUserList().iterator().next();
            Logger.instance.log("getDeviceUser: username = " + username + " , deviceUser = " + deviceUser);
            return deviceUser;
        }
        Logger.instance.log("getDeviceUser: username = " + username + " , deviceUser = null");
        return null;
    }

    // Returns the cached total once it is nonzero; otherwise it asks storage_usage with cache
    // loading skipped. A failure, timeout or interruption yields 0 and leaves the cache at 0, so
    // the next call tries again.
    public long getTotalSpace2() {

        if (totalSpace != 0) {
            return totalSpace;
        }

        // The 0L default is what remains when the callback fails or never arrives before the
        // timeout.
        BleOperations.Result<Long> result = new BleOperations.Result<>(0L);
        CountDownLatch latch = new CountDownLatch(1);
        try {
            ApiManager apiManager = serviceProvider.getConnectionState();
            String url = getBaseUrl();

            boolean skipLoadingFromCache = true;
            BleOperations.Callback callback = new TotalSpaceCallback(result, latch);
            apiManager.enqueue(apiManager.storageApi.get(PathBuilder.build(url, "storage_usage"), skipLoadingFromCache, this.deviceUserId, this.deviceUserAuthCode, "json"), callback);
            latch.await(60, BleOperations.TIMEOUT_UNIT);

            totalSpace = result.value;

        } catch (InterruptedException | OS3Exception e) {
            Logger.instance.logError("getTotalSpace() failed: " + e.getMessage());
            latch.countDown();
            totalSpace = result.value;
        }

        Logger.instance.log("getTotalSpace : totalSpace = " + totalSpace);
        return totalSpace;
    }

    // The used space is always fetched again while the total may come from the cache. Either value
    // falls back to 0 on failure, so a failed total with 500 used gives -500.
    @Override
    public final long getFreeSpace() {

        return getTotalSpace2() - getUsedSpace2();
    }

    // Takes effect at the next getBaseUrl call; requests already sent keep the old port.
    public void setPort(int port) {
        this.port = port;
    }

    // Public name for getTotalSpace2, so it follows the same caching and zero-on-failure rules.
    public long getTotalSpace() {
        return getTotalSpace2();
    }

    // Public name for getUsedSpace2, so it fetches fresh on every call.
    public long getUsedSpace() {
        return getUsedSpace2();
    }

    // Same storage_usage request as getTotalSpace2 but never cached; a failure, timeout or
    // interruption returns 0.
    public long getUsedSpace2() {

        BleOperations.Result<Long> result = new BleOperations.Result<>(0L);
        CountDownLatch latch = new CountDownLatch(1);
        try {
            ApiManager apiManager = serviceProvider.getConnectionState();
            String url = getBaseUrl();

            boolean skipLoadingFromCache = true;
            BleOperations.Callback callback = new UsedSpaceCallback(result, latch);
            apiManager.enqueue(apiManager.storageApi.get(PathBuilder.build(url, "storage_usage"), skipLoadingFromCache, this.deviceUserId, this.deviceUserAuthCode, "json"), callback);
            latch.await(60, BleOperations.TIMEOUT_UNIT);
        } catch (InterruptedException | OS3Exception e) {
            Logger.instance.logError("getUsedSpace() failed: " + e.getMessage());
            latch.countDown();
        }

        long usedSpace = result.value;
        Logger.instance.log("getUsedSpace : usedSpace = " + usedSpace);

        return usedSpace;
    }

    // Sends the phone's current time to the device without waiting; SetDateTimeCallback only logs
    // the outcome. The time is sent in whole seconds since the epoch, the zone name is always
    // "US/Pacific", and the three date-time fields are sent as empty strings.
    public void setDateTimeConfiguration() {

        String epochTime = String.valueOf(System.currentTimeMillis() / 1000);
        String timeZoneName = "US/Pacific";
        // getRawOffset leaves out daylight saving; a raw offset of 5 h 30 min gives 330 minutes,
        // and 330 / 60.0 gives 5.5, while -8 h gives -8.0.
        float offsetInHrs = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getRawOffset()) / 60.0f;
        // Locale.US keeps the decimal point a dot, so 5.5 is sent as "5.5" whatever the phone's
        // locale is.
        String timeZoneOffset = String.format(Locale.US, "%.1f", offsetInHrs);
        String defaultDateTime = "";

        Logger.instance.log("setDateTimeConfiguration : dateTime = " + epochTime + " timeZoneName = " + timeZoneName + " timeZoneOffset = " + timeZoneOffset);

        ApiManager apiManager = serviceProvider.getConnectionState();
        String url = getBaseUrl();

        BleOperations.Callback callback = new SetDateTimeCallback();
        apiManager.enqueue(apiManager.deviceApi.setDateTimeConfiguration(PathBuilder.build(url, "date_time_configuration"), epochTime, false, defaultDateTime, defaultDateTime,
                defaultDateTime, timeZoneName, timeZoneOffset, "json"), callback);
    }

    // Does nothing when already DISCONNECTED or UNDISCOVERED. Otherwise it posts logout and waits;
    // the await result is not checked, so a timeout returns normally.
    @Override
    public final void logout() throws Throwable {

        if (state == ConnectionState.DISCONNECTED || state == ConnectionState.UNDISCOVERED) {
            return;
        }

        BleOperations.Result<Throwable> result = new BleOperations.Result<>();
        final CountDownLatch latch = new CountDownLatch(1);

        AuthServiceHolder authServiceHolder = serviceProvider.getDeviceInfo();
        String url = getBaseUrl();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {

                setState(ConnectionState.ERROR);
                result.value = throwable;
                latch.countDown();
            }

            @Override
            public void onSuccess(Object response) {

                if (!((LogoutResponse) response).getLogout().isSuccess()) {
                    setState(ConnectionState.ERROR);
                    result.value = new OS3Exception("Logout operation failed!");
                }
                // Runs for successful and unsuccessful responses alike, so any response leaves the
                // state DISCONNECTED, while an unsuccessful one is still thrown below.
                setState(ConnectionState.DISCONNECTED);
                latch.countDown();
            }
        };
        authServiceHolder.enqueue(authServiceHolder.logoutService.get(PathBuilder.build(url, "logout"), "json"), callback);

        latch.await(60, BleOperations.TIMEOUT_UNIT);
        if (result.value != null) {
            throw result.value;
        }
    }

    // Runs FirmwareVersionTask on the AsyncTask thread pool and blocks on get() with no timeout;
    // the device counts as reachable only when a version response came back.
    public boolean isReachable() {

        boolean flag = false;

        VersionResponse versionResponse = null;

        try {
            FirmwareVersionTask task = new FirmwareVersionTask();
            versionResponse = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

        } catch (InterruptedException | ExecutionException e) {
            Logger.logError(e);
        }

        if (versionResponse != null) {
            flag = true;
        }

        return flag;
    }

    /**
     * Reads the firmware version from the device (once per session) and announces a version that
     * differs from the stored one.
     */
    /** The firmware version the charger reports, as shown for its firmware id. */
    public String getFirmwareId() {
        return getCurrentFirmwareVersion2();
    }

    // Another name for getCurrentFirmwareVersion2, with the same caching.
    public String verifyFWVersion() {
        return getCurrentFirmwareVersion2();
    }

    // Returns the cached version unless it is empty; otherwise it fetches the version, stores it
    // in the field and in settings under "currentFirmwareVersion", and broadcasts when it differs
    // from the stored version. A failure, timeout or interruption returns "" and leaves the field
    // empty, so the next call queries again.
    public String getCurrentFirmwareVersion2() {

        Logger.instance.log("getCurrentFirmwareVersion() : CURRENT_FIRMWARE_VERSION = " + currentFirmwareVersion);
        if (TextUtils.isEmpty(currentFirmwareVersion)) {
            // The "" default is returned when the callback fails or does not arrive in time.
            BleOperations.Result<String> result = new BleOperations.Result<>("");
            CountDownLatch latch = new CountDownLatch(1);
            try {
                ApiManager apiManager = serviceProvider.getConnectionState();
                String url = getBaseUrl();

                boolean skipLoadingFromCache = true;

                BleOperations.Callback callback = new BleOperations.Callback() {
                    @Override
                    public void onFailure(Throwable throwable) {

                        Logger.instance.log("getCurrentFirmwareVersion() : onError = " + throwable.getLocalizedMessage());
                        latch.countDown();
                    }

                    @Override
                    public void onSuccess(Object result0) {
                        VersionResponse response = (VersionResponse) result0;

                        Logger.instance.log("getCurrentFirmwareVersion() : version = " + response.toString());
                        // Read before the putString below, so the comparison uses the stored value
                        // from before this response.
                        String previousVersion = settings.getFirmwareVersion();
                        currentFirmwareVersion = response.getVersion().getVersionName();
                        settings.putString("currentFirmwareVersion", currentFirmwareVersion);

                        result.value = response.getVersion().getVersionName();

                        // Notify the app when the device reports a different firmware version than the stored one
                        if (!TextUtils.isEmpty(currentFirmwareVersion)
                                && !currentFirmwareVersion.equals(previousVersion)) {
                            Intent firmwareUpgradeSuccess =
                                    new Intent();
                            // Targets the receiver by explicit class name in the app's own
                            // package, and the intent carries no action or extras.
                            firmwareUpgradeSuccess.setClassName(App2.application.getPackageName(), App2.application.getPackageName() + ".receivers.FirmwareUpdateBroadcastReceiver");
                            App2.appComponent.getContext().sendBroadcast(firmwareUpgradeSuccess);
                        }
                        latch.countDown();
                    }
                };
                apiManager.fetchVersion(url, skipLoadingFromCache, callback);
                latch.await(60, BleOperations.TIMEOUT_UNIT);
                return result.value;
            } catch (InterruptedException | OS3Exception e) {
                Logger.instance.logError(e.getMessage());
                latch.countDown();
                return result.value;
            }
        }
        return currentFirmwareVersion;
    }

    // Reports whether the bundled firmware should be installed. After an optional connection check
    // it parses control.json once, gets the current version from the device or from settings, and
    // requires a version code lower than the bundle version and, if asked, the minimum-version or
    // force rule. The binary's SHA-256 must also equal the bundle's sha256; on success it stores
    // firmwareVersionToUpdate.
    public boolean isFirmwareUpdateAvailableInBundle(boolean checkConnectivityCondition, boolean shouldCheckMinSupportedVersion, boolean shouldRefreshFirmwareVersion, String fileParentPath) {

        boolean isUpdateAvailable = false;

        Logger.instance.log("checkFirmwareUpdateAvailabeInBundle : fwConfigFileParentPath - " + fileParentPath + " fwConfigFileName - control.json verifyConnectionState - " + checkConnectivityCondition);

        // A null state passes; any non-null state other than CONNECTED makes the check return
        // false.
        if (checkConnectivityCondition && state != null && (state.name().length() > 0 && !state.name().equals("CONNECTED"))) {
            Logger.instance.log("checkFirmwareUpdateAvailabeInBundle: Storage location not connected.");
            return false;
        }

        // Parsing happens only while the info is null; a read or parse error is logged and leaves
        // it null, so the next call tries again.
        if (bundleFirmwareUpgradeInfo == null) {
            String filePath = fileParentPath + "/control.json";
            Gson jsonParser = new Gson();
            try {
                bundleFirmwareUpgradeInfo = jsonParser.fromJson(new FileReader(filePath), FirmwareInfo.class);
            } catch (Exception e) {
                Logger.instance.logError("checkFirmwareUpdateAvailabeInBundle: Exception - " + e.getMessage());
            }
        }

        if (bundleFirmwareUpgradeInfo != null) {

            Logger.instance.log("checkFirmwareUpdateAvailabeInBundle : " + bundleFirmwareUpgradeInfo.toString());

            // Set before any version checks, so it changes the checksum downloadFirmware2 expects
            // even when this call returns false.
            latestFirmwareSha = bundleFirmwareUpgradeInfo.sha256;

            if (!TextUtils.isEmpty(bundleFirmwareUpgradeInfo.firmwareVersion)) {

                String currentFirmwareVersion;
                if (checkConnectivityCondition) {
                    if (shouldRefreshFirmwareVersion) {
                        // Clearing the cached version makes getCurrentFirmwareVersion2 query the
                        // device again.
                        this.currentFirmwareVersion = null;
                    }
                    currentFirmwareVersion = getCurrentFirmwareVersion2();
                } else {
                    currentFirmwareVersion = settings.getFirmwareVersion();
                }
                Logger.instance.log("checkFirmwareUpdateAvailabeInBundle : currentFirmwareVersion = " + currentFirmwareVersion);

                // A version that is empty or has no dot is treated as unknown, so no update is
                // reported.
                if (!TextUtils.isEmpty(currentFirmwareVersion) && currentFirmwareVersion.contains(".")) {
                    int currentFirmwareVersionCode = Preconditions.parseVersion(currentFirmwareVersion);

                    // The bundle firmwareVersion must be an integer string; anything else makes
                    // Integer.parseInt throw NumberFormatException out of this method.
                    if (currentFirmwareVersionCode < Integer.parseInt(bundleFirmwareUpgradeInfo.firmwareVersion)) {
                        // With the minimum version check, only a forced update or a version below the minimum counts
                        if (!shouldCheckMinSupportedVersion
                                || bundleFirmwareUpgradeInfo.android.forceFwUpdate
                                || (!TextUtils.isEmpty(bundleFirmwareUpgradeInfo.android.minFwVersion)
                                && currentFirmwareVersionCode < Integer.parseInt(bundleFirmwareUpgradeInfo.android.minFwVersion))
                        ) {
                            String binFilePath = fileParentPath + "/" + bundleFirmwareUpgradeInfo.firmwareFile;

                            // The hash is computed only once per object; a failed read stores "",
                            // so the next call hashes the file again.
                            if (TextUtils.isEmpty(localFirmwareSha)) {
                                // SHA-256 of the bundled firmware binary
                                byte[] buffer = new byte[4194304];
                                String fileSha;
                                try {
                                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                    BufferedInputStream stream = new BufferedInputStream(new FileInputStream(binFilePath));
                                    while (true) {
                                        int read = stream.read(buffer);
                                        // read returns -1 at end of stream, which ends the loop.
                                        if (read <= 0) {
                                            break;
                                        }
                                        digest.update(buffer, 0, read);
                                    }
                                    stream.close();
                                    // Compared below with String.equals, so it must match the
                                    // bundle's sha256 exactly, including hex letter case.
                                    fileSha = Preconditions.toHexString(digest.digest());
                                } catch (IOException e) {
                                    Logger.instance.logError("calculateHashOfFile:  Exception - " + e.getMessage());
                                    fileSha = "";
                                } catch (NoSuchAlgorithmException e) {
                                    Logger.instance.logError("calculateHashOfFile:  Exception - " + e.getMessage());
                                    fileSha = "";
                                }
                                localFirmwareSha = fileSha;
                            }

                            Logger.instance.log("checkFirmwareUpdateAvailabeInBundle : localFWSha - " + localFirmwareSha
                                    + " , latestBundleFirmwareVersionResponse.sha25 - " + bundleFirmwareUpgradeInfo.sha256);

                            // Both hashes must be non-empty and equal; a missing hash in
                            // control.json never reports an update.
                            if (!TextUtils.isEmpty(localFirmwareSha) && !TextUtils.isEmpty(bundleFirmwareUpgradeInfo.sha256) && localFirmwareSha.equals(bundleFirmwareUpgradeInfo.sha256)) {
                                settings.putString("firmwareVersionToUpdate", bundleFirmwareUpgradeInfo.firmwareVersion);
                                isUpdateAvailable = true;
                            }
                        }
                    }
                }
            }
        }
        return isUpdateAvailable;
    }

    // Reports whether the cloud firmware should be installed, with the same version and
    // minimum-version rules as the bundle check but with no local hash. It also needs internet
    // access, and forceUpdate bypasses both the cached cloud info and the cached device version.
    // On success it stores the target version and the cloud binary path.
    public boolean isFirmwareUpdateAvailableInCloud(boolean checkConnectivityCondition, boolean shouldCheckMinSupportedVersion, boolean forceUpdate, String latestFirmwareUpgradeInfoUrl) {

        boolean isUpdateAvailable = false;

        Logger.instance.log("checkFirmwareUpdateAvailabeInCloud : verifyConnectionState - " + checkConnectivityCondition);

        if (checkConnectivityCondition && !ConnectivityHelper.isConnected(App2.application)) {
            Logger.instance.log("checkFirmwareUpdateAvailabeInCloud: Internet is not CONNECTED.");
            return false;
        }

        if (checkConnectivityCondition && state != null && (state.name().length() > 0 && !state.name().equals("CONNECTED"))) {
            Logger.instance.log("checkFirmwareUpdateAvailabeInCloud: Storage location not connected.");
            return false;
        }

        // forceUpdate is passed as skipLoadingFromCache, so a forced check always fetches the info
        // again.
        FirmwareInfo latestFirmwareVersionResponse = getLatestFirmwareUpgradeInfo2(latestFirmwareUpgradeInfoUrl, forceUpdate);
        if (latestFirmwareVersionResponse != null) {
            Logger.instance.log("checkFirmwareUpdateAvailabeInCloud, latestFirmwareVersionResponse: " + latestFirmwareVersionResponse.firmwareVersion + " currentFirmwareVersion = " + currentFirmwareVersion);
        }

        if (latestFirmwareVersionResponse != null) {
            // Overwrites the expected download checksum even when no update turns out to be
            // available.
            latestFirmwareSha = latestFirmwareVersionResponse.sha256;

            if (!TextUtils.isEmpty(latestFirmwareVersionResponse.firmwareVersion)) {

                String currentFirmwareVersion;
                if (checkConnectivityCondition) {
                    if (forceUpdate) {
                        this.currentFirmwareVersion = null;
                    }
                    currentFirmwareVersion = getCurrentFirmwareVersion2();
                } else {
                    currentFirmwareVersion = settings.getFirmwareVersion();
                }
                Logger.instance.log("checkFirmwareUpdateAvailabeInCloud : currentFirmwareVersion = " + currentFirmwareVersion);

                if (!TextUtils.isEmpty(currentFirmwareVersion) && currentFirmwareVersion.contains(".")) {
                    int currentFirmwareVersionCode = Preconditions.parseVersion(currentFirmwareVersion);

                    if (currentFirmwareVersionCode < Integer.parseInt(latestFirmwareVersionResponse.firmwareVersion)) {
                        // With the minimum version check, only a forced update or a version below the minimum counts
                        if (!shouldCheckMinSupportedVersion
                                || latestFirmwareVersionResponse.android.forceFwUpdate
                                || (!TextUtils.isEmpty(latestFirmwareVersionResponse.android.minFwVersion)
                                && currentFirmwareVersionCode < Integer.parseInt(latestFirmwareVersionResponse.android.minFwVersion))
                        ) {
                            isUpdateAvailable = true;
                            settings.putString("firmwareVersionToUpdate", latestFirmwareVersionResponse.firmwareVersion);
                            // The field read here is the same object returned above, since
                            // getLatestFirmwareUpgradeInfo2 always returns its field.
                            settings.putString("cloudFirmwareBinaryPath", latestFirmwareUpgradeInfo.firmwareFile);
                        }
                    }
                }
            }
        }
        return isUpdateAvailable;

    }


    // Starts a download with a retry count of 0 and the fixed local file name "53236_fw.bin".
    public void downloadDefaultFirmware(UpgradeListener listener, String firmwareUrl) {

        downloadFirmware2(listener, 0, firmwareUrl, "53236_fw.bin");
    }

    // Starts an upload with rebuild set to true and a retry count of 0.
    public void upgradeFirmware(String path, UpgradeListener listener) {

        uploadFirmware(true, listener, path, 0);
    }

    // Fetches the firmware URL, then hands the body to a DownloadTask whose callback checks the
    // saved file's checksum against latestFirmwareSha. A network-not-reachable failure is retried
    // while count is below 2, so up to three attempts; other failures, checksum mismatches and a
    // non-CONNECTED state are reported to the listener.
    public void downloadFirmware2(UpgradeListener listener, int count, String downloadFirmwareUrl, String firmwarePath) {

        Logger.instance.log("downloadFirmware : retryCount = " + count);

        if (state != null && (state.name().length() > 0 && !state.name().equals("CONNECTED"))) {
            if (listener != null) {
                FirmwareUpgradeService upgradeListener = (FirmwareUpgradeService) listener;
                upgradeListener.onDownloadError2(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            }
            return;
        }

        Logger.instance.log("downloadFirmware: sha = " + (TextUtils.isEmpty(latestFirmwareSha) ? "is null " : "is not null"));
        ApiManager apiManager = serviceProvider.getConnectionState();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {

                Logger.instance.log("downloadFirmware onError : " + throwable.getMessage());
                // Only NETWORK_NOT_REACHABLE errors are retried; counts 0 and 1 retry, and count 2
                // reports FILE_DOWNLOAD_FAILED.
                if ((throwable instanceof OS3Exception) &&
                        (OS3Helper.toOs3ErrorCode((OS3Exception) throwable) == OperationStatus.NETWORK_NOT_REACHABLE) &&
                        (count < 2)) {
                    Logger.instance.logError("Download Firmware failed:Retries : " + (count + 1));
                    downloadFirmware2(listener, count + 1, downloadFirmwareUrl, firmwarePath);
                } else {
                    ((FirmwareUpgradeService) listener).onDownloadError2(OperationStatus.FILE_DOWNLOAD_FAILED);
                }
            }

            @Override
            public void onSuccess(Object result) {
                FileEntry2 response = (FileEntry2) result;

                if (response != null) {
                    Logger.instance.log("downloadFirmware, complete : sha = " + (TextUtils.isEmpty(latestFirmwareSha) ? "is null " : "is not null"));

                    // latestFirmwareSha must have been set by an earlier bundle or cloud check; if
                    // it is empty, every download is rejected and its file deleted.
                    if (!TextUtils.isEmpty(latestFirmwareSha) && !TextUtils.isEmpty(response.checksum) && latestFirmwareSha.equals(response.checksum)) {
                        ((FirmwareUpgradeService) listener).onDownloadCompleted2();
                    } else {
                        File filef = new File(response.path);
                        boolean deleted = filef.delete();
                        if (deleted) {
                            Logger.instance.logInfo("File Deleted!");
                        } else {
                            Logger.instance.logInfo("Failed to deleted File!");
                        }
                        ((FirmwareUpgradeService) listener).onDownloadError2(OperationStatus.INVALID_DOWNLOADED_FIRMWARE);
                    }
                }
            }
        };
        // A fresh ExternalService is created and stored on apiManager before the call, and execute
        // blocks the calling thread until the response starts.
        Call<ResponseBody> call = (apiManager.externalService = ApiManager.getServiceFactory().create(ExternalService.class)).downloadFirmware(downloadFirmwareUrl);
        try {
            ResponseBody body = apiManager.execute(call);
            if (body != null) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.listener = listener;
                downloadTask.callback = callback;
                downloadTask.fileName = firmwarePath;
                // The task is given the body, the listener, the callback and the target file name.
                downloadTask.execute(new ResponseBody[]{body});
            }
        } catch (OS3Exception e) {
            ErrorDetails errorDetails = e.status;
            if (errorDetails != null) {
                Logger.instance.logInfo(errorDetails.getHttpStatusCode() + ":" + errorDetails.getErrorMessage());
            }
            // Request errors go to the same callback, so the retry rule above applies to them as
            // well.
            callback.onFailure(e);
        }
    }

    // Uploads the file as the multipart part "file" to firmware_update. Every failure is retried
    // while retries is below 2, so up to three attempts, and then FIRMWAREUPGRADE_FAILED is
    // reported. On success it logs an analytics event, posts FIRMWARE_UPLOAD_COMPLETE, updates the
    // notification and starts the service's reboot thread.
    public void uploadFirmware(boolean rebuild, UpgradeListener listener, String path, int retries) {

        Logger.instance.logInfo("upgradeFirmware : shouldForce = " + rebuild);

        if (state != null && (state.name().length() > 0 && !state.name().equals("CONNECTED"))) {
            if (listener != null) {
                FirmwareUpgradeService upgradeListener = (FirmwareUpgradeService) listener;
                upgradeListener.onUpgradeError2(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            }
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            FirmwareUpgradeService upgradeListener = (FirmwareUpgradeService) listener;
            upgradeListener.onUpgradeError2(OperationStatus.FILE_NOT_FOUND);
            return;
        }

        ApiManager apiManager = serviceProvider.getConnectionState();
        String url = getBaseUrl();

        BleOperations.Callback callback = new BleOperations.Callback() {
            @Override
            public void onFailure(Throwable throwable) {

                Logger.instance.logInfo("upgradeFirmware: onError - " + throwable.getMessage());
                // Unlike the download, any failure is retried, and each retry checks the
                // connection state and the file again.
                if (retries < 2) {
                    Logger.instance.logError("Upload Firmware failed:Retries : " + (retries + 1));
                    uploadFirmware(rebuild, listener, path, retries + 1);
                } else if (listener != null) {
                    FirmwareUpgradeService upgradeListener = (FirmwareUpgradeService) listener;
                    upgradeListener.onUpgradeError2(OperationStatus.FIRMWAREUPGRADE_FAILED);
                }
            }

            @Override
            public void onSuccess(Object response) {

                Logger.instance.logInfo("upgradeFirmware: complete");
                if (listener != null) {
                    FirmwareUpgradeService firmwareUpgradeService = (FirmwareUpgradeService) listener;
                    Logger.instance.log("onUpgradeComplete(): UPGRADE COMPLETED");
                    AnalyticsReporter.logEvent(AnalyticsEvents.Category.FIRMWARE_UPGRADE, AnalyticsEvents.Action.FIRMWARE_UPLOAD, "Firmware upload completed");
                    FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_UPLOAD_COMPLETE");
                    firmwareUpgradeService.updateNotification(firmwareUpgradeService.getString(R.string.firmware_uploading_completed));
                    Logger.instance.log("waitForDorrezaReboot: Rebooting iXpand Charger...");
                    // Runs the reboot wait on its own thread so the callback returns at once.
                    new Thread(firmwareUpgradeService.new FirmwareRebootThread()).start();
                }
            }
        };
        // Keeps the text after the last slash, for example "/data/fw/image.bin" gives "image.bin".
        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        FileRequestBody requestBody = new FileRequestBody();
        requestBody.file = file;
        requestBody.listener = listener;
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBody);
        RequestBody.create(MediaType.parse("text/plain"), "/CacheVolume/" + fileName);
        apiManager.enqueue(apiManager.firmwareApi.uploadFirmware(PathBuilder.build(url, "firmware_update"), part, "json"), callback);
    }

    // True only when the cloud info marks forceAppUpdate and its appVersion is greater than
    // currentCode; for example appVersion "42" with currentCode 40 gives true only if
    // forceAppUpdate is set. It uses the cached cloud info for the same URL and needs internet
    // access and a connected device.
    public boolean isAppUpdateAvailable(int currentCode, String latestFirmwareUpgradeInfoUrl) {

        boolean isUpdateAvailable = false;

        if (!ConnectivityHelper.isConnected(App2.application)) {
            Logger.instance.log("isAppUpdateAvailable: Internet is not CONNECTED.");
            return false;
        }

        if (state != null && (state.name().length() > 0 && !state.name().equals("CONNECTED"))) {
            Logger.instance.log("isAppUpdateAvailable: Storage location not connected.");
            return false;
        }

        FirmwareInfo latestFirmwareVersionResponse = getLatestFirmwareUpgradeInfo2(latestFirmwareUpgradeInfoUrl, false);
        if (latestFirmwareVersionResponse != null) {
            FirmwareInfo.AndroidInfo androidInfo = latestFirmwareVersionResponse.android;
            if (androidInfo != null) {
                if (!TextUtils.isEmpty(androidInfo.appVersion)) {

                    // A non-numeric appVersion makes Integer.parseInt throw NumberFormatException
                    // out of this method.
                    int appVersion = Integer.parseInt(androidInfo.appVersion);
                    if (androidInfo.forceAppUpdate
                            && appVersion > currentCode) {
                        isUpdateAvailable = true;
                    }
                }
            }
        }
        return isUpdateAvailable;
    }

    // Caches the cloud info by URL: it fetches again when a skip is requested, nothing is cached,
    // or the URL differs, and otherwise returns the cached object. A failure or timeout stores and
    // returns null.
    public FirmwareInfo getLatestFirmwareUpgradeInfo2(String latestFirmwareUpgradeInfoUrl, boolean skipLoadingFromCache) {

        Logger.instance.log("getLatestFirmwareUpgradeInfo : invalidateCache = " + skipLoadingFromCache + ", latestFirmwareUpgradeInfoUrl = " + latestFirmwareUpgradeInfoUrl);
        // The cached info is reused only for the same URL and when no invalidation is requested
        if (skipLoadingFromCache || latestFirmwareUpgradeInfo == null || this.latestFirmwareUpgradeInfoUrl == null || !this.latestFirmwareUpgradeInfoUrl.equals(latestFirmwareUpgradeInfoUrl)) {
            // A one-element array serves as a holder that the callback fills before it releases
            // the latch.
            FirmwareInfo[] latestFirmwareUpgradeInfos = new FirmwareInfo[1];
            final CountDownLatch latch = new CountDownLatch(1);
            ApiManager apiManager = serviceProvider.getConnectionState();

            FirmwareUpgradeCallback firmwareUpgradeCallback = new FirmwareUpgradeCallback(latestFirmwareUpgradeInfos, latch);
            apiManager.enqueue((apiManager.externalService = ApiManager.getServiceFactory().create(ExternalService.class)).getLatestFirmwareUpgradeInfo(latestFirmwareUpgradeInfoUrl), firmwareUpgradeCallback);
            try {
                latch.await(60, BleOperations.TIMEOUT_UNIT);
            } catch (InterruptedException | OS3Exception e) {
                Logger.instance.logError(e.getMessage());
                latch.countDown();
            }
            latestFirmwareUpgradeInfo = latestFirmwareUpgradeInfos[0];

            // The URL is recorded even after a failed fetch; since the info is then null, the next
            // call still fetches again.
            this.latestFirmwareUpgradeInfoUrl = latestFirmwareUpgradeInfoUrl;
        }

        return latestFirmwareUpgradeInfo;
    }

    @Override
    public String toString() {
        // Also logged by the constructors, where url is still null because getBaseUrl has not yet
        // run.
        final StringBuilder sb = new StringBuilder("OS3StorageLocation{");
        sb.append("serial='").append(serial).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", hostName='").append(hostName).append('\'');
        sb.append(", port=").append(port);
        sb.append(", url='").append(url).append('\'');
        sb.append(", modelName='").append(modelName).append('\'');
        sb.append(", modelNumber='").append(modelNumber).append('\'');
        sb.append(", serviceType='").append(serviceType).append('\'');
        sb.append(", storageLocationState=").append(state);
        sb.append('}');
        return sb.toString();
    }

    // Blocking GET of the version endpoint on a background thread, with cache loading not skipped;
    // an OS3Exception is logged and gives null, which isReachable treats as unreachable. Its use
    // of getBaseUrl also refreshes the outer url field.
    public final class FirmwareVersionTask extends AsyncTask<Void, Void, VersionResponse> {
        @Override
        public final VersionResponse doInBackground(Void... params) {
            VersionResponse versionResponse = null;
            try {
                ApiManager apiManager = serviceProvider.getConnectionState();
                String url = getBaseUrl();
                versionResponse = apiManager.execute(apiManager.versionApi.get(PathBuilder.build(url, "version"), false, "json"));
            } catch (OS3Exception e) {
                Logger.logError(e);
            }
            return versionResponse;
        }
    }
}
