/*
 * Application subclass that prepares process-wide state at startup and turns charger plug events
 * into short Bluetooth LE beacon scans. onCreate sets the static instance before any of this
 * setup, because the static helpers and the power receiver reach the application context through
 * it. Plugging in power schedules a one-time WorkManager job and startScan2 after ten seconds, and
 * the scan's matches are passed to BackupTrigger by processScanResults. Unplugging schedules a
 * ten-second check that a quick replug can cancel. Moving to the background or foreground
 * schedules or cancels a job for TurnOffWifiSOCService, and service-discovery callbacks are
 * forwarded to every registered listener.
 */
package com.valtalix.ixpandcharger;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.backup3.BackupLogTrimmer;
import app.backup3.BackupLogger;
import app.backup3.UiHandler;
import app.auth.RemoteConfig;
import app.callbacks.BatteryUtils;
import callbacks.OS3StorageLocation;
import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;
import app.charger.support.PowerMonitor;
import app.charger.support.TokenCipher;
import app.dorreza.DorrezaBleManager;
import app.device.CrashReporter;
import app.device.ScanStopTask;
import app.prefs.AppSettings;
import app.prefs.BackupSnapshot;
import app.prefs.EncryptedPrefs;
import app.prefs.HexCode;

import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.services.TurnOffWifiSOCService;

import discovery.ServiceDiscoveryListener;

import beacon.BeaconData;
import beacon.BeaconFilter;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import dex.MultiDexInstaller;

import session.SessionManager;

import network.ConnectivityHelper;

import compat.JobStatusCompat;

import logging.Logger;

import base.App2;

import storage.ConnectionState;
import storage.StorageLocation;

public class App extends App2 implements DefaultLifecycleObserver, ServiceDiscoveryListener {
    public static final MutableLiveData<Boolean> stateLiveData;
    /**
     * Posted TRUE by onStart only when auto backup, sync and a network connection are all
     * available; nothing in this class posts FALSE.
     */
    public static final MutableLiveData<Boolean> foregroundLiveData;
    public static final MutableLiveData<Boolean> bleStateLiveData;
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothLeScanner bluetoothLeScanner;
    public static BluetoothDevice bluetoothDevice;
    public static boolean isCheckingFirmwareUpgrade;
    /**
     * Set true only after startScan has been issued, unlike scanRunning, which startScan2 sets at
     * the start of every attempt.
     */
    public static boolean scanStarted;
    public static boolean scanRunning;
    public static String sessionUuid;

    /**
     * Five consecutive minor ids, from the stored actual minor upward, that startScan2 fills and
     * processScanResults accepts; until the first scan attempt all five are 0, so only a beacon
     * with minor 0 could match.
     */
    public static int actualMinor0;
    public static int actualMinor1;
    public static int actualMinor2;
    public static int actualMinor3;
    public static int actualMinor4;

    public static BackupSnapshot unusedHolder;
    public static String unusedText;
    public static HexCode settingsHolder;

    public static OS3StorageLocation storageLocation;
    // The charger picked during onboarding (set by the permission runnables after a connect).
    public static model.Charger selectedCharger;
    public static RemoteConfig appConfig;
    public static RemoteConfig localConfig;
    /**
     * resetListeners refers to this same list object, so a listener added or removed through
     * either name is seen by both; the copy-on-write list lets listeners unregister while a
     * callback loop is iterating over it.
     */
    public final CopyOnWriteArrayList<ServiceDiscoveryListener> listeners = new CopyOnWriteArrayList<>();
    /** listeners under the name the about screen registers with. */
    public final CopyOnWriteArrayList<ServiceDiscoveryListener> resetListeners = listeners;

    /**
     * Set right after super.onCreate(); get() and every static helper that dereferences it see
     * null before then.
     */
    public static App instance;

    public static App get() {
        return instance;
    }

    /**
     * Captured in onCreate before CrashReporter replaces the default handler, and only while still
     * null, so it keeps the first handler seen in this process.
     */
    public static Thread.UncaughtExceptionHandler defaultExceptionHandler = null;
    public static CrashReporter uncaughtHandler = null;
    public static int lastChargingStatus = -1;
    public static int lastPowerStatus = -1;

    /**
     * The delayed ACTION_POWER_DISCONNECTED work; a power-connected event that arrives before it
     * runs removes it from handler.
     */
    public Runnable pendingDisconnectRunnable = null;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs App; both ten-second power runnables run there.
     */
    public final Handler handler = new Handler();

    static {
        stateLiveData = new MutableLiveData<>();
        foregroundLiveData = new MutableLiveData<>();
        bleStateLiveData = new MutableLiveData<>();
        new MutableLiveData<>();
    }

    public static boolean inBackground = true;
    /**
     * False from each disconnect until its delayed runnable has run; the connect branch cancels a
     * pending disconnect only while this is still false.
     */
    public boolean disconnectProcessed = false;
    public Runnable pendingConnectRunnable;
    /**
     * Replaced with a fresh instance each time startScan2 reaches the scanner.
     */
    public static ScanResultCallback scanCallback;

    /**
     * Sends every delivered result, single or batched, into processScanResults; a failed scan is
     * only logged.
     */
    public static final class ScanResultCallback extends ScanCallback {
        @Override
        public final void onScanResult(int callbackType, ScanResult result) {
            Logger.logger.log("onScanResult : " + result.toString());
            super.onScanResult(callbackType, result);
            // A single result is wrapped in a one-item list so both delivery paths share the same
            // matching code.
            List<ScanResult> scanResults = new ArrayList<>();
            scanResults.add(result);
            processScanResults(scanResults);
        }

        @Override
        public final void onBatchScanResults(List<ScanResult> results) {
            Logger.logger.log("onBatchScanResults : " + results.size());
            super.onBatchScanResults(results);
            processScanResults(results);
        }

        @Override
        public final void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Logger.logger.log("onScanFailed() : ERROR_CODE = " + errorCode);
        }
    }

    /**
     * For each result, parses the scan record bytes into BeaconData and, if BeaconFilter.matches
     * accepts it and its minor is one of the five actualMinor values, asks BackupTrigger to handle
     * it with the beacon's major value. Example: with a stored actual minor of 40, minors 40 to 44
     * trigger handling and minor 45 is ignored.
     */
    public static void processScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
            byte[] bytes = result.getScanRecord().getBytes();
            BeaconData beaconData = BeaconData.parse(result.getRssi(), bytes);
            if (beaconData == null) {
                Logger.logger.log("IBeacon is null");
                // A record that does not parse ends the whole loop, so results after it in the
                // same batch are not examined.
                break;
            }
            int minor = beaconData.minor;
            Logger.logger.debug("ACTUAL MINOR = " + AppSettings.getActualMinor() + " , BEACON MINOR = " + minor);
            if (BeaconFilter.matches(result)) {
                Logger.logger.log("operateOnScanResults: IBEACON_MINOR_ID = " + minor +
                        " & ACTUAL_MINOR_IDS = " + actualMinor0 + " , " + actualMinor1 + " , " + actualMinor2 + " , " + actualMinor3 + " , " + actualMinor4);
                if (minor == actualMinor0 || minor == actualMinor1 || minor == actualMinor2 || minor == actualMinor3 || minor == actualMinor4) {
                    BackupTrigger.getInstance().handleBeacon("App", instance.getApplicationContext(), beaconData.getMajor(), false);
                }
            }
        }
    }

    /**
     * Defers each plug event by ten seconds before acting, so a brief unplug followed by a replug
     * can be collapsed.
     */
    public final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, Intent intent) {

            if (!TextUtils.isEmpty(intent.getAction())) {
                Logger.logger.log("PowerEventProcessing: onReceive() : ACTION = " + intent.getAction());
                if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {

                    // A replug within ten seconds of an unplug cancels the disconnect work; if a
                    // charging start time is already stored (any value other than -1), the replug
                    // is taken as part of that session and returns without scheduling connect
                    // work.
                    if (pendingDisconnectRunnable != null && !disconnectProcessed) {
                        Logger.logger.log("PowerEventProcessing: Discard pending processing of ACTION_POWER_DISCONNECTED");
                        handler.removeCallbacks(pendingDisconnectRunnable);
                        pendingDisconnectRunnable = null;
                        long timeOfStoredConnectedTime = AppSettings.getPrefs().getLong("KEY_CHARGING_START_TIME", -1L);
                        if (timeOfStoredConnectedTime != -1L) {
                            Logger.logger.log("PowerEventProcessing: Ignore current ACTION_POWER_CONNECTED");
                            return;
                        }
                    }
                    pendingConnectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // A scan starts only when both a power session id and an actual minor
                            // are stored, -1 meaning unset for each.
                            if (AppSettings.getPowerSessionId() != -1 && AppSettings.getActualMinor() != -1) {
                                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(BeaconScanningWorkManager.class)
                                        .addTag("TAG_ONE_TIME_JOB_BEACON_SCANNING_WORK_MANAGER").build());
                                Logger.logger.log("PowerEventProcessing: One time Work Job got scheduled");
                                startScan2();
                            }
                            // Records whether this charge is wireless so the disconnect runnable,
                            // which runs once power is gone and the plug type no longer shows it,
                            // knows how the phone was charging.
                            boolean isCharging = BatteryUtils.isPowerPlugged(context);
                            boolean isChargingViaWireless = isPowerPluggedViaWireless(context);
                            Logger.logger.log("PowerEventProcessing: Processing ACTION_POWER_CONNECTED, isChargingViaWireless = " + isChargingViaWireless + " , isCharging = " + isCharging);
                            SharedPreferences.Editor prefEditor = AppSettings.getPrefs().edit();
                            prefEditor.putBoolean("KEY_LAST_CHARGING_VIA_WIRELESS", isChargingViaWireless);
                            prefEditor.apply();
                        }
                    };
                    Logger.logger.log("PowerEventProcessing: Process ACTION_POWER_CONNECTED after 10000 millisec");
                    handler.postDelayed(pendingConnectRunnable, 10000L);

                } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

                    pendingDisconnectRunnable = new Runnable() {
                        @Override
                        public void run() {
                            boolean isCharging = BatteryUtils.isPowerPlugged(context);
                            boolean isLastChargingViaWireless = AppSettings.getPrefs().getBoolean("KEY_LAST_CHARGING_VIA_WIRELESS", false);
                            Logger.logger.log("PowerEventProcessing: Processing ACTION_POWER_DISCONNECTED, isCharging = " + isCharging + " , isLastChargingViaWireless = " + isLastChargingViaWireless);
                            // Clears the beacon worker's in-progress flag only when the phone is
                            // still unplugged after ten seconds and the last recorded charge was
                            // wireless; a wired unplug leaves the flag as it was.
                            if (!isCharging && isLastChargingViaWireless) {
                                Logger.logger.log("PowerEventProcessing: resetPhoneInRange");
                                BeaconScanningWorkManager.scanInProgressFlag = false;
                            }
                            disconnectProcessed = true;
                        }
                    };
                    // Reset before posting so a connect arriving within the next ten seconds sees
                    // an unprocessed disconnect and cancels it.
                    disconnectProcessed = false;
                    Logger.logger.log("PowerEventProcessing: Process ACTION_POWER_DISCONNECTED after 10000 millisec");
                    handler.postDelayed(pendingDisconnectRunnable, 10000L);
                }
            }
        }
    };

    /**
     * Generates a new random sessionUuid on every call while sessions are enabled; when disabled,
     * sessionUuid keeps whatever value it already had.
     */
    public static void initSession() {
        if (AppSettings.isSessionEnabled()) {
            sessionUuid = UUID.randomUUID().toString();
            SessionManager.getInstance().setActive(true);
        } else {
            SessionManager.getInstance().setActive(false);
        }
    }

    /**
     * Reports paired only when bluetoothDevice has been stored and the device returned by the BLE
     * manager is bonded; the bond state checked is the manager's device, not the stored field.
     */
    public static boolean isBluetoothDevicePaired() {
        if (bluetoothDevice != null) {
            BluetoothDevice bluetoothDevice2 = DorrezaBleManager.getInstance().getBluetoothDevice(instance.getApplicationContext());
            return bluetoothDevice2 != null && bluetoothDevice2.getBondState() == BluetoothDevice.BOND_BONDED;
        }
        return false;
    }

    /**
     * Returns false without asking the BLE manager when no device has been stored.
     */
    public static boolean isBluetoothDeviceVisible() {
        if (bluetoothDevice != null) {
            return DorrezaBleManager.getInstance().isReady(instance.getApplicationContext());
        }
        return false;
    }

    /**
     * False while storageLocation is null, so callers need no separate null check.
     */
    public static boolean isStorageConnected() {
        return storageLocation != null && storageLocation.state == ConnectionState.CONNECTED;
    }

    /**
     * Starts a low-latency LE scan using the filters from BeaconFilter.createFilters, after
     * checking that Bluetooth is on and scan and location permissions are granted. It creates a
     * Handler on the calling thread, so it must be called from a thread that has a Looper.
     */
    @SuppressLint("MissingPermission")
    public static void startScan2() {
        Logger.logger.log("startScan() called");
        // scanRunning is set before the checks below and cleared again when Bluetooth is off or a
        // permission is missing, so later calls can try again.
        if (scanRunning) {
            Logger.logger.log("Scan is already running");
            return;
        }
        scanRunning = true;
        // The stored actual minor and the next four values are all accepted; a stored value of 7
        // gives actualMinor0 to actualMinor4 of 7, 8, 9, 10 and 11.
        int actualMinor = AppSettings.getActualMinor();
        actualMinor0 = actualMinor;
        actualMinor1 = actualMinor + 1;
        actualMinor2 = actualMinor + 2;
        actualMinor3 = actualMinor + 3;
        actualMinor4 = actualMinor + 4;

        BluetoothManager bluetoothManager = (BluetoothManager) instance.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !DeviceHelper.hasBluetoothScanPermission(instance.getApplicationContext())) {
            scanRunning = false;
            return;
        }

        // From Android 10 (API 29) the fine location permission is checked, before it the coarse
        // one; without the matching grant no scan starts and scanRunning is cleared.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                instance.getApplicationContext().checkSelfPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                : instance.getApplicationContext().checkSelfPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            scanCallback = new ScanResultCallback();

            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            bluetoothLeScanner.startScan(BeaconFilter.createFilters(), settings, scanCallback);
            scanStarted = true;
            // Bounds each scan: ScanStopTask runs 30000 ms later on the calling thread's looper.
            new Handler().postDelayed(new ScanStopTask(0), 30000L);
        } else {
            scanRunning = false;
        }
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast without registering a real receiver; the
     * result is true only when EXTRA_PLUGGED equals BATTERY_PLUGGED_WIRELESS, and a missing extra
     * reads as -1 and gives false.
     */
    private static boolean isPowerPluggedViaWireless(Context context) {
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? JobStatusCompat.getStickyIntent(context, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int powerStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isViaWireless = powerStatus == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        Logger.logger.debug("isPowerPluggedViaWireless : powerStatus = " + powerStatus);
        return isViaWireless;
    }

    /**
     * Installs MultiDex before other code runs when the VM cannot load secondary dex files itself.
     * A missing ApplicationInfo is taken as a test context and skips installation; any other
     * failure is rethrown as a RuntimeException, which stops the application from starting.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MultiDex", "Installing application");
        if (MultiDexInstaller.vmCapable) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                MultiDexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }

    // App moved to the foreground
    @Override
    public final void onStart(LifecycleOwner owner) {
        // Cancels the job with id 1001 that onStop schedules, so returning to the foreground
        // within three minutes keeps TurnOffWifiSOCService from running.
        Logger.logger.log("onForeground: #########");
        inBackground = false;
        Logger.logger.log("cancelWiFiTurnOffEvent :");
        ((JobScheduler) instance.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(1001);

        // foregroundLiveData receives TRUE only when auto backup and sync are both enabled and a
        // network is available at this moment.
        if (AppSettings.isAutoBackupEnabled() && AppSettings.isSyncEnabled() && ConnectivityHelper.isNetworkAvailable(instance.getApplicationContext())) {
            AppSettings.setAutoBackupEnabled(true);
            AppSettings.setSyncEnabled(true);
            foregroundLiveData.postValue(Boolean.TRUE);
        }
    }

    // App moved to the background
    @Override
    public final void onStop(LifecycleOwner owner) {
        Logger.logger.log("onBackground: #########");
        inBackground = true;
        Logger.logger.log("scheduleTurnOffWiFiEvent : Scheduling ");
        ComponentName componentName = new ComponentName(instance.getApplicationContext(), TurnOffWifiSOCService.class);
        // Reuses id 1001, so scheduling again replaces any earlier pending job with that id, and
        // onStart can cancel it by the same id.
        JobInfo.Builder builder = new JobInfo.Builder(1001, componentName);
        // Minimum latency and override deadline are both 180000 ms, so the job becomes due three
        // minutes after the app goes to the background.
        builder.setMinimumLatency(180000L);
        builder.setOverrideDeadline(180000L);
        JobScheduler jobScheduler = (JobScheduler) instance.getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A failed schedule is only logged; no retry is made.
        int resultCode = jobScheduler.schedule(builder.build());
        if (resultCode != JobScheduler.RESULT_SUCCESS) {
            Logger.logger.log("scheduleTurnOffWiFiEvent : " + "Unable to Schedule TURN_OFF_WIFI_SOC EVENT");
        }
    }

    /**
     * Sets up the process in a fixed order: singleton, lifecycle observer, power monitoring,
     * logging, session, crash handler, WorkManager, discovery delegate, power receiver, restore
     * cleanup, onboarding adjustment and local config.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // Register for process lifecycle callbacks
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Power-state monitoring starts only after the EULA flag is stored as accepted; the key
        // defaults to false.
        if (AppSettings.getPrefs().getBoolean("eulaAccepted", false)) {
            PowerMonitor.monitorPowerState(this);
        }

        String str = "init()";
        Logger.logger.log(str + " IS_CHECKING_FIRMWARE_UPGRADE_STATUS = " + isCheckingFirmwareUpgrade);
        Context androidContext = instance.getApplicationContext();

        BackupLogger.suppressLogging = true;
        new BackupLogTrimmer(androidContext).start();

        BackupLogger backupLogger = new BackupLogger();
        backupLogger.context = instance.getApplicationContext();
        // Log messages are handled by a UiHandler bound to this dedicated thread's looper, which
        // keeps that work off the main thread.
        HandlerThread logThread = new HandlerThread("mLogMessageThread");
        logThread.start();
        Looper looper = logThread.getLooper();
        backupLogger.handler = new UiHandler(looper);
        Logger.register(backupLogger);

        initSession();

        if (defaultExceptionHandler == null) {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        // CrashReporter becomes the default uncaught-exception handler, used by any thread that
        // has no handler of its own.
        if (uncaughtHandler == null) {
            uncaughtHandler = new CrashReporter();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }

        // WorkManager is initialized by hand with an eight-thread executor; WorkManager.initialize
        // may run only once per process and throws if an instance already exists.
        androidx.work.Configuration.Builder workConfigBuilder = new androidx.work.Configuration.Builder();
        workConfigBuilder.setMinimumLoggingLevel(2);
        workConfigBuilder.setExecutor(Executors.newFixedThreadPool(8));
        WorkManager.initialize(this, workConfigBuilder.build());

        Logger.logger.log("onCreate : App version = 1.1.35(538)");

        Logger.logger.log("registerDiscoveryDelegate");
        // Makes App the discovery manager's listener; App then forwards each callback to its own
        // listeners list.
        App2.component.serviceDiscoveryManager().listener = this;

        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_POWER_CONNECTED);
        intent.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if (instance.getApplicationContext() != null && powerReceiver != null) {
            // On API 33 and later registration goes through JobStatusCompat; earlier versions use
            // the plain registerReceiver call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                JobStatusCompat.registerReceiver(instance.getApplicationContext(), powerReceiver, intent);
            } else {
                instance.getApplicationContext().registerReceiver(powerReceiver, intent);
            }
        }

        // When the restore-login flag is set, clears the restore user, login, sync and auto-backup
        // settings, the stored access token and restore password, and the restore mode and token.
        if (AppSettings.getPrefs().getBoolean("is_restore_login", false)) {
            AppSettings.setRestoreUser("");
            AppSettings.setLoggedIn(false);
            AppSettings.setSyncEnabled(false);
            AppSettings.setAutoBackupEnabled(false);
            TokenCipher.deleteAccessToken();
            EncryptedPrefs.saveRestorePassword(getApplicationContext(), "");
            AppSettings.setRestoreMode(false);
            AppSettings.setRestoreToken("");
        }

        // Moves onboarding from step 1 to step 2 when the version code recorded during onboarding
        // is 290 or lower; a missing key reads as 0 and also qualifies, so a stored 285 advances
        // and 300 does not.
        if (AppSettings.isOnboarding() && AppSettings.getOnboardingStep() == 1 &&
                AppSettings.getPrefs().getInt("KEY_APP_VERSION_CODE_WHILE_ONBOARDING", 0) <= 290) {
            AppSettings.setOnboardingStep(2);
        }

        // localConfig is filled on every start by parsing the bundled raw JSON resource into
        // RemoteConfig with Gson.
        InputStream inputStream = instance.getResources().openRawResource(R.raw.fod_local_config_updated);
        Reader reader = new InputStreamReader(inputStream);
        localConfig = new Gson().fromJson(reader, RemoteConfig.class);
    }

    /**
     * Forwards the discovered service set to every non-null registered listener, in registration
     * order.
     */
    @Override
    public final void onServicesListed(HashSet deviceServiceList) {
        Logger.logger.log("onStorageLocationListChanged");
        CopyOnWriteArrayList<ServiceDiscoveryListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            for (ServiceDiscoveryListener listener : copyOnWriteArrayList) {
                if (listener != null) {
                    listener.onServicesListed(deviceServiceList);
                }
            }
        }
    }

    /**
     * Forwards a storage location state change the same way; because the loop walks a
     * copy-on-write snapshot, a listener removed during it still receives this call.
     */
    @Override
    public final void onServiceUpdated(StorageLocation location) {
        Logger.logger.log("onStorageLocationStateChanged : storageLocation = " + location);
        CopyOnWriteArrayList<ServiceDiscoveryListener> copyOnWriteArrayList = this.listeners;
        if (copyOnWriteArrayList != null) {
            for (ServiceDiscoveryListener listener : copyOnWriteArrayList) {
                if (listener != null) {
                    listener.onServiceUpdated(location);
                }
            }
        }
    }

    /**
     * Access token of the signed-in cloud account; sent as the bearer token.
     */
    public static String accessToken;
}
