package app.charger.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import retrofit2.Retrofit;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import app.device.FodThresholdCallback;
import app.cloudconfig.CloudConfigApiClient;

import androidx.core.content.ContextCompat;

import base.App2;


import app.device.Actions;
import app.device.SystemApiCompat;

import expansion.ExpansionFiles;

import indexing.IndexListener;

import logging.Logger;

import storage.ConnectionState;
import storage.StorageLocation;

import app.prefs.AppSettings;
import app.prefs.HexCode;

import services.ForegroundServices;

import wifi.SideLinkConnector;

import storage3.StorageVolumes;

import app.thumbnail.ThumbnailConfig;
import app.thumbnail.ThumbnailManager;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * DeviceHelper provides a collection of utility methods for device, permission, storage
 * and update related operations across the application.
 */
public final class DeviceHelper {

    /**
     * Asynchronous task for checking firmware upgrade availability.
     * Determines whether an upgrade is available and from which source (bundle or cloud).
     */
    public static final class FirmwareUpgradeCheckTask extends AsyncTask<Void, Void, Boolean> {
        public final String cloudSource;
        public final UpgradeCallback callback;

        public FirmwareUpgradeCheckTask(String cloudSource, UpgradeCallback upgradeCallback) {
            this.cloudSource = cloudSource;
            this.callback = upgradeCallback;
        }

        @Override
        public final Boolean doInBackground(Void[] voidArr) {
            Logger.instance.debug("CheckFirmwareUpgradeAvailability: doInBackground()");
            App2.instance.getUpdateSettings();
            Logger.instance.error("isFWUpdateSupportedForCurrentModel: isSupported - true");
            boolean check;
            
            // The bundled expansion files take priority over the cloud. The cloud is checked only
            // when no expansion files have been delivered.
            if (ExpansionFiles.isDelivered()) {
                // Unzipping must happen before the bundle check, which reads from the "update"
                // folder under the app's files directory.
                if (AppSettings.isUnzipRequired()) {
                    ExpansionFiles.unzip();
                }
                String str = App.instance.getApplicationContext().getFilesDir() + File.separator + "update";
                check = App.storageLocation.isFirmwareUpdateAvailableInBundle(true, true, true, str);
                if (check) {
                    // The firmware source is recorded only when an update was found, so a failed
                    // check leaves the previous source in place.
                    AppSettings.setFirmwareSource("FW_UPGRADE_SRC_BUNDLE");
                }
            } else {
                check = App.storageLocation.isFirmwareUpdateAvailableInCloud(true, true, false, cloudSource);
                if (check) {
                    AppSettings.setFirmwareSource("FW_UPGRADE_SRC_CLOUD");
                }
            }
            Logger.instance.debug("CheckFirmwareUpgradeAvailability - doInBackground() :  IS_UPGRADE_AVAILABLE = " + check);
            return Boolean.valueOf(check);
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            Logger.instance.debug("CheckFirmwareUpgradeAvailability: onPostExecute() - isFirmwareUpgradeAvailable = " + bool);
            super.onPostExecute(bool);
            // Runs on the main thread. The callback must not be null.
            callback.onResult(bool.booleanValue());
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Logger.instance.debug("CheckFirmwareUpgradeAvailability: onPreExecute()");
        }
    }

    /**
     * Callback interface for asynchronous upgrade checks.
     */
    public interface UpgradeCallback {
        void onResult(boolean isUpgradeAvailable);
    }
    
    public interface FreeSpaceCallback {
        void onResult(boolean isFreeSpaceAvailable);
    }
    
    public interface IntCallback {
        void onResult(Integer value);
    }

    /**
     * Asynchronous task for checking app upgrade availability.
     * Passes the current app version code to the storage device's app update check.
     */
    public static final class AppUpgradeCheckTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;
        public final String regionCode;
        public final UpgradeCallback callback;

        public AppUpgradeCheckTask(Context context, String regionCode, UpgradeCallback upgradeCallback) {
            this.context = context;
            this.regionCode = regionCode;
            this.callback = upgradeCallback;
        }

        @Override
        public final Boolean doInBackground(Void[] voidArr) {
            Boolean bool;
            Logger.instance.debug("CheckAppUpgradeAvailability: doInBackground()");
            // Without a context the version code cannot be read, and the result is false.
            if (this.context != null) {
                App2.instance.getUpdateSettings();
                bool = App.storageLocation.isAppUpdateAvailable(DeviceHelper.getVersionCode(this.context), regionCode);
            } else {
                bool = Boolean.FALSE;
            }
            return bool;
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            Logger.instance.debug("CheckAppUpgradeAvailability: onPostExecute() - isAppUpdateAvailable = " + bool);
            super.onPostExecute(bool);
            callback.onResult(bool.booleanValue());
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Logger.instance.debug("CheckAppUpgradeAvailability: onPreExecute()");
        }
    }
    
    /**
     * Asynchronous task for checking available free space.
     * Determines if there is sufficient space available on the storage device.
     */
    public final class FreeSpaceCheckTask extends AsyncTask<Void, Void, Boolean> {
        public final FreeSpaceCallback callback;

        public FreeSpaceCheckTask(FreeSpaceCallback callback) {
            this.callback = callback;
        }

        @Override
        public final Boolean doInBackground(Void[] params) {
            Logger.instance.debug("DorrezaFreeSpaceCheckAsyncTask: doInBackground()");
            boolean enoughSpaceAvailable = true;
            if (App.isStorageConnected()) {
                long available = App.storageLocation.getFreeSpace();
                // When the reported free space is zero or negative, enoughSpaceAvailable keeps its
                // default of true. The same default applies when no storage is connected.
                if (available > 0) {
                    // Bytes to whole megabytes, rounded down. The result must be strictly greater
                    // than the minimum to pass.
                    long sizeInMb = available / (1024 * 1024);
                    Logger.instance.debug("DorrezaFreeSpaceCheckAsyncTask : doInBackground(), sizeInMb = " + sizeInMb);
                    enoughSpaceAvailable = sizeInMb > Actions.DEVICE_MIN_FREE_SPACE_MB;
                }
            } else {
                Logger.instance.debug("DorrezaFreeSpaceCheckAsyncTask: doInBackground(), DW not connected");
            }
            Logger.instance.debug("DorrezaFreeSpaceCheckAsyncTask: doInBackground(), isFreeSpaceAvailable = " + enoughSpaceAvailable);
            return enoughSpaceAvailable;
        }

        @Override
        public final void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            callback.onResult(bool);
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            Logger.instance.debug("DorrezaFreeSpaceCheckAsyncTask: onPreExecute()");
        }
    }

    public static DeviceHelper instance;
    
    /**
     * Returns the singleton instance of DeviceHelper.
     *
     * @return Singleton instance of DeviceHelper
     */
    public static DeviceHelper getInstance() {
        // Creation is not synchronized. Two threads calling this at the same moment could each
        // create an instance.
        if (instance == null) {
            instance = new DeviceHelper();
        }
        return instance;
    }

    /**
     * Asynchronous task for loading thumbnails for files.
     * Uses the ThumbnailManager to generate and display thumbnails.
     */
    public static final class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public FileEntry2 config;
        public Fragment fragment;
        public ImageView imageView;
        public Bitmap bitmap;

        @Override
        public final Bitmap doInBackground(Void[] voidArr) {
            // The result is whatever the callback has stored in bitmap by the time
            // requestThumbnail returns. If it has not been set yet, the image is cleared to null.
            new ThumbnailManager().requestThumbnail(new CallbackTask(this), ThumbnailConfig.MINI, config);
            return bitmap;
        }

        @Override
        public final void onPostExecute(Bitmap setImageBitmap) {
            super.onPostExecute(setImageBitmap);
            this.imageView.invalidate();
            // Clearing the image first forces the view to redraw even when the same bitmap
            // instance is set again.
            this.imageView.setImageBitmap(null);
            this.imageView.setImageBitmap(setImageBitmap);
        }
    }

    /**
     * Returns the device model name formatted in a user-friendly way.
     *
     * @return Formatted device model name
     */
    public static String getDeviceModelName() {
        // Prefixes the manufacturer unless the model already starts with it, which avoids repeated
        // names. The comparison is case-sensitive.
        return capitalizeWords(Build.MODEL.startsWith(Build.MANUFACTURER) ?
                Build.MODEL :
                Build.MANUFACTURER + " " + Build.MODEL);
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Initializes a WebView with the spinner graphics for display during loading.
     *
     * @param wv WebView to initialize with spinner
     */
    public static void initSpinnerWebView(WebView wv) {
        WebSettings settings = wv.getSettings();
        // Safe browsing settings are applied only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            SystemApiCompat.enableSafeBrowsing(settings);
        }
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // JavaScript is enabled for the bundled spinner page loaded from the assets.
        settings.setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl("file:///android_asset/spinner/index.html");
    }

    /**
     * Converts a HexCode value to the name of its Wi-Fi security type.
     *
     * @param wifiSecurityType HexCode representing the Wi-Fi security type
     * @return The corresponding WifiSecurityType name
     */
    public static String toWifiSecurityType(HexCode wifiSecurityType) {
        Actions.WifiSecurityType type;

        // A two-character code is reduced to its last character; longer codes are not recognised
        String hexCode = wifiSecurityType.hexCode;
        // Codes of length 1 are used as they are. Length 2 keeps only the second character, so
        // "0A" becomes "A". Any other length, including empty, falls to NA.
        if (hexCode.length() != 1) {
            if (hexCode.length() == 2) {
                hexCode = String.valueOf(hexCode.charAt(1));
            } else {
                hexCode = "";
            }
        }

        // The match ignores case, so "a" maps like "A". Every value outside 0 to 9 and A maps to
        // NA.
        switch (hexCode.toUpperCase()) {
            case "0":
                type = Actions.WifiSecurityType.NONE;
                break;
            case "1":
                type = Actions.WifiSecurityType.WEP;
                break;
            case "2":
                type = Actions.WifiSecurityType.WPAPSK_TKIPAES;
                break;
            case "3":
                type = Actions.WifiSecurityType.WPAPSK_TKIP;
                break;
            case "4":
                type = Actions.WifiSecurityType.WPAPSK_AES;
                break;
            case "5":
                type = Actions.WifiSecurityType.WPA2PSK_TKIPAES;
                break;
            case "6":
                type = Actions.WifiSecurityType.WPA2PSK_TKIP;
                break;
            case "7":
                type = Actions.WifiSecurityType.WPA2PSK_AES;
                break;
            case "8":
                type = Actions.WifiSecurityType.WPAPSK1WPAPSK2_TKIPAES;
                break;
            case "9":
                type = Actions.WifiSecurityType.WPAPSK1WPAPSK2_TKIP;
                break;
            case "A":
                type = Actions.WifiSecurityType.WPAPSK1WPAPSK2_AES;
                break;
            default:
                type = Actions.WifiSecurityType.NA;
                break;
        }

        return type.name();
    }

    /**
     * Retrieves the SSID of the connected Wi-Fi network.
     *
     * @return Current connected Wi-Fi network SSID, or null if not connected
     */
    public static String getWifiSsid() {
        WifiManager manager = (WifiManager) App.instance.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        // An SSID is reported only once the supplicant has finished associating. In any other
        // state the result is null.
        String ssid = wifiInfo.getSupplicantState() == SupplicantState.COMPLETED ? wifiInfo.getSSID() : null;
        // Android returns the SSID wrapped in double quotes, and they are removed here. Any quote
        // inside the name is removed as well.
        return ssid != null ? ssid.replace("\"", "") : null;
    }

    /**
     * Checks coarse location permission and, on newer Android versions, background and
     * fine location permissions as well.
     *
     * @param context Application context
     * @return true if all required location permissions are granted
     */
    public static boolean hasAllLocationPermissions(Context context) {
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        int sdkInt = Build.VERSION.SDK_INT;
        // Background location is checked only above API 28, and only when coarse location was
        // granted. A denial at any step is carried through to the final comparison.
        if (sdkInt > 28 && permission == PackageManager.PERMISSION_GRANTED) {
            permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            // Fine location is additionally required only above API 30.
            if (sdkInt > 30 && permission == PackageManager.PERMISSION_GRANTED) {
                permission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Validates if the provided email address is properly formatted.
     *
     * @param email Email address to validate
     * @return true if the email format is valid
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks if location permission is granted, considering Android version differences.
     *
     * @param context Application context
     * @return true if the appropriate location permission is granted
     */
    public static boolean hasLocationPermission(Context context) {
        // From API 29 the fine location permission is checked. Below that, coarse location is
        // enough.
        int checkCallingOrSelfPermission = Build.VERSION.SDK_INT >= 29 ?
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) :
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        return checkCallingOrSelfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether location services are enabled. The GPS provider is only required
     * when the device has a GPS sensor; the network provider is always required.
     *
     * @param context Application context
     * @return true if the required location providers are enabled
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean hasGpsSensor = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        boolean gpsEnabled;
        if (hasGpsSensor) {
            // A failure while querying a provider counts as disabled, so it does not propagate.
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                Logger.instance.error("Exception gps_enabled - " + e.getMessage());
                gpsEnabled = false;
            }
        } else {
            gpsEnabled = false;
        }
        boolean networkEnabled;
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            Logger.instance.error("Exception network_enabled - " + e.getMessage());
            networkEnabled = false;
        }
        Logger.instance.debug("isLocationServiceEnabled: hasGpsSensor - " + hasGpsSensor + ", gpsEnabled - " + gpsEnabled
                + ", networkEnabled - " + networkEnabled);
        // The network provider is always required. GPS must also be enabled, but only on devices
        // that report the GPS feature.
        return (!hasGpsSensor || gpsEnabled) && networkEnabled;
    }

    /**
     * Checks if storage-related permissions are granted, considering Android version differences.
     *
     * @param context Application context
     * @return true if all required storage permissions are granted
     */
    public static boolean hasStoragePermission(Context context) {
        // From API 33, storage access means the image and video media permissions, both granted.
        // In that branch the context argument is not used.
        if (Build.VERSION.SDK_INT >= 33) {
            return ContextCompat.checkSelfPermission(App2.instance.getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(App2.instance.getContext(), Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED; // This part permission from app is for android 13
        }
        // A null context falls back to the application context.
        if (context == null) {
            context = App.instance.getApplicationContext();
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks if the permission rationale for storage or media permissions should be shown.
     *
     * @param activity Current activity
     * @return true if a rationale should be shown
     */
    public static boolean shouldShowStoragePermissionRationale(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 33) {
            return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)
                    || activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
        }
        // From API 29 to 32 only the read permission is considered. Below 29, either the read or
        // the write permission triggers the rationale.
        if (sdkInt >= 29) {
            return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Checks if Bluetooth scan permission is granted.
     * Only required on Android S and above.
     *
     * @param context Application context or null to use app context
     * @return true if permission is granted or not required
     */
    public static boolean hasBluetoothScanPermission(Context context) {
        // Bluetooth scan permission exists only from API 31. Earlier versions report it as
        // granted.
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (context == null) {
            context = App.instance.getApplicationContext();
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Checks if Bluetooth connect permission is granted.
     * Only required on Android S and above.
     *
     * @param context Application context or null to use app context
     * @return true if permission is granted or not required
     */
    public static boolean hasBluetoothConnectPermission(Context context) {
        // Bluetooth connect permission exists only from API 31. Earlier versions report it as
        // granted.
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (context == null) {
            context = App.instance.getApplicationContext();
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }
    
    /**
     * Checks if battery optimization is disabled for the app.
     * Only relevant on Android 12 (S) and above.
     *
     * @param context Application context or null to use app context
     * @return true if battery optimization is disabled or not relevant
     */
    public static boolean isBatteryOptimizationDisabled(Context context) {
        // Below API 31 the battery optimization state is not checked, and the result is true.
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (context == null) {
            context = App.instance.getApplicationContext();
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The package checked is always this app's own, whatever context is passed in.
        return powerManager.isIgnoringBatteryOptimizations(App.instance.getApplicationContext().getPackageName());
    }

    /**
     * Checks whether the notification permission still has to be requested (Android 13 and above).
     *
     * @return true if the permission is required but not granted
     */
    public static boolean needsNotificationPermission() {
        // Below API 33 this is always false, because no runtime notification permission exists
        // there.
        return Build.VERSION.SDK_INT >= 33 && !NotificationPermissions.isGranted(App.instance.getApplicationContext());
    }

    /**
     * Verifies if the app has permission to write contacts.
     *
     * @return true if contact write permission is granted
     */
    public static boolean hasWriteContactsPermission() {
        return App.instance.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks that both the contacts write permission and the storage permissions are granted.
     *
     * @param context Application context or null to use app context
     * @return true if both are granted
     */
    public static boolean hasContactsAndStoragePermission(Context context) {
        if (context == null) {
            context = App.instance.getApplicationContext();
        }
        int contactsPermission = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS);
        // The storage check uses the same context. From API 33 it checks the media permissions
        // instead of the write permission.
        boolean storagePermission = hasStoragePermission(context);
        return contactsPermission == PackageManager.PERMISSION_GRANTED && storagePermission;
    }

    /**
     * Formats a time duration in milliseconds to a human-readable string in format HH:MM:SS.
     *
     * @param millis Duration in milliseconds
     * @return Formatted duration string
     */
    public static String formatDuration(long millis) {
        // Splits the duration into whole hours, minutes and seconds. Any remainder under one
        // second is dropped.
        long hours = millis / (60 * 60 * 1000);
        long remaining = millis - (hours * 60 * 60 * 1000);
        long minutes = remaining / (60 * 1000);
        remaining = remaining - (minutes * 60 * 1000);
        long seconds = remaining / 1000;

        String formattedString = "";
        // Hours appear only when they are non-zero. For example, 3,723,000 ms gives "01:02:03",
        // and 62,000 ms gives "01:02".
        if (hours > 0) {
            if (hours <= 9) {
                // The format prints the integer 0 followed by the digits, which zero-pads values
                // below 10 to two characters.
                formattedString += String.format("%01d%s", 0, String.valueOf(hours)) + ":";
            } else {
                formattedString += String.valueOf(hours) + ":";
            }

        }
        if (minutes <= 9) {
            formattedString += String.format("%01d%s", 0, String.valueOf(minutes)) + ":";
        } else {
            formattedString += String.valueOf(minutes) + ":";
        }
        if (seconds <= 9) {
            formattedString += String.format("%01d%s", 0, String.valueOf(seconds));
        } else {
            formattedString += String.valueOf(seconds);
        }
        return formattedString;
    }

    /**
     * Safely starts a foreground service with error handling.
     *
     * @param context Application context
     * @param intent Intent for the service
     */
    public static void startForegroundServiceSafely(Context context, Intent intent) {
        try {
            // Any exception from starting the service is logged, along with the current thread's
            // stack, and not rethrown.
            ForegroundServices.start(context, intent);
        } catch (Exception e) {
            Logger logger = Logger.instance;
            Object[] objArr = new Object[1];
            objArr[0] = e.getMessage();
            logger.error("Foreground Service Start Exception : %s", objArr);
            StackTraceElement[] stackTraceElementArr = Thread.currentThread().getStackTrace();
            Logger.instance.error("Exception StackTrace: ", new Object[0]);
            for (StackTraceElement stackTraceElement : stackTraceElementArr) {
                Logger.instance.error(stackTraceElement.toString(), new Object[0]);
            }
        }
    }

    /**
     * Checks if the setup progress matches specific setup steps.
     *
     * @param currentProgress Current progress description
     * @return 2 for the listed setup steps, 4 otherwise
     */
    public static int getSetupProgressStep(String currentProgress) {
        // Each of these steps is compared by exact, localized string equality. A text that differs
        // even slightly falls through to step 4.
        if (currentProgress.equals(App.instance.getApplicationContext().getString(R.string.looking_for_available_wifi))
                || currentProgress.equals(App.instance.getApplicationContext().getString(R.string.connecting_your_phone_and_charger))
                || currentProgress.equals(App.instance.getApplicationContext().getString(R.string.searching_charger_on_network))
                || currentProgress.equals(App.instance.getApplicationContext().getString(R.string.connecting_your_phone_to_charger))
                || currentProgress.equals(App.instance.getApplicationContext().getString(R.string.allow_location_title_later_stage_ob))
                || currentProgress.equals(App.instance.getApplicationContext().getString(R.string.allow_location_title_post_ob))
                || currentProgress.equals(App.instance.getApplicationContext().getResources().getString(R.string.allow_location_title))
                || currentProgress.equals(App.instance.getApplicationContext().getResources().getString(R.string.str_ble_permission_title))
                || currentProgress.equals(App.instance.getApplicationContext().getResources().getString(R.string.str_battery_unrestricted_title))) {
            return 2;
        }
        return 4;
    }

    /**
     * Returns the localized label for a phone number type.
     *
     * @param context Context used to read the string resources
     * @param type    Phone number type
     * @return Localized label, or the type itself if unknown
     */
    public static String getLocalizedPhoneType(Context context, String type) {
        switch (type) {
            case "MOBILE":
                return context.getString(R.string.str_mobile);
            case "HOME":
                return context.getString(R.string.str_home);
            case "MAIN":
            case "PREF":
                return context.getString(R.string.str_main);
            case "WORK":
                return context.getString(R.string.str_work);
            case "OTHER":
                return context.getString(R.string.str_other);
            case "PAGER":
                return context.getString(R.string.str_pager);
            case "HOME FAX":
                return context.getString(R.string.str_home_fax);
            case "WORK FAX":
                return context.getString(R.string.str_work_fax);
            default:
                // Types that are not in the list are returned unchanged. The match is
                // case-sensitive.
                return type;
        }
    }
    
	/**
	 * Starts an activity for result without animations.
	 *
	 * @param currentFragment Current fragment context
	 * @param currentActivity Current activity context
	 * @param intent Intent to start the activity
	 * @param requestCode Request code to identify the result
	 */
	public static void startFragmentActivityForResult(Fragment currentFragment, Activity currentActivity, Intent intent, int requestCode) {
		// Does nothing unless both the fragment and the activity are present.
		if (currentFragment != null && currentActivity != null) {
			currentFragment.startActivityForResult(intent, requestCode, null);
			// Passing 0 and 0 disables the transition animation. The call is placed after starting
			// the activity.
			currentActivity.overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Starts an activity without animations.
	 *
	 * @param activity Current activity context
	 * @param intent Intent to start the activity
	 */
	public static void startActivityNoAnimation(Activity activity, Intent intent) {
		if (activity != null) {
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Checks whether the device manufacturer is Sharp.
	 *
	 * @return true on Sharp devices
	 */
	public static boolean isSharpDevice() {
		try {
			// The manufacturer comparison ignores case.
			return Build.MANUFACTURER.equalsIgnoreCase("SHARP");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Checks whether the phone has more free space than needed for a firmware download.
	 *
	 * @param context Context used to read the phone storage
	 * @return true if enough space is available
	 */
	public static boolean isEnoughSpaceForFirmwareDownload(Context context) {
		long freeBytes = new StorageVolumes(context).getFreeBytes();
		// Zero or negative free space counts as not enough.
		if (freeBytes <= 0) {
			return false;
		}
		// 1048576 is 1024 * 1024. The whole megabytes must strictly exceed the download minimum.
		long sizeInMb = freeBytes / 1048576;
		Logger.instance.debug("isEnoughSpaceForFirmwareDownload : sizeInMb = " + sizeInMb);
		return sizeInMb > Actions.FIRMWARE_DOWNLOAD_MIN_SPACE_MB;
	}

	/**
	 * Requests the FOD attribute from the device and waits for the result.
	 *
	 * @return true if the FOD threshold needs to be set for the current model
	 */
	public static boolean isFODThresholdNeedToSetForCurrentModel() {
		boolean[] needToSet = {false};
		try {
			int deviceType = AppSettings.getDorrezaDeviceType();
			Logger.instance.debug("isFODThresholdNeedToSetForCurrentModel: Device details,  MANUFACTURER - " + Build.MANUFACTURER
					+ ", MODEL - " + Build.MODEL + ", dwDeviceType - " + androidx.fragment.app.n_2.h(deviceType));
			CountDownLatch latch = new CountDownLatch(1);
			FodThresholdCallback callback = new FodThresholdCallback(needToSet, latch, deviceType);

			Retrofit apiClient = CloudConfigApiClient.authRetrofit;
			Actions.AttributeType attribute = Actions.AttributeType.FOD_ATTRIBUTE;
			CloudConfigApiClient.ConfigFetchTask task = new CloudConfigApiClient.ConfigFetchTask();
			task.forceFetch = false;
			task.listener = callback;
			task.attributeType = attribute;
			CloudConfigApiClient.executor.submit(task);
			try {
				latch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Logger.instance.error("isFODThresholdNeedToSetForCurrentModel: Exception - " + e.getMessage());
		}
		Logger.instance.debug("isFODThresholdNeedToSetForCurrentModel: needToSet - " + needToSet[0]);
		return needToSet[0];
	}
	
	/**
	 * Validates if indexed items count after reboot matches previous count.
	 * If not, initiates indexing process.
	 *
	 * @param isConnected Indicates if the Dorreza drive is connected
	 */
	public static void validateIndexing(final boolean isConnected) {
		Logger.instance.debug("validateIndexing: isConnected - " + isConnected);
		if (isConnected && App.isStorageConnected()) {
			// The dirty indexing state is loaded from preferences only once, while it is still
			// NOT_INITIALIZED. A missing key reads as COMPLETED.
			if (AppSettings.dirtyIndexingState == AppSettings.IndexingState.NOT_INITIALIZED) {
				String storedState = AppSettings.getPrefs().getString("KEY_IS_DIRTY_INDEXING", "COMPLETED");
				AppSettings.IndexingState state = AppSettings.IndexingState.NOT_INITIALIZED;
				try {
					// An unrecognized stored value leaves the state as NOT_INITIALIZED. Because of
					// that, the value is read again on the next call.
					state = AppSettings.IndexingState.valueOf(storedState);
				} catch (Exception e) {
					Logger.instance.error("toDirtyIndexingEnum: Exception = " + e.getMessage());
				}
				AppSettings.dirtyIndexingState = state;
			}
			final boolean isDirtyIndexing = AppSettings.dirtyIndexingState == AppSettings.IndexingState.DIRTY;
			final boolean contactsIndexingNeeded = AppSettings.isContactsIndexingNeeded();
			// These values are captured before indexing starts. The listener callbacks use these
			// snapshots, not the current state.
			final boolean isIndexingInProgress = App2.instance.getIndexer().running;
			Logger.instance.debug("validateIndexing: isDirtyIndexing - " + isDirtyIndexing + " , isIndexingInProgress - " + isIndexingInProgress);
			if (isDirtyIndexing && !isIndexingInProgress) {
				App2.instance.getIndexer().startDirtyIndexing(App.storageLocation, new IndexListener() {
					@Override
					public void onError(OperationStatus status, StorageLocation osaStorageType) {
						Logger logger = Logger.instance;
						logger.debug("validateIndexing: onIndexError error = " + status);
						// Contacts indexing follows dirty indexing whether it ends in an error or
						// completes.
						if (contactsIndexingNeeded && !isIndexingInProgress) {
							DeviceHelper.startContactsIndexing();
						}
					}

					@Override
					public void onComplete(StorageLocation osaStorageType) {
						Logger.instance.debug("validateIndexing: onIndexComplete");
						// Only a completed run clears the dirty flag. After an error, the next
						// validation tries again.
						AppSettings.setDirtyIndexingState(AppSettings.IndexingState.COMPLETED);
						if (contactsIndexingNeeded && !isIndexingInProgress) {
							DeviceHelper.startContactsIndexing();
						}
					}
					
					@Override
					public void onProgress(int progress) {
					}
				});
			} else if (contactsIndexingNeeded && !isIndexingInProgress) {
				DeviceHelper.startContactsIndexing();
			}
		}
	}
	
	/**
	 * Starts indexing for contacts in the attached storage device.
	 * Logs indexing status and handles errors or completion events.
	 */
	public static void startContactsIndexing() {
		App2.instance.getIndexer().startIndexing(App.storageLocation, new IndexListener() {
			@Override
			public void onError(OperationStatus operationStatus, StorageLocation osaXStorageLocationType) {
				Logger logger = Logger.instance;
				logger.debug("validateContactsIndexing: onIndexError error = " + operationStatus);
			}

			@Override
			public void onComplete(StorageLocation osaXStorageLocationType) {
				Logger.instance.debug("validateContactsIndexing: onIndexComplete");
				// The setup status becomes COMPLETED only when contacts indexing finishes without
				// error.
				AppSettings.setSetupStatus(AppSettings.SetupStatus.COMPLETED);
			}
			
			@Override
			public void onProgress(int progress) {
			}
		});
	}
	
	/**
	 * Formats a file size in bytes to a human-readable string with appropriate units.
	 *
	 * @param fileSizeInBytes Size in bytes
	 * @return Formatted file size string with unit
	 */
	public static String formatFileSize(long fileSizeInBytes) {
		// Zero or negative sizes return "0" with no unit. This also keeps Math.log10 from
		// receiving a value that is not positive.
		if (fileSizeInBytes <= 0) {
			return "0";
		}
		String[] strArr = new String[5];
		strArr[0] = "B";
		strArr[1] = "KB";
		strArr[2] = "MB";
		strArr[3] = "GB";
		strArr[4] = "TB";
		// Index into the unit array, found as floor(log base 1024). For example, 1536 bytes gives
		// 1, and the result is "1.5 KB". Sizes of 1024^5 bytes or more would give index 5, which
		// is past the end of the array.
		int unitIndex = (int) (Math.log10((double) fileSizeInBytes) / Math.log10(1024.0d));
		return new DecimalFormat("#,##0.#").format(((double) fileSizeInBytes) / Math.pow(1024.0d, (double) unitIndex)) + " " + strArr[unitIndex];
	}
	
	/**
	 * Converts a storage capacity size in bytes to a categorized string and logs it.
	 *
	 * @param totalBytesOfStorage Total storage capacity in bytes
	 */
	public static void convertStorageCapacityForLocalyticsTag(long totalBytesOfStorage) {
		String str = "NA";
		Logger.instance.debug("convertStorageCapacityForLocalyticsTag");
		if (totalBytesOfStorage > 0) {
			try {
				String[] strArr = new String[6];
				strArr[0] = "B";
				strArr[1] = "KB";
				strArr[2] = "MB";
				strArr[3] = "GB";
				strArr[4] = "TB";
				strArr[5] = "PB";
				// Index of the unit from B to PB, found as floor(log base 1024 of the byte count).
				// For example, 500,000,000,000 bytes gives index 3 (GB).
				int log = (int) (Math.log10((double) totalBytesOfStorage) / Math.log10(1024.0d));
				if (log < 6) {
					// The size in that unit, rounded up. For example, 500e9 bytes is about 465.66
					// GB, which becomes 466.
					long ceil = (long) Math.ceil(((double) totalBytesOfStorage) / Math.pow(1024.0d, (double) log));
					boolean found = false;
					long powerOfTwo = 0;
					int exponent = 0;
					// Rounds up to the next power of two within the unit, or moves on to the next unit
					while (true) {
						if (exponent < 10) {
							powerOfTwo = (long) Math.pow(2.0d, (double) exponent);
							if (ceil <= powerOfTwo) {
								found = true;
								break;
							}
							exponent++;
						} else {
							break;
						}
					}
					// Values from 513 to 1023 in one unit do not fit below 512, so they are tagged
					// as under 1 of the next unit. For example, 600 GB becomes "<1TB".
					if (!found) {
						powerOfTwo = 1;
						log++;
					}
					// Moving up a unit can go past PB; in that case the tag stays "NA".
					if (log < 6) {
						str = "<" + powerOfTwo + strArr[log];
					}
				}
			} catch (Exception e) {
				Logger logger = Logger.instance;
				logger.error("convertStorageCapacityForLocalyticsTag : exception - " + e.getMessage());
			}
		}
		Logger.instance.debug("convertStorageCapacityForLocalyticsTag : " + str);
	}
	
	/**
	 * Categorizes the used storage percentage into 5% buckets and logs it.
	 *
	 * @param totalBytesOfStorage Total storage capacity in bytes
	 * @param usedBytesOfStorage Used storage capacity in bytes
	 */
	public static void convertUsedOrFreeStorageInBucketGroupPercentage(long totalBytesOfStorage, long usedBytesOfStorage) {
		String str = "NA";
		try {
			// The percentage is truncated by integer division, so 37.9% used counts as 37. Total
			// must be non-zero: a zero total throws ArithmeticException, which the catch turns
			// into "NA".
			int percentage = (int) ((100 * usedBytesOfStorage) / totalBytesOfStorage);
			// Snaps down to a multiple of 5. For example, 37 gives remainder 2 and the bucket
			// "35-40%".
			int remainder = percentage % 5;
			if (remainder != 0) {
				percentage -= remainder;
			} else {
				// An exact multiple of 5 moves into the bucket below it, so 40 gives "35-40%"
				// rather than "40-45%". 0 gives "-5-0%".
				percentage -= 5;
			}
			str = percentage + "-" + (percentage + 5) + "%";
		} catch (Exception e) {
			Logger logger = Logger.instance;
			logger.error("convertUsedOrFreeStorageInBucketGroupPercentage : exception - " + e.getMessage());
		}
		Logger.instance.debug("convertUsedOrFreeStorageInBucketGroupPercentage : " + str);
	}
	
	/**
	 * Logs storage capacity and usage groups for both the charger and the phone.
	 *
	 * @param context Context used to access device storage information
	 */
	public static void calculateAndTagStorageInfo(Context context) {
		Logger.instance.debug("calculateAndTagStorageInfoEvent");
		if (context != null && App.storageLocation != null && App.storageLocation.state == ConnectionState.CONNECTED) {
			long totalSpace = App.storageLocation.getTotalSpace();
			long usedSpace = App.storageLocation.getUsedSpace();
			StorageVolumes localStorageInfo = new StorageVolumes(context);
			long totalBytesOfStorage = localStorageInfo.getTotalBytes();
			long usedBytesOfStorage = localStorageInfo.getUsedBytes();
			Logger logger = Logger.instance;
			logger.debug("calculateAndTagStorageInfoEvent : dwTotalSpace - " + totalSpace + ", dwUsedSpace - " + usedSpace + ", phoneTotalSpace - " + totalBytesOfStorage + ", phoneUsedSpace - " + usedBytesOfStorage);
			// Tags are computed only when both totals are non-zero. This also prevents division by
			// zero in the percentage buckets.
			if (!(totalSpace == 0 || totalBytesOfStorage == 0)) {
				convertStorageCapacityForLocalyticsTag(totalSpace);
				convertStorageCapacityForLocalyticsTag(totalBytesOfStorage);
				convertUsedOrFreeStorageInBucketGroupPercentage(totalSpace, usedSpace);
				convertUsedOrFreeStorageInBucketGroupPercentage(totalBytesOfStorage, usedBytesOfStorage);
			}
		}
	}
	
	/**
	 * Generates a random eight-digit device ID, stores it in preferences, and returns it.
	 *
	 * @return The stored device ID as a String
	 */
	public static String generateAndStoreRandomNumber() {
		// lowerBound is 10,000,000. nextInt(90,000,000) + lowerBound gives a value from 10,000,000
		// to 99,999,999, so the ID always has exactly eight digits.
		int lowerBound = (int) Math.pow(10.0d, 7);
		AppSettings.setDeviceId(String.valueOf(new Random().nextInt(lowerBound * 9) + lowerBound).trim());
		// Returns the stored value read back through AppSettings, not the number just generated.
		return AppSettings.getDeviceId();
	}
	
	/**
	 * Generates a random device ID, stores it in preferences and returns the stored value.
	 *
	 * @return The stored random device ID.
	 */
	public static String generateRandomDeviceId() {
		// A UUID string is 36 characters. Once its hyphens are removed it is 32 hexadecimal
		// characters.
		String randomUUID = UUID.randomUUID().toString();
		if (randomUUID.contains("-")) {
			randomUUID = randomUUID.replace("-", "");
		}
		String concat = androidx.activity.i_2.d(randomUUID, randomUUID);
		SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
		edit.putString("KEY_USER_RANDOM_DEVICE_ID", concat);
		edit.apply();
		// Reads the value back from preferences. apply() updates the in-memory preferences at
		// once, so this read returns the new value.
		return AppSettings.getPrefs().getString("KEY_USER_RANDOM_DEVICE_ID", "");
	}

	/**
	 * Returns the salted MD5 hash of a value as a hex string, or the value's hash code
	 * if MD5 is not available.
	 *
	 * @param value The value to hash.
	 * @return The hash string.
	 */
	public static String md5WithSalt(String value) {
		String salted = androidx.activity.i_2.d(value, "HASH_SALT_PLACEHOLDER");
		String hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The byte count passed here is salted.length(), the character count. This equals the
			// encoded length only while every character is a single US-ASCII byte.
			digest.update(salted.getBytes(Charset.forName("US-ASCII")), 0, salted.length());
			byte[] bytes = digest.digest();
			// The width is twice the digest length: 16 bytes give 32 hex digits. Zero padding
			// keeps leading zero bytes, which BigInteger would otherwise drop.
			hash = String.format("%0" + (bytes.length << 1) + "x", new BigInteger(1, bytes));
		} catch (Exception e) {
			Logger.instance.debug("Cannot make MD5 hashing, using standard android hashcode, exception - " + e.getMessage());
			// When MD5 is unavailable, the fallback hashes the value without the salt. This
			// produces a decimal string of a different form from the hex digest.
			hash = String.valueOf(value.hashCode());
		}
		return hash;
	}
	
	/**
	 * Capitalizes the words in a string.
	 * For example, converts "device name" to "Device Name".
	 *
	 * @param str The input string.
	 * @return A string with each word capitalized.
	 */
	public static String capitalizeWords(String str) {
		String str2 = "";
		// Null and empty input both return an empty string.
		if (str == null || str.length() <= 0) {
			return str2;
		}
		char[] toCharArray = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		int capitalizeNext = 1;
		for (char c : toCharArray) {
			// Only the first letter after whitespace is uppercased. Digits and punctuation are
			// copied as they are, and they do not reset the flag.
			if (capitalizeNext != 0 && Character.isLetter(c)) {
				sb.append(Character.toUpperCase(c));
				capitalizeNext = 0;
			} else {
				if (Character.isWhitespace(c)) {
					capitalizeNext = 1;
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Checks the Wi-Fi connection on Android 9 and below; newer versions always report true.
	 *
	 * @return true if connected or not checked
	 */
	public static boolean isNetworkConnected() {
		// Wi-Fi connectivity is checked only up to API 28. Type 1 is
		// ConnectivityManager.TYPE_WIFI.
		if (Build.VERSION.SDK_INT <= 28) {
			ConnectivityManager connectivityManager = (ConnectivityManager) App.instance.getApplicationContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean isWiFi = connectivityManager.getNetworkInfo(1).isConnected();
			Logger.instance.debug("isNetworkConnected = " + isWiFi);
			return isWiFi;
		}
		return true;
	}
	
	/**
	 * Prints the nearby Wi-Fi networks on a background thread with its own looper.
	 */
	public static void printAllWifiNetworks() {
		Logger.instance.debug("printAllWifiNetworksForPhone");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.instance.error("printAllWifiNetworksForPhone run");
				// The thread prepares its own looper, so the connector can post callbacks on it.
				// Looper.loop() then blocks this thread for as long as the loop runs.
				Looper.prepare();
				Context applicationContext = App.instance.getApplicationContext();
				SideLinkConnector sideLinkConnect = new SideLinkConnector(applicationContext);
				sideLinkConnect.listener = new SideLinkListener();
				sideLinkConnect.printNetworks();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Stores Wi-Fi security details for the SideLink network in preferences.
	 *
	 * @param wifiSecurityType The security type of the Wi-Fi network.
	 */
	public static void saveWifiSecurity(HexCode wifiSecurityType) {
		// A null security type stores nothing.
		if (wifiSecurityType != null) {
			androidx.activity.j_2.i("KEY_WIFI_SECURITY_FOR_SIDELINK_NETWORK", toWifiSecurityType(wifiSecurityType));
		}
	}
	
	/**
	 * Loads an image and displays it on the specified ImageView.
	 * The image is retrieved, processed, and updated asynchronously.
	 *
	 * @param fragment  The fragment in which the image is displayed.
	 * @param imageView The ImageView to update with the loaded image.
	 * @param entry     The file entry containing metadata of the image.
	 */
	public static void loadImage(Fragment fragment, AppCompatImageView imageView, FileEntry2 entry) {
		if (entry != null && fragment != null && fragment.isAdded() && fragment.isVisible()) {
			ImageLoadTask task = new ImageLoadTask();
			task.fragment = fragment;
			task.imageView = imageView;
			task.config = entry;
			task.execute(new Void[0]);
		}
	}
	
	/**
	 * Gets the app version code.
	 *
	 * @param context The application context.
	 * @return The version code of the application.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			nameNotFoundException.printStackTrace();
			// Returns 0 when the package cannot be found.
			return 0;
		}
	}
	
	/**
	 * Converts a density-independent pixel (dp) value to pixels.
	 *
	 * @param context The application context.
	 * @param dp      The value in dp.
	 * @return The equivalent value in pixels.
	 */
	public static int dpToPx(Context context, int dp) {
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The result is rounded to the nearest pixel.
		return Math.round(TypedValue.applyDimension(1, (float) dp, context.getResources().getDisplayMetrics()));
	}
	
	/**
	 * Finishes an activity immediately without animations.
	 *
	 * @param activity The activity to finish.
	 */
	public static void finishWithoutAnimation(Activity activity) {
		if (activity != null) {
			activity.finish();
			// Called right after finish() so that the closing transition is replaced with no
			// animation.
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Receives the unused-app restrictions status code once it is known (see DispatchRunnable
	 * kind 11); the call comes on the main thread.
	 */
	public interface RestrictionStatusRequest {
		void onStatus(int status);
	}

	/**
	 * Shows the loading spinner in the given WebView; same as initSpinnerWebView.
	 */
	public static void startLoadingAnimation(WebView wv) {
		initSpinnerWebView(wv);
	}

    /**
     * Checks that the contacts read and write permissions are granted.
     */
    public static boolean hasContactsPermissions(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static void startForegroundService(Context context, Intent intent) {
        startForegroundServiceSafely(context, intent);
    }

	/** isFODThresholdNeedToSetForCurrentModel under the name some callers use. */
	public static boolean needsFodThreshold() {
		return isFODThresholdNeedToSetForCurrentModel();
	}

    public static long currentTime() {
        return currentTimeSeconds();
    }

    // The shared click listeners start and finish screens under these names; both are the
    // no-animation forms above.
    public static void launchActivity(Activity activity, Intent intent) {
        startActivityNoAnimation(activity, intent);
    }

    public static void finishWithTransition(Activity activity) {
        finishWithoutAnimation(activity);
    }

    // Loading screens set up their spinner under these names.
    public static void setupLoadingView(WebView webView) {
        initSpinnerWebView(webView);
    }

    public static void loadConnectingAnimation(WebView webView) {
        initSpinnerWebView(webView);
    }

    // Status texts pick their alignment by setup step (see getSetupProgressStep).
    public static int getTextAlignment(String currentProgress) {
        return getSetupProgressStep(currentProgress);
    }

    // Scrolls the status area to its end once it has laid out the new text.
    public static void scrollToBottom(androidx.core.widget.NestedScrollView scrollView) {
        scrollView.post(() -> scrollView.fullScroll(android.view.View.FOCUS_DOWN));
    }

	/* Members callers use under other names. */

	public static String getContactTypeLabel(Context context, String type) {
		return getLocalizedPhoneType(context, type);
	}

	public static void startActivitySafely(Activity activity, Intent intent) {
		startActivityNoAnimation(activity, intent);
	}

	public static void startActivity(Activity activity, Intent intent) {
		startActivityNoAnimation(activity, intent);
	}

	public static boolean hasEnoughFirmwareSpace(Context context) {
		return isEnoughSpaceForFirmwareDownload(context);
	}

	public static boolean hasBluetoothPermission(Context context) {
		return hasBluetoothScanPermission(context);
	}

	public static boolean isIgnoringBatteryOptimizations(Context context) {
		return isBatteryOptimizationDisabled(context);
	}

	/** Checks the control file at controlUrl for an app update; the answer goes to callback. */
	public final void checkForNewFWUpgrade(Context context, String controlUrl, UpgradeCallback callback) {
		new AppUpgradeCheckTask(context, controlUrl, callback).execute();
	}

	/** Checks for a firmware update (bundle first, else the cloud control file at controlUrl). */
	public final void checkForFW(String controlUrl, UpgradeCallback callback) {
		new FirmwareUpgradeCheckTask(controlUrl, callback).execute();
	}

	/** The saved side-link (home) network name. */
	public static String getSavedSsid() {
		return AppSettings.getSideLinkSsid();
	}

	/** Whether the charger was last seen connected (storage and Bluetooth both present). */
	public static boolean chargerConnected;

	public static void setChargerConnected(boolean connected) {
		chargerConnected = connected;
	}
}
