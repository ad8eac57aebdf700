/*
 * Connects the phone to the onboarded device's OS3 storage location. It also drives that device's
 * BLE link and Wi-Fi SoC, the phone's Wi-Fi, and vault setup on the storage. Most steps block the
 * caller: they register a listener or delegate, start asynchronous work, wait on a CountDownLatch
 * with a timeout, then unregister and read a shared holder or result. getOS3device is the main
 * ladder: a saved IP, then an IP reported over BLE, then repeated discovery, with the BLE device
 * found and connected first when it is not visible. Connection flags live on the singleton, and
 * isConnecting is set under lock.
 */
package app.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import ble.api.BleOperations;
import app.callback2.ResultListener;
import app.copy.OperationListener;
import app.copy.DeleteListener;
import base.App2;
import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;
import app.dorreza.ScannedDevice;
import app.dorreza.WifiRequestManager;
import app.di.AppComponent;
import discovery.ServiceDiscoveryManager;
import repository.FileRepository;
import listeners.BluetoothToggleCallback;
import delegates.DeviceConnectionDelegate;
import scan.ScanResultListener;
import delegates.WifiSocStatusDelegate;
import delegates.WifiStatusListener;
import logging.Logger;
import callbacks.OS3StorageLocation;
import callbacks.ChangePasswordCallback;
import app.prefs.AppSettings;
import app.io2.TaskTracker;
import storage.ConnectionState;
import app.task.Task;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.charger.support.DeviceHelper;
import app.charger.support.PowerMonitor;
import rest.PathBuilder;
import auth.AuthServiceHolder;
import vault.VaultListener;
import vault.VaultManager;
import app.versions.VersionUtils;
import wifi.SideLinkConnector;
import wifi.WifiConnectCallback;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.ble.b1_2;

public final class DeviceConnectionManager {

    /**
     * Handed to SideLinkConnector.setTimeout by ConnectThread, so it is in milliseconds: 30000 is
     * 30 seconds.
     */
    public static final long DISCOVERY_TIMEOUT_MS = 30000L;
    /**
     * Seconds getOS3device waits for the BLE scan to report the onboarded device before giving up
     * with failure code 1.
     */
    public static final long SCAN_TIMEOUT_SECONDS = 60L;
    /**
     * Seconds getOS3device waits for the BLE connection to report ready and bonded after a scan
     * has found the device.
     */
    public static final long CONNECT_TIMEOUT_SECONDS = 30L;

    /**
     * Filled by getInstance on first use and returned afterwards; being public and static, it can
     * also be read or replaced directly.
     */
    public static DeviceConnectionManager instance;
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;

    /**
     * VaultStateCallback clears this in two cases: on a vault error, posting false to
     * App.stateLiveData, and on an open while a backup is running, posting true.
     */
    public boolean vaultOpenPending = false;
    /**
     * VaultStateCallback clears this when the vault is created or reports an error; a successful
     * open does not clear it.
     */
    public boolean isVaultOpening;
    /**
     * openVault sets this true, and retryOpenVault sets it false before each recursive retry. So
     * VaultStateCallback logs the wrong-key analytics event only for openVault's own attempt and
     * the first retry.
     */
    public boolean autoOpenVault = true;

    /**
     * While true, startConnectionProcess returns without connecting; it is read outside lock.
     */
    public boolean isVerifyingChargerNetworkChange = false;
    /**
     * Gate for verifyFODThresholdStateSynchronously with retryCount 2: when true the call returns
     * at once, when false the call sets it and runs. Since it starts true, such calls do nothing
     * until something sets it false.
     */
    public boolean isFodThresholdVerified = true;

    /**
     * Lets startConnectionProcess run while AppSettings still reports onboarding as not completed.
     */
    public boolean isOnboardingInProgress = false;
    /** Set while a sign-up starts a connection; nothing here reads it. */
    public boolean signUpInProgress;
    /**
     * Tested and set together under lock in startConnectionProcess, so only one
     * ConnectionStartTask is started until the flag is set false again.
     */
    public boolean isConnecting;
    public final Object lock = new Object();
    /**
     * Plain ArrayList of ConnectionListener; addListener drops null, and removeListener removes
     * only entries that are registered.
     */
    public final ArrayList<ConnectionListener> listeners = new ArrayList<>();
    public static final androidx.lifecycle.MutableLiveData<Boolean> connectedLiveData = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Creating the manager calls load on the shared file reader. The connection steps later read
     * values from it, such as the firmware version and the HTTP password flag.
     */
    public DeviceConnectionManager() {
        App2.component.getFileReader().load();
    }

    /**
     * Creates the manager, and so runs the file reader load, only while instance is still null;
     * later calls return the same object.
     */
    public static DeviceConnectionManager getInstance() {
        if (instance == null) {
            instance = new DeviceConnectionManager();
        }

        return instance;
    }

    public interface ConnectionListener {
        void onCompleted(String status, boolean success);
    }

    public final void addListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ConnectionListener listener) {
        if (listener != null && listeners != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Connects the phone to a Wi-Fi network through SideLinkConnector on its own thread. ssid,
     * password and callback must be set before start, since run copies them into the connector.
     */
    public final class ConnectThread extends Thread {
        public String password;
        public String ssid;
        public WifiConnectCallback callback;

        @Override
        public final void run() {
            // Gives this thread a Looper so the connector can run on it. loop then keeps the
            // thread alive to deliver callbacks, and returns only if the looper is quit, which
            // nothing here does.
            Looper.prepare();
            Context context = App.instance.getApplicationContext();
            SideLinkConnector connector = new SideLinkConnector(context);
            connector.ssid = ssid;
            connector.password = password;
            connector.setTimeout(DISCOVERY_TIMEOUT_MS);
            connector.callback = callback;
            connector.connect();
            Looper.loop();
        }
    }

    /**
     * Clears BeaconScanningWorkManager.scanStartedFlag, which turnOffWifiSoc sets, then hands the
     * rest to a background thread and returns at once.
     */
    public final void connectAndTurnOnWifiSoc() {
        Logger.log.debug("connectAndTurnOnWifiSOC: ");
        BeaconScanningWorkManager.scanStartedFlag = false;
        new Thread(new androidx.activity.n_2(9, this)).start();
    }

    /**
     * Returns at once; the work runs on a new thread.
     */
    public final void connectAndTurnOffWifiSoc() {
        Logger.log.debug("connectAndTurnOffWifiSOC: ");
        new Thread(new androidx.activity.q_2(7, this)).start();
    }

    /**
     * Registers OS3ConnectListener before starting the connect, so no state change is missed, then
     * waits up to 30 s. The outcome comes from the location's state after the wait, whether the
     * latch was released or timed out. triggeredByBle is passed as force, so true means
     * localConnect without a login.
     */
    public final ConnectionResult establishOS3Connection(final OS3StorageLocation os3StorageLocation, boolean triggeredByBle) {
        Logger.log.debug("establishOS3Connection: ");
        ConnectionResult connectionResult = new ConnectionResult();
        final CountDownLatch latch = new CountDownLatch(1);

        OS3ConnectListener s = new OS3ConnectListener(DeviceConnectionManager.this, latch, connectionResult, triggeredByBle, os3StorageLocation);
        App.instance.listeners.add(s);
        connectToOS3StorageLocation(os3StorageLocation, null, triggeredByBle, false);
        try {
            latch.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("establishOS3Connection InterruptedException " + e.getMessage());
            e.printStackTrace();
        }
        // Removed whether the latch was released or the wait timed out, so the listener does not
        // outlive this call.
        if (App.instance.listeners != null)
            App.instance.listeners.remove(s);

        Logger.log.debug("establishOS3Connection: os3StorageLocation[0] = " + os3StorageLocation);

        // Example: state CONNECTED and isDwHttpPasswordChanged false, so the returned result comes
        // from setDWHTTPNewPassword. saveKnownIpAddress still gets the earlier success result for
        // the same location, so the host is saved either way.
        if (os3StorageLocation.state == ConnectionState.CONNECTED) {
            connectionResult.success(true, 0, os3StorageLocation);
            ConnectionResult newResult = !App2.component.getFileReader().isDwHttpPasswordChanged
                    ? setDWHTTPNewPassword(os3StorageLocation) : connectionResult;
            saveKnownIpAddress(connectionResult);
            connectionResult = newResult;
        }
        return connectionResult;
    }

    /**
     * Resolves the onboarded location first. CONNECTED returns at once with code 0, and DISCOVERED
     * or DISCONNECTED goes through establishOS3Connection. Any other state, or no onboarded
     * location, runs the full getOS3device ladder.
     */
    public final ConnectionResult connectOS3device() {
        Logger.log.debug("connectOS3device: ");
        App2.component.getStorage().attachListeners();
        StorageLocation os3StorageLocatcion = getOnBoardedOS3StorageLocation();

        if(os3StorageLocatcion != null){
            Logger.log.debug("connectOS3device : os3StorageLocatcion state = " + os3StorageLocatcion.getState());
            if(os3StorageLocatcion.getState() == ConnectionState.CONNECTED){
                Logger.log.debug("connectOS3device CONNECTED: os3StorageLocation = " + os3StorageLocatcion);
                // The cast relies on getOnBoardedOS3StorageLocation drawing only from services of
                // StorageType.OS3.
                return new ConnectionResult(true, 0, (OS3StorageLocation) os3StorageLocatcion);
            }
            if(os3StorageLocatcion.getState() == ConnectionState.DISCOVERED || os3StorageLocatcion.getState() == ConnectionState.DISCONNECTED) {
                return establishOS3Connection((OS3StorageLocation) os3StorageLocatcion, false);
            }
        }
        return getOS3device();
    }

    /**
     * Returns null, not a failed result, when onboarding is not completed, so callers must check
     * for null.
     */
    public static ConnectionResult connectOS3deviceIfOnboardingCompleted(DeviceConnectionManager deviceConnectionManager) {
        Logger.log.debug("connectOS3deviceIfOnboardingCompleted: ");
        ConnectionResult connectionResult;
        if (!AppSettings.isOnboardingCompleted()) {
            Logger.log.debug("connectOS3deviceIfOnboardingCompleted Error: On-boarding not yet completed..");
            connectionResult = null;
        } else {
            connectionResult = deviceConnectionManager.connectOS3device();
        }
        return connectionResult;
    }

    /**
     * Looks only among OS3 services for one whose serial equals the saved storage location id; a
     * missing id or no match gives null.
     */
    public static StorageLocation getOnBoardedOS3StorageLocation() {
        Logger.log.debug("getOnBoardedOS3StorageLocation");
        String onBoardedStorageId = AppSettings.getStorageLocationId();
        StorageLocation connectedStorageLocation = null;
        if (onBoardedStorageId != null) {
            HashSet<StorageLocation> os3Services = App2.component.getStorage().getServicesByType(StorageType.OS3);
            for (StorageLocation storageLocation : os3Services) {
                if (storageLocation.serial.equals(onBoardedStorageId)) {
                    connectedStorageLocation = storageLocation;
                    break;
                }
            }
        }
        Logger.log.debug("getOnBoardedOS3StorageLocation connectedStorageLocation = " + connectedStorageLocation);
        return connectedStorageLocation;
    }

    /**
     * Order when BLE is visible: direct link mode tries the saved IP, and side-link mode with new
     * enough firmware asks over BLE for the IP. Otherwise, or when those give nothing, discovery
     * runs. When BLE is not visible, it scans, connects and calls itself again.
     */
    public final ConnectionResult getOS3device() {
        boolean isBleConnected = App.isBluetoothDeviceVisible();
        Logger.log.info("getOS3device : isBleConnecetd - %s", isBleConnected);

        if (isBleConnected) {
            // Outside side-link mode the saved IP is probed first. A null answer, from an empty
            // IP, no reply or no matching service, falls through to discovery.
            if (!AppSettings.isSideLinkMode()) {
                AppComponent appComponent = App2.component;
                BleOperations bleOperations = appComponent.bleOperationsProvider.get();
                BackupPreferences fileReader = appComponent.readerProvider.get();
                OS3StorageLocation storageLocation = findReachableStorageLocation(AppSettings.getKnownIpAddress());
                if (storageLocation != null) {
                    return establishOS3Connection(storageLocation, false);
                }
            } else {
                // send BLE command to get WiFi SOC IP address,
                String firmwareVersion = App2.component.getFileReader().getFirmwareVersion();
                Logger.log.info("doesFWSupportIPBasedDiscovery:fwVersion - " + firmwareVersion);
                boolean doesFWSupportIPBasedDiscovery = false;
                // VersionUtils.parseVersion turns the version text into one number; only values of
                // 65649 or more take the BLE IP route, and an empty version skips it.
                if (!TextUtils.isEmpty(firmwareVersion) && VersionUtils.parseVersion(firmwareVersion) >= 65649) {
                    doesFWSupportIPBasedDiscovery = true;
                }
                Logger.log.debug("getOS3device : doesFWSupportIPBasedDiscovery - " + doesFWSupportIPBasedDiscovery);
                if (doesFWSupportIPBasedDiscovery) {
                    // This can block a long time with no answer: six waits of up to 10 s, five 5 s
                    // sleeps and, on the first miss, up to 80 s in checkAndTurnOnWiFiSoc, about
                    // 165 s in all.
                    String dorrezaIPAddress = getDorrezaIpAddressFromBle(0);
                    Logger.log.debug("getOS3device : dorrezaIPAddress - %s", dorrezaIPAddress);
                    // "Invalid IP Address" is treated like an empty reply; an unreachable address
                    // also falls through to discovery.
                    if (!TextUtils.isEmpty(dorrezaIPAddress) && !dorrezaIPAddress.equalsIgnoreCase("Invalid IP Address")) {
                        OS3StorageLocation location = new OS3StorageLocation(AppSettings.getDeviceName(), AppSettings.getStorageLocationId(), dorrezaIPAddress);
                        if (location.isReachable()) {
                            androidx.activity.j_2.i("key_dw_known_ip_address", dorrezaIPAddress);
                            // Same register-then-look-up step as findReachableStorageLocation, but
                            // with the address the device reported over BLE.
                            App2.component.getStorage().setDiscoveryActive(location, false);
                            StorageLocation sl = null;
                            ServiceDiscoveryManager storage = App2.component.getStorage();
                            String onBoardedStorageId = AppSettings.getStorageLocationId();
                            HashSet<StorageLocation> allServices = storage.getAllServices();
                            for (StorageLocation s : allServices) {
                                // Compared by content. When nothing matches, sl stays null and
                                // the cast passes null on.
                                if (TextUtils.equals(s.serial, onBoardedStorageId)) {
                                    sl = s;
                                    break;
                                }
                            }
                            return establishOS3Connection((OS3StorageLocation) sl, false);
                        }
                    }
                }
            }

            Logger.log.debug("StartOS3Discovery: ");

            // A one-element array so DiscoveryListener can write the result it receives while this
            // thread waits.
            final ConnectionResult[] connectionResult = new ConnectionResult[1];
            connectionResult[0] = new ConnectionResult();
            final CountDownLatch latch = new CountDownLatch(1);
            DiscoveryListener s = new DiscoveryListener(DeviceConnectionManager.this, connectionResult, latch);
            App.instance.listeners.add(s);
            // Discovery gets only 5 s here. A location that turns up but is not CONNECTED is
            // returned as found; only a null location leads to the restarts below.
            App2.component.getStorage().setDiscoveryActive(null, true);
            try {
                latch.await(5L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.log.debug("StartOS3Discovery InterruptedException " + e.getMessage());
                e.printStackTrace();
            }
            if (App.instance.listeners != null)
                App.instance.listeners.remove(s);

            //Here, os3StorageLocation[0] could be null as well
            if (connectionResult[0].storageLocation != null && connectionResult[0].storageLocation.state == ConnectionState.CONNECTED) {
                if(!App2.component.getFileReader().isDwHttpPasswordChanged)
                    connectionResult[0] = setDWHTTPNewPassword(connectionResult[0].storageLocation);
                saveKnownIpAddress(connectionResult[0]);
            } else if (connectionResult[0].storageLocation == null) {
                // Worst case from here: restarts of 5 s, 40 s with rebind and 30 s, then up to 300
                // s for the home-network step and a final 30 s restart, about 405 s.
                Logger.log.debug("restartOS3Discovery: ");
                // Trial one: discovery timeout 5 secs
                connectionResult[0] = restartOS3Discovery(false, 5);
                Logger.log.debug("restartOS3Discovery: TRIAL 1 : os3StorageLocation = " + connectionResult[0].storageLocation);
                if (connectionResult[0].storageLocation == null) {
                    // Trial two: discovery timeout 40 secs
                    connectionResult[0] = restartOS3Discovery(true, 40);
                    Logger.log.debug("restartOS3Discovery: TRIAL 2 : os3StorageLocation = " + connectionResult[0].storageLocation);
                    if (connectionResult[0].storageLocation == null) {
                        // Trial three: discovery timeout 30 secs
                        connectionResult[0] = restartOS3Discovery(false, 30);
                        Logger.log.debug("restartOS3Discovery: TRIAL 3 : os3StorageLocation = " + connectionResult[0].storageLocation);

                        if (connectionResult[0].storageLocation == null) {
                            // Last resort, reached after three empty restarts; a final rebinding
                            // restart runs only if success[0] ends up true.
                            Logger.log.debug("retrySideLinkConnection");
                            DeviceHelper.printAllWifiNetworks();
                            boolean retrySDKVConnect = true;
                            final boolean[] success = new boolean[1];
                            final CountDownLatch latch1 = new CountDownLatch(1);

                            DeviceHelper.isNetworkConnected();
                            String ssid = DeviceHelper.getWifiSsid();
                            if (!TextUtils.isEmpty(ssid)) {
                                Logger.log.debug("Mobile connected to network %s", ssid);
                            } else {
                                Logger.log.debug("Mobile connected to network null");
                            }

                            // In side-link mode HomeNetworkCallback gets the latch and success
                            // array. In direct link mode the latch is released at once, success
                            // stays false and no final restart runs.
                            if (AppSettings.isSideLinkMode()) {
                                Logger.log.debug("Dorreza in SIDE LINK MODE");
                                DorrezaBleManager.getInstance().getAllHomeNetworks(new HomeNetworkCallback(DeviceConnectionManager.this, latch1, success));
                            } else {
                                Logger.log.debug("Dorreza in DIRECT LINK MODE");
                                latch1.countDown();
                            }

                            try {
                                latch1.await(300L, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                Logger.log.debug("restartOS3Discovery InterruptedException " + e.getMessage());
                                e.printStackTrace();
                            }
                            retrySDKVConnect = success[0];

                            if (retrySDKVConnect) {
                                connectionResult[0] = restartOS3Discovery(true, 30);
                                Logger.log.debug("restartOS3Discovery: TRIAL last : os3StorageLocation = " + connectionResult[0].storageLocation);
                            }
                        }
                    }
                }
                // A location found by a restart gets the same password step and IP save as one
                // found on the first try.
                if (connectionResult[0].storageLocation != null && connectionResult[0].storageLocation.state == ConnectionState.CONNECTED) {
                    if(!App2.component.getFileReader().isDwHttpPasswordChanged)
                        connectionResult[0] = setDWHTTPNewPassword(connectionResult[0].storageLocation);
                    saveKnownIpAddress(connectionResult[0]);
                }
            }
            return connectionResult[0];
        } else {
            // Reached when BLE is not visible. A Looper is prepared only if this thread has none,
            // since Looper.prepare throws on a thread that already has one.
            if (Looper.myLooper() == null) {
                Logger.log.info("getOS3device : Prepare Looper");
                Looper.prepare();
            }
            // Check if the BLE device is discoverable.
            BluetoothDevice bluetoothDevice = getOnBoardedBluetoothDevice(SCAN_TIMEOUT_SECONDS);
            // Each pass that finds and connects the device runs the whole ladder again; a scan
            // miss costs up to 60 s and a connect miss up to 30 s.
            if (bluetoothDevice != null && connectToBluetoothDevice(bluetoothDevice, CONNECT_TIMEOUT_SECONDS)) {
                return getOS3device();
            } else {
                // Code 1 marks that the BLE device was not found or did not connect; successes in
                // this file use code 0.
                return new ConnectionResult(false, 1, null);
            }
        }
    }

    /**
     * A worker thread gets this manager, the one-element array and the latch, and has 10 s to fill
     * the address. Run with no answer: calls with retryCount 0 to 5 each wait, calls 0 to 4 sleep
     * 5 s and recurse, and call 5 returns whatever it got, possibly empty.
     */
    public final String getDorrezaIpAddressFromBle(int retryCount) {
        Logger.log.info("getDorrezaIPAddressFromBle: retryCount - %d", retryCount);
        final String[] ipAddress = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(new b1_2(2, this, ipAddress, latch)).start();
        try {
            latch.await(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("startOS3Discovery InterruptedException " + e.getMessage());
            e.printStackTrace();
        }
        if ((TextUtils.isEmpty(ipAddress[0]) || ipAddress[0].equalsIgnoreCase("Invalid IP Address")) && retryCount <= 4) {
            // Only the first miss tries to turn on the Wi-Fi SoC; later retries just wait again.
            if (retryCount == 0) {
                Logger.log.debug("getDorrezaIPAddressFromBle: call turnOnDorrezaWifi");
                checkAndTurnOnWiFiSoc();
            }
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Each retry's answer replaces the current one, so the deepest call's value is what
            // returns.
            ipAddress[0] = getDorrezaIpAddressFromBle(retryCount + 1);
        }
        return ipAddress[0];
    }

    /**
     * Saves the host only in side-link mode, for a successful result with a location; apply writes
     * it without waiting for the disk.
     */
    public static void saveKnownIpAddress(final ConnectionResult connectionResult) {
        boolean isValid = connectionResult != null && connectionResult.isSuccess && connectionResult.storageLocation != null;
        //save the discovered ip address
        if (isValid && AppSettings.isSideLinkMode()) {
            String ipAddress = connectionResult.storageLocation.hostName;
            Logger.log.info("saveIpAddress:  ipAddress " + ipAddress);
            SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
            edit.putString("key_dw_known_ip_address", ipAddress);
            edit.apply();
        }
    }

    /**
     * Returns at once after starting the thread. The outcome shows only through the location's
     * state and whatever listeners observe, since every Throwable on the thread is caught and
     * printed.
     */
    public static void connectToOS3StorageLocation(final OS3StorageLocation storageLocation, final StorageLocation storageLocationToDisconnect, final boolean force, final boolean retryForAuthError) {
        Logger.log.debug("connectToOS3StorageLocation:  force = " + force + " , retryForAuthError = " + retryForAuthError + " , storageLocation = " + storageLocation + " , storageLocationToDisconnect = " + storageLocationToDisconnect);

        //connect to OS3 storage location on separate, background thread
        Thread connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.log.debug("connectToOS3StorageLocation: run");
                    // The disconnect is skipped on an auth retry, and also when
                    // establishOS3Connection passes null. reConnectOS3AfterDWHTTPPasswordChange
                    // passes the same location, so it is disconnected before logging in again.
                    if (!retryForAuthError && storageLocationToDisconnect != null) {
                        storageLocationToDisconnect.disconnect();
                    }
                    BackupPreferences reader = App2.component.getFileReader();
                    // An auth retry flips the password mode. With the flag false, the AppSettings
                    // password becomes the stored one and the flag is committed true. With the
                    // flag true, it is committed false and the login below uses an empty password.
                    if (retryForAuthError) {
                        if(!reader.isDwHttpPasswordChanged){
                            Logger.log.debug("connectToOS3StorageLocation: 2nd user case - set Http password");
                            reader.dwHttpPassword = AppSettings.getDwHttpPassword();
                            reader.putString("dWHTTPPassword", reader.dwHttpPassword);
                            reader.isDwHttpPasswordChanged = true;
                            SharedPreferences.Editor editor = reader.getPreferences().edit();
                            editor.putBoolean("isDWHTTPPasswordChanged", true);
                            editor.commit();
                        }else {
                            Logger.log.debug("connectToOS3StorageLocation: fallback to localConnect without password");
                            reader.isDwHttpPasswordChanged = false;
                            SharedPreferences.Editor editor = reader.getPreferences().edit();
                            editor.putBoolean("isDWHTTPPasswordChanged", false);
                            editor.commit();
                        }
                    }
                    // force skips credentials. Otherwise the login is always as admin, with the
                    // stored password when the flag is true and an empty one when it is false.
                    if (force) {
                        storageLocation.localConnect();
                    } else {
                        // Set the password
                        if(reader.isDwHttpPasswordChanged) {
                            String password = reader.dwHttpPassword;
                            storageLocation.username = "admin";
                            storageLocation.password = password;
                            storageLocation.localLogin("admin", password, false);
                        }else {
                            storageLocation.username = "admin";
                            storageLocation.password = "";
                            storageLocation.localLogin("admin", "", false);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
        connectThread.start();
    }

    /**
     * Blocks up to 15 s for the adapter to report on, then reports the adapter's actual state to
     * callback. Without connect permission it neither waits nor touches the adapter.
     */
    @SuppressLint("MissingPermission")
    public static void enableBluetooth(final Context context, boolean forceToggle, BluetoothToggleCallback callback) {
        Logger.log.info("enableBluetooth: forceToggle = " + forceToggle);
        BluetoothManager bluetoothManager = (BluetoothManager) App.instance.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        boolean blePermissionGranted = DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext());
        Logger.log.info("enableBluetooth: blePermissionGranted = " + blePermissionGranted);
        if (blePermissionGranted) {
            final CountDownLatch latch = new CountDownLatch(1);

            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Registered before any enable call so the state change cannot be missed. An OFF
            // report turns the adapter back on, which is how the forced disable then enable ends
            // with the adapter on.
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context1, Intent intent) {
                    Logger.log.info("enableBluetooth: receiver  intent.getAction() = " + intent.getAction());
                    if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        Logger.log.info("enableBluetooth: receiver  state = " + state);
                        if (state == BluetoothAdapter.STATE_OFF) {
                            Logger.log.info("bluetooth adapter turned off");
                            if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
                                bluetoothAdapter.enable();
                            } else {
                                Logger.log.info("bluetooth permission not granted");
                                latch.countDown();
                            }
                        } else if (state == BluetoothAdapter.STATE_ON) {
                            Logger.log.info("bluetooth adapter turned on");
                            latch.countDown();
                        }
                    }
                }
            };
            // API 33 and later register through SystemApiCompat; older versions call
            // registerReceiver directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SystemApiCompat.registerReceiver(context, receiver, filter);
            } else {
                context.registerReceiver(receiver, filter);
            }
            // Already on without forceToggle, or without permission for the toggle, releases the
            // latch at once, so no wait happens.
            if (bluetoothAdapter.isEnabled()) {
                Logger.log.info("bluetooth adapter is already ON");
                if (forceToggle) {
                    Logger.log.info("bluetooth adapter toggle");
                    if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
                        bluetoothAdapter.disable();
                        bluetoothAdapter.enable();
                    } else {
                        latch.countDown();
                    }
                } else {
                    latch.countDown();
                }
            } else {
                Logger.log.info("bluetooth adapter is OFF");
                if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
                    // If permission is missing here, the latch is never released and the full 15 s
                    // passes.
                    bluetoothAdapter.enable();
                }
            }
            try {
                latch.await(15L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Unregister errors are ignored so the callback below still runs.
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        // Reports isEnabled even when permission was missing and nothing was tried.
        if (callback != null)
            callback.onResult(bluetoothAdapter.isEnabled());

        Logger.log.info("enableBluetooth: return");
    }

    /**
     * Get last path segment from device storage path.
     * For example, if the storage path is /media/sdcard1, {@code getLastPathSegment()}
     * returns "sdcard1".
     */
    public static String getLastPathSegment(String storagePath) {
        // Trace for "/media/sdcard1/": the first loop skips the trailing '/' and stops at index 13
        // ('1'). The second loop walks back from 13 until the char before index 7 is '/', giving
        // substring(7, 14). An empty path or one of only separators gives "", and null throws.
        int endIndex = storagePath.length() - 1;
        int startIndex = 0;
        // Strip ending '/'s
        int i;
        for (i = endIndex; i >= 0; i--) {
            if (storagePath.charAt(i) != File.separatorChar) {
                break;
            }
        }
        endIndex = i;
        // With i at 0 or -1 the start stays 0, which covers one-character and all-separator paths.
        if (i > 0) {
            startIndex = i;
        }

        // Search for '/' in current segment and strip starting '/'s
        for (i = startIndex; i > 0; i--) {
            if (storagePath.charAt(i - 1) == File.separatorChar) {
                break;
            }
        }
        return storagePath.substring(i, endIndex + 1);
    }

    /**
     * Probes the given IP. If it is reachable, it records that location with discovery and returns
     * the service whose serial equals the saved id. It can be null even when reachable if no
     * service matches. An empty IP or an unreachable host gives null.
     */
    public static OS3StorageLocation findReachableStorageLocation(String DW_IP_ADDRESS) {
        Logger.log.info("checkExistingIpReachable : dorrezaIPAddress - " + DW_IP_ADDRESS);
        OS3StorageLocation os3StorageLocation = null;

        if (!TextUtils.isEmpty(DW_IP_ADDRESS)) {
            OS3StorageLocation s = new OS3StorageLocation(AppSettings.getDeviceName(), AppSettings.getStorageLocationId(), DW_IP_ADDRESS);
            boolean isDeviceReachable = s.isReachable();
            Logger.log.info("checkExistingIpReachable : isDeviceReachable - %s", isDeviceReachable);
            if (isDeviceReachable) {
                App2.component.getStorage().setDiscoveryActive(s, false);
                StorageLocation sl1 = null;
                ServiceDiscoveryManager storage = App2.component.getStorage();
                final String onBoardedStorageId = AppSettings.getStorageLocationId();
                HashSet<StorageLocation> allServices = storage.getAllServices();
                for (StorageLocation l : allServices) {
                    if (TextUtils.equals(l.serial, onBoardedStorageId)) {
                        sl1 = l;
                        break;
                    }
                }
                return (OS3StorageLocation) sl1;
            }
        }
        // Always null here: a reachable host returns from inside the branch, so this line serves
        // only the empty and unreachable cases.
        return os3StorageLocation;
    }

    /**
     * Registers OS3DiscoveryListener before restarting OS3 discovery, so a quick find is not
     * missed, then waits the given number of seconds. On timeout the result is returned as
     * constructed, and getOS3device treats its null location as not found.
     */
    public final ConnectionResult restartOS3Discovery(boolean rebindProcess, long timeDurationForDiscovery) {
        Logger.log.debug("restartOS3Discovery: timeDurationForDiscovery = " + timeDurationForDiscovery + " , rebindProcess = " + rebindProcess);
        ConnectionResult connectionResult = new ConnectionResult();
        final CountDownLatch latch = new CountDownLatch(1);

        OS3DiscoveryListener s = new OS3DiscoveryListener(DeviceConnectionManager.this, connectionResult, latch);
        App.instance.listeners.add(s);
        // getOS3device passes rebindProcess true only for its 40 s try and its final 30 s try.
        App2.component.getStorage().serviceRegistry.providerIndex.forType(StorageType.OS3).restartDiscovery(rebindProcess);
        try {
            latch.await(timeDurationForDiscovery, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("restartOS3Discovery InterruptedException " + e.getMessage());
            e.printStackTrace();
        }
        if (App.instance.listeners != null)
            App.instance.listeners.remove(s);

        Logger.log.debug("restartOS3Discovery: connectionState = " + connectionResult);
        return connectionResult;
    }

    /**
     * Changes the DWHTTP password of a connected OS3 storage location when its firmware supports it,
     * then reconnects with the new password.
     */
    public final ConnectionResult setDWHTTPNewPassword(final OS3StorageLocation os3StorageLocation) {
        Logger.log.info("setDWHTTPNewPassword:  os3StorageLocation " + os3StorageLocation);

        ConnectionResult connectionResult = new ConnectionResult();
        // A location that is not CONNECTED gets a fresh, unfilled result. A version text that is
        // empty or has no '.' keeps the success result and the password is not changed.
        ConnectionState state = os3StorageLocation.state;
        if (state == ConnectionState.CONNECTED) {
            connectionResult.success(true, 0, os3StorageLocation);
            String currentFWVersion = os3StorageLocation.getCurrentFirmwareVersion2();
            Logger.log.info("setDWHTTPNewPassword:  currentFWVersion " + currentFWVersion);
            if(!TextUtils.isEmpty(currentFWVersion) && currentFWVersion.contains(".")) {
                int deviceFirmwareVersion = VersionUtils.parseVersion(currentFWVersion);
                Logger.log.info("setDWHTTPNewPassword:  deviceFirmwareVersion = " + deviceFirmwareVersion);
                // Only a parsed firmware version of 65636 or more gets the password change; lower
                // versions keep the connection as it is.
                if (deviceFirmwareVersion >= 65636) {
                    final Boolean[] b = new Boolean[1];
                    b[0] = false;
                    final CountDownLatch latch = new CountDownLatch(1);
                    // The new password is Base64 encoded without line breaks from its
                    // default-charset bytes. It is sent for user admin to baseUrl/users/admin with
                    // format "json".
                    String newPassword = AppSettings.getDwHttpPassword();
                    byte[] data = newPassword.getBytes();
                    String base64Password = Base64.encodeToString(data, Base64.NO_WRAP);
                    PasswordChangeCallback callback = new PasswordChangeCallback(os3StorageLocation, b, newPassword, latch);
                    Logger.log.trace("changePassword()");
                    // State is read again here, so a connection that dropped since the check above
                    // fails the callback at once instead of sending the request.
                    if (os3StorageLocation.state != ConnectionState.CONNECTED) {
                        callback.onFailure(new Exception("STORAGE_LOCATION_NOT_CONNECTED"));
                    } else {
                        AuthServiceHolder usersApi = os3StorageLocation.apiClient.getUsersApi();
                        String baseUrl = os3StorageLocation.getBaseUrl();
                        ChangePasswordCallback usersApiCallback = new ChangePasswordCallback(callback);
                        String url = PathBuilder.build(baseUrl, "users", "admin");
                        usersApi.enqueue(usersApi.changePasswordService.changePassword(url, "admin", base64Password, "json"), usersApiCallback);
                    }
                    // PasswordChangeCallback releases the latch on success or failure; b[0]
                    // becomes true only on success.
                    final int CONNECTION_TIMEOUT = 20;
                    try {
                        latch.await(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Logger.log.debug("setDWHTTPNewPassword InterruptedException " + e.getMessage());
                        e.printStackTrace();
                    }

                    // When the change fails or times out after 20 s, the successful result is
                    // kept, since the location is still connected with the old password.
                    if (b[0]) {
                        // change password success, now reconnect OS3, so password will take effect
                        connectionResult = reConnectOS3AfterDWHTTPPasswordChange(os3StorageLocation);
                    }

                } else {
                    connectionResult.success(true, 0, os3StorageLocation);
                }
            }
        }
        return connectionResult;
    }

    /**
     * Reconnect(localLogin) after http password change.
     */
    private ConnectionResult reConnectOS3AfterDWHTTPPasswordChange(OS3StorageLocation os3StorageLocation) {
        // Passes the location as both the target and the location to disconnect, so it is logged
        // out and back in as admin with the password PasswordChangeCallback just stored. Waits up
        // to 30 s and reports success only if the location is CONNECTED afterwards.
        Logger.log.debug("reConnectOS3AfterDWHTTPPasswordChange: ");
        ConnectionResult connectionResult = new ConnectionResult();
        final CountDownLatch latch1 = new CountDownLatch(1);

        OS3ReconnectListener s = new OS3ReconnectListener(DeviceConnectionManager.this, latch1, connectionResult, os3StorageLocation);
        App.instance.listeners.add(s);
        connectToOS3StorageLocation(os3StorageLocation, os3StorageLocation, false, false);
        try {
            latch1.await(30L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("reConnectOS3AfterDWHTTPPasswordChange InterruptedException " + e.getMessage());
            e.printStackTrace();
        }
        if (App.instance.listeners != null)
            App.instance.listeners.remove(s);

        Logger.log.debug("reConnectOS3AfterDWHTTPPasswordChange: os3StorageLocation[0] = " + os3StorageLocation);

        if (os3StorageLocation.state == ConnectionState.CONNECTED) {
            connectionResult.success(true, 0, os3StorageLocation);
        }
        return connectionResult;
    }

    /**
     * An empty SSID gives false at once. If the phone is already on that exact SSID and connected,
     * it returns true without connecting. Otherwise ConnectThread connects, and this waits up to
     * 100 s for WifiConnectListener to set success.
     */
    public static boolean changeToOnboardedWifi(DeviceConnectionManager deviceConnectionManager, String onboardedNetworkSSID, String networkPassword) {
        final boolean[] success = new boolean[1];
        if(!TextUtils.isEmpty(onboardedNetworkSSID)) {
            String connectedNetwork = DeviceHelper.getWifiSsid();
            Logger.log.info("changeToOnBoardedWifiNetwork currentNetworkSSID = " + connectedNetwork);
            // An exact, case-sensitive equals, unlike compareSSID.
            if (connectedNetwork != null && connectedNetwork.equals(onboardedNetworkSSID) && DeviceHelper.isNetworkConnected()) {
                success[0] = true;
                return true;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            WifiConnectListener callback = new WifiConnectListener(latch, success);

            // ConnectThread is an inner class, so it needs the manager instance to be created.
            ConnectThread connectThread = deviceConnectionManager.new ConnectThread();
            connectThread.ssid = onboardedNetworkSSID;
            connectThread.password = networkPassword;
            connectThread.callback = callback;
            connectThread.start();
            try {
                latch.await(100L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.log.debug("changeToOnBoardedWifiNetwork InterruptedException " + e.getMessage());
                e.printStackTrace();
            }
        }
        return success[0];
    }

    /**
     * Sends TURN_OFF_WIFI_SOC with one payload byte of value 1 and does not wait for a reply. It
     * sets scanStartedFlag, which connectAndTurnOnWifiSoc clears, and marks App.storageLocation
     * UNDISCOVERED at once.
     */
    public static void turnOffWifiSoc() {
        Logger.log.debug("turnOffWifiSOC: ");
        BeaconScanningWorkManager.scanStartedFlag = true;
        byte[] bytes = new byte[1];
        int val = Integer.parseInt("1");
        bytes[0] = (byte) val;
        ArrayList<byte[]> payloadList = new ArrayList<>();
        payloadList.add(bytes);
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).sendWithPayload(Actions.TURN_OFF_WIFI_SOC, payloadList, 0, 0);
        StorageLocation storageLocation = App.storageLocation;
        if (storageLocation != null)
            storageLocation.setState(ConnectionState.UNDISCOVERED);
    }

    /**
     * Puts its delegate in the BLE manager's single wifiSocStatusDelegate slot, sends
     * TURN_ON_WIFI_SOC, waits up to 30 s, then empties the slot. An enabled report returns true; a
     * disabled report or a timeout moves on to turnOnDorrezaWifi for up to 50 s more.
     */
    public static boolean checkAndTurnOnWiFiSoc() {
        Logger.log.debug("checkAndTurnOnWiFiSOC");
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] b = {false};
        WifiSocStatusDelegate wifiSocStatusDelegate = new WifiSocStatusDelegate() {
            @Override
            public void onWiFiSOCEnabled() {
                Logger.log.debug("WiFi SOC Enabled");
                b[0] = true;
                latch.countDown();
            }

            @Override
            public void onWiFiSOCDisabled() {
                Logger.log.debug("WiFi SOC Disabled");
                b[0] = false;
                latch.countDown();
            }
        };
        DorrezaBleManager.getInstance().wifiSocStatusDelegate = wifiSocStatusDelegate;
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).sendCommand(Actions.TURN_ON_WIFI_SOC, 0, 0);
        final int CONNECTION_TIMEOUT = 30;
        try {
            latch.await(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("checkAndTurnOnWiFiSOC InterruptedException %s", e.getMessage());
            e.printStackTrace();
        }
        // Set to null even if another delegate was in the slot before this call.
        DorrezaBleManager.getInstance().wifiSocStatusDelegate = null;
        if (b[0])
            return true;
        else
            return turnOnDorrezaWifi();
    }

    /**
     * Sends no command of its own; it waits up to 50 s for a Wi-Fi status report to reach
     * WifiEnabledListener, which holds the latch and flag.
     */
    private static boolean turnOnDorrezaWifi() {
        Logger.log.info("turnOnWifiSOC");
        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] b = {false};
        WifiEnabledListener s = new WifiEnabledListener(latch, b);
        DorrezaBleManager.getInstance().addWifiStatusListener(s);
        final int CONNECTION_TIMEOUT = 50;
        try {
            latch.await(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.log.debug("turnOnDorrezaWifi InterruptedException %s", e.getMessage());
            e.printStackTrace();
        }
        CopyOnWriteArrayList<WifiStatusListener> list = DorrezaBleManager.getInstance().wifiStatusListeners;
        // The listener is removed only when the list holds entries.
        if (list.size() > 0) {
            list.remove(s);
        }
        return b[0];
    }

    /**
     * A saved vault path wins. Otherwise a separator, defaultBackupPath and the fixed vault folder
     * name are joined, so "Backup" gives "/Backup/" followed by that name.
     */
    public static String getDefaultVaultPath() {
        String vaultPath = AppSettings.getVaultPath();
        if (!TextUtils.isEmpty(vaultPath)) {
            return vaultPath;
        } else {
            String path = java.io.File.separator + BackupService.defaultBackupPath;
            java.io.File file = new java.io.File(path, "/Acme PrivateAccess Vault");
            return file.getAbsolutePath();
        }
    }

    /**
     * Returns the cached device without scanning only when the BLE connection already reports
     * connected. Without scan permission it returns null at once. Otherwise it scans up to
     * timeoutSeconds for a device whose advertised name equals the saved device name.
     */
    public static BluetoothDevice getOnBoardedBluetoothDevice(final long timeoutSeconds) {
        final BluetoothDevice[] bluetoothDevice = new BluetoothDevice[1];
        Logger.log.info("getOnBoardedBluetoothDevice App.mBluetoothDevice = " + App.bluetoothDevice);
        if (App.bluetoothDevice != null && WifiRequestManager.getInstance(App.instance.getApplicationContext()).bleConnection.isConnected) {
            return App.bluetoothDevice;
        }
        boolean blePermissionGranted = DeviceHelper.hasBluetoothScanPermission(App.instance.getApplicationContext());
        Logger.log.info("getOnBoardedBluetoothDevice: blePermissionGranted - " + blePermissionGranted);
        if (blePermissionGranted) {
            final CountDownLatch latch = new CountDownLatch(1);
            // Stopping any running scan first means the scan below starts fresh with this
            // listener.
            DorrezaBleManager.getInstance().stopScan();

            ScanResultListener scanResultListener = new ScanResultListener() {
                @Override
                public void onScanResults(LinkedHashMap discoveredDevicesMap) {
                    Logger.log.debug("getOnBoardedBluetoothDevice onScanResults = %s", discoveredDevicesMap);
                    if (discoveredDevicesMap != null) {
                        ArrayList<ScannedDevice> devices = new ArrayList<ScannedDevice>(discoveredDevicesMap.values());
                        final String onBoardedDeviceName = AppSettings.getDeviceName();
                        // With no saved device name nothing can match, so the wait runs to its
                        // full timeout and null is returned.
                        if (!TextUtils.isEmpty(onBoardedDeviceName)) {
                            boolean deviceFound = false;
                            for (ScannedDevice scannedDevice : devices) {
                                String deviceName = scannedDevice.device.getName();
                                if (deviceName != null && deviceName.equals(onBoardedDeviceName)) {
                                    Logger.log.debug("getOnBoardedBluetoothDevice onScanResults: FOUND on-boarded device");
                                    DorrezaBleManager.getInstance().stopScan();
                                    bluetoothDevice[0] = scannedDevice.device;
                                    deviceFound = true;
                                    break;
                                }
                            }
                            if(deviceFound){
                                latch.countDown();
                            }
                        }
                    }
                }
            };
            BleScanner bleScanner = BleScanner.getInstance();
            bleScanner.listener = scanResultListener;
            bleScanner.startScan();
            try {
                // Waiting till BLE is discovered.
                latch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.log.debug("getOnBoardedBluetoothDevice InterruptedException " + e.getMessage());
                e.printStackTrace();
            }
            // Stopped again after the wait so a timed-out scan does not keep running.
            DorrezaBleManager.getInstance().stopScan();
        }
        Logger.log.debug("getOnBoardedBluetoothDevice mBluetoothDevice[0] = " + bluetoothDevice[0]);
        return bluetoothDevice[0];
    }

    /**
     * @return - true : when dorreza BLE is connected
     */
    public static boolean connectToBluetoothDevice(BluetoothDevice bluetoothDevice, long timeoutSeconds) {
        // Already connected returns true without a new connect. Otherwise only
        // onDeviceReadyAndBonded within timeoutSeconds counts as success; the other callbacks only
        // log, and the manager's delegate is cleared after the wait.
        Logger.log.debug("connectToBluetoothDevice bluetoothDevice = " + bluetoothDevice);
        final boolean[] isConnected = new boolean[1];
        isConnected[0] = false;
        if (WifiRequestManager.getInstance(App.instance.getApplicationContext()).bleConnection.isConnected) {
            Logger.log.debug("connectToBluetoothDevice isAlreadyConnected = true");
            isConnected[0] = true;
        } else {
            Logger.log.debug("connectToBluetoothDevice isAlreadyConnected = false");
            final CountDownLatch latch = new CountDownLatch(1);
            final DeviceConnectionDelegate deviceConnectionDelegate = new DeviceConnectionDelegate() {
                @Override
                public void onDeviceNotSupported() {
                }

                @Override
                public void onDeviceReadyAndBonded(BluetoothDevice device) {
                    Logger.log.debug("connectToBluetoothDevice onDeviceReadyAndBonded");
                    isConnected[0] = true;
                    latch.countDown();
                }

                @Override
                public void onDeviceConnecting() {
                    Logger.log.debug("connectToBluetoothDevice onDeviceConnecting");
                }

                @Override
                public void onDeviceConnected() {
                    Logger.log.debug("connectToBluetoothDevice onDeviceConnected");
                }

                @Override
                public void onDeviceDisconnecting() {
                    Logger.log.debug("connectToBluetoothDevice onDeviceDisconnecting");
                }

                @Override
                public void onDeviceDisconnected() {
                    Logger.log.debug("connectToBluetoothDevice onDeviceDisconnected");
                }

                @Override
                public void onLinklossOccur() {
                    Logger.log.debug("connectToBluetoothDevice onLinklossOccur");
                }

                @Override
                public void onDeviceReady() {
                    Logger.log.debug("connectToBluetoothDevice onDeviceReady");
                }

                @Override
                public void onBondingRequired() {
                    Logger.log.debug("connectToBluetoothDevice onBondingRequired");
                }

                @Override
                public void onBonded() {
                    Logger.log.debug("connectToBluetoothDevice onBonded");
                }
            };

            DorrezaBleManager.getInstance().connect(bluetoothDevice, deviceConnectionDelegate);
            try {
                latch.await(timeoutSeconds, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.log.debug("connectToBluetoothDevice InterruptedException " + e.getMessage());
                e.printStackTrace();
            }
            DorrezaBleManager.getInstance().deviceConnectionDelegate = null;
        }
        return isConnected[0];
    }

    /**
     * retryCount 2 runs only while isFodThresholdVerified is false, and sets it. The wait has no
     * timeout, so the call returns only when FodThresholdCallback releases the latch. An error
     * with verifyAgain, retryCount 1 and a model that needs the threshold repeats once with
     * verifyAgain false, so it recurses at most once.
     */
    public final void verifyFODThresholdStateSynchronously(int retryCount, boolean verifyAgain) {
        Logger.log.info("verifyFODThresholdStateSynchronously : " + androidx.activity.o_2.m(retryCount));
        if (retryCount == 2) {
            if (isFodThresholdVerified) {
                Logger.log.info("verifyFODThresholdStateSynchronously : DO Nothing, FOD Threshold already verified once for app launch");
                return;
            } else
                isFodThresholdVerified = true;
        }
        if (PowerMonitor.isBluetoothEnabled(App.instance.getApplicationContext())) {
            final boolean[] onError = {false};
            final CountDownLatch latch = new CountDownLatch(1);
            DorrezaBleManager bleManager = DorrezaBleManager.getInstance();
            FodThresholdCallback fodThresholdCallback = new FodThresholdCallback(DeviceConnectionManager.this, latch, retryCount, onError);
            Logger.log.info("getFODThresholdState");
            new Thread(new v1.j_2(bleManager, 6, fodThresholdCallback)).start();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //one time more retry is added but for Onboarding flow
            if (onError[0] && verifyAgain && retryCount == 1 && DeviceHelper.needsFodThreshold()) {
                Logger.log.info("verifyFODThresholdStateSynchronously : onError -  Retry once more for Onboarding Flow for current model");
                verifyFODThresholdStateSynchronously(1, false);
            }
        } else
            Logger.log.info("verifyFODThresholdStateSynchronously : Bluetooth is not enabled");
    }

    /**
     * Returns at once; ModeSwitchTask runs with startFlow on a new thread.
     */
    public final void runModeSwitchTask(int startFlow) {
        new Thread(new ModeSwitchTask(this, startFlow)).start();
    }

    /**
     * Takes the third '/'-separated element. Example: "/Backup/Vault/x" splits to "", "Backup",
     * "Vault", "x" and gives "Vault". Null, or fewer than three elements, gives "".
     */
    public static String getVaultNameFromPath(String path) {
        Logger.log.info("getVaultNameFromPath path = " + path);
        String vaultName = "";
        if (path == null) {
            return vaultName;
        }
        String[] vaultNameSplit = path.split("/");
        if (vaultNameSplit.length > 2) {
            vaultName = vaultNameSplit[2];
        }
        Logger.log.info("getVaultNameFromPath path = " + path + " , vaultName = " + vaultName);
        return vaultName;
    }

    /**
     * Sets autoOpenVault and clears the saved open state first. With auto-open it asks the vault
     * manager to open and waits up to 6 s on the caller's latch; without it, createVault runs.
     * Unless auto-lock is disabled, retryOpenVault follows with index 1.
     */
    public final void openVault(VaultManager vaultManager, String vaultPath, final CountDownLatch latch, String vaultKey) {
        autoOpenVault = true;
        AppSettings.setVaultOpenState(false);
        if (AppSettings.isAutoOpenVault()) {
            if (!vaultManager.isVaultOpen()) {
                vaultManager.openVault(App.storageLocation, vaultPath, vaultKey);
                try {
                    boolean timeOutCheck = latch.await(6000L, TimeUnit.MILLISECONDS);
                    if (!timeOutCheck)
                        Logger.log.info("vault opening failed inside latch");
                } catch (InterruptedException e) {
                    String message = e.getMessage();
                    Logger.log.error(e, message);
                }
            }
        } else
            createVault(vaultManager, latch, vaultKey);

        if (!AppSettings.isVaultAutoLockDisabled())
            retryOpenVault(vaultManager, vaultPath, new CountDownLatch(1), vaultKey, 1);
    }

    /**
     * Saves the current open state, then tries again as openVault does. While auto-lock is enabled
     * and the vault stays closed, it recurses up to index 5 with a new latch each time. Index 1 to
     * 5 is five attempts, up to 30 s after openVault's own 6 s.
     */
    public final void retryOpenVault(VaultManager vaultManager, String vaultPath, final CountDownLatch latch, String vaultKey, int index) {
        AppSettings.setVaultOpenState(vaultManager.isVaultOpen());
        if (AppSettings.isAutoOpenVault()) {
            if (!vaultManager.isVaultOpen()) {
                vaultManager.openVault(App.storageLocation, vaultPath, vaultKey);
                try {
                    boolean timeOutCheck = latch.await(6000L, TimeUnit.MILLISECONDS);
                    if (!timeOutCheck)
                        Logger.log.info("vault opening failed inside latch");
                } catch (InterruptedException e) {
                    String message = e.getMessage();
                    Logger.log.error(e, message);
                }
            }
        } else
            createVault(vaultManager, latch, vaultKey);

        if (!AppSettings.isVaultAutoLockDisabled()) {
            if (index < 5 && !vaultManager.isVaultOpen()) {
                autoOpenVault = false;
                retryOpenVault(vaultManager, vaultPath, new CountDownLatch(1), vaultKey, index + 1);
            }
        }
    }

    public final void createVault(VaultManager vaultManager, final CountDownLatch latch, String vaultKey) {
        Logger.log.info("createVault %s backfoderpath", BackupService.defaultBackupPath);
        // Sets defaultBackupPath first: a saved vault path replaces it, and otherwise an empty one
        // is filled from getBackupMainFolderPath. Its last segment names the folder to create.
        if (TextUtils.isEmpty(AppSettings.getVaultPath())) {
            if (TextUtils.isEmpty(BackupService.defaultBackupPath))
                BackupService.defaultBackupPath = BackupService.getBackupMainFolderPath();
        } else {
            BackupService.defaultBackupPath = AppSettings.getVaultPath();
        }
        String backupPath = "";
        backupPath = getLastPathSegment(BackupService.defaultBackupPath);
        // Creates that folder under "Storage/" on App.storageLocation at HIGH priority and waits
        // up to 18 s. VaultCreateCallback leaves status null both on success and on timeout.
        FileEntry2 parent = new FileEntry2(App.storageLocation, "Storage/", "Storage/", false);
        parent.isSelected = vaultManager.isPathInVault(parent);
        CountDownLatch latch1 = new CountDownLatch(1);
        VaultCreateCallback defaultVaultCreateCallback = new VaultCreateCallback(latch1);
        FileRepository operationHandler = App2.component.fileRepositoryProvider.get();
        FileSystemCapabilities fileSystem = operationHandler.getFileSystem(parent);
        TaskTracker queue = operationHandler.registry.queueFor(parent.location);
        Task operation = fileSystem.createFolder(new OperationListener(defaultVaultCreateCallback), parent, Priority.HIGH, backupPath);
        if (operation != null) {
            queue.add(operation);
        }
        try {
            latch1.await(18000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        OperationStatus vaultInfo = defaultVaultCreateCallback.status;
        // Null (created or timed out) and FOLDER_EXISTS both go on to create the vault; any other
        // failure status stops here. With FOLDER_EXISTS, the entry at the default vault path is
        // first deleted as a non-folder at CRITICAL priority, waiting up to 18 s.
        if (vaultInfo == null || vaultInfo == OperationStatus.FOLDER_EXISTS) {
            String vaultPath = getDefaultVaultPath();
            if (vaultInfo == OperationStatus.FOLDER_EXISTS) {
                CountDownLatch deleteLatch = new CountDownLatch(1);
                String duplicateVaultPath = getLastPathSegment(vaultPath);
                boolean isFolder = false;
                FileEntry2 deleteEntry = new FileEntry2(App.storageLocation, duplicateVaultPath, vaultPath, isFolder);
                VaultDeleteCallback callback = new VaultDeleteCallback(deleteLatch);
                FileRepository deleteHandler = App2.component.fileRepositoryProvider.get();
                FileSystemCapabilities deleteFileSystem = deleteHandler.getFileSystem(deleteEntry);
                TaskTracker deleteQueue = deleteHandler.registry.queueFor(deleteEntry.location);
                Task deleteOperation = deleteFileSystem.delete(deleteEntry, Priority.CRITICAL, new DeleteListener(deleteEntry, callback));
                if (deleteOperation != null) {
                    deleteQueue.add(deleteOperation);
                }
                try {
                    boolean timeOutCheck = deleteLatch.await(18000L, TimeUnit.MILLISECONDS);
                    if (!timeOutCheck)
                        Logger.log.info("Failed inside latch InterruptedException");
                } catch (InterruptedException e) {
                    Logger.log.info("Vault Deleted InterruptedException");
                }
            }
            vaultManager.createVault(App.storageLocation, getVaultNameFromPath(vaultPath), vaultPath, vaultKey);
            // Opening goes through openVault, which may go on to retryOpenVault.
            if (AppSettings.isAutoOpenVault() && !vaultManager.isVaultOpen()) {
                Logger.log.info("open vault after vaultcreation");
                openVault(vaultManager, vaultPath, latch, vaultKey);
            }
        }
    }

    /**
     * Checks run in order: onboarding completed or in progress, then no network change check
     * running. Then isConnecting is tested and set under lock, so concurrent callers start one
     * ConnectionStartTask. Returns at once in every case.
     */
    public final void startConnectionProcess(boolean triggeredByWifiEnableListener, boolean networkDiscoveryAfterCharge) {
        Logger.log.debug("startConnectionProcess");
        if (!AppSettings.isOnboardingCompleted() && !isOnboardingInProgress) {
            Logger.log.debug("startConnectionProcess: Error: On-boarding not yet completed..");
            return;
        }
        if (isVerifyingChargerNetworkChange) {
            Logger.log.debug("startConnectionProcess: Error: VerifyingChargerNetworkChange..");
            return;
        }
        synchronized (lock) {
            if (isConnecting) {
                Logger.log.debug("startConnectionProcess Connection is already in progress..");
                return;
            }
            isConnecting = true;
        }
        Logger.log.debug("startConnectionProcess starting new thread..");
        new Thread(new ConnectionStartTask(this, triggeredByWifiEnableListener, networkDiscoveryAfterCharge)).start();
    }

    /**
     * False for a null activity or a supplicant state other than COMPLETED; otherwise compareSSID
     * decides.
     */
    public static boolean isWifiConnectedToSsid(FragmentActivity activity, String ssid){
        if(activity != null){
            final WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifiManager.getConnectionInfo();
            if(info.getSupplicantState() == SupplicantState.COMPLETED){
                String currentSSID = info.getSSID();
                Log.e("i", "wifiutils start ssid = " + currentSSID + " , mSsid = " + ssid);
                if (DeviceConnectionManager.compareSSID(ssid, currentSSID)) {
                    //already connected, do nothing
                    Log.e("i", "wifiutils start : Phone already connected to selected network");
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Both names are wrapped in quotes before a case-insensitive compare, so Home matches the
     * quoted "home" form that WifiInfo.getSSID returns. Either one null gives false.
     */
    public static boolean compareSSID(String ssid1, String ssid2){
        Logger.log.info("ConnectionUtils:: compareSSID ssid1 = "  + ssid1 + " , ssid2 = " + ssid2);
        if(ssid1 == null || ssid2 == null)
            return false;
        // wrap both SSIDs in double quotes before comparing
        if (!ssid1.startsWith("\""))
            ssid1 = "\"".concat(ssid1);
        if (!ssid1.endsWith("\""))
            ssid1 = ssid1.concat("\"");
        if (!ssid2.startsWith("\""))
            ssid2 = "\"".concat(ssid2);
        if (!ssid2.endsWith("\""))
            ssid2 = ssid2.concat("\"");
        if(ssid1.equalsIgnoreCase(ssid2))
            return true;
        return false;
    }

    /**
     * Opens a TCP socket to host:port with a 2000 ms timeout. A successful connect means
     * reachable; any IOException, including an unresolved host, gives false.
     */
    public static boolean isHostReachable( int port, String host) {
        boolean isReachable = false;
        try {
            InetSocketAddress sockaddr = new InetSocketAddress(host, port);
            Socket sock = new Socket();
            int str = 2000; //milliseconds
            sock.connect(sockaddr, str);
            isReachable = true;
            sock.close();
        } catch (IOException e) {
        }
        return isReachable;
    }

    /**
     * Vault events for this manager. onError and onVaultOpened release the latch given at
     * creation, while onVaultCreated only records creation and clears isVaultOpening.
     */
    public final class VaultStateCallback implements VaultListener {
        public final CountDownLatch latch;

        public VaultStateCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public final void onVaultCreated() {
            Logger.log.info("onVaultCreated");
            AppSettings.setVaultCreated(true);
            DeviceConnectionManager.this.isVaultOpening = false;
        }

        @Override
        public final void onError(OperationStatus status) {
            Logger.log.info("onVaultError");
            DeviceConnectionManager manager = DeviceConnectionManager.this;
            if (manager.vaultOpenPending) {
                manager.vaultOpenPending = false;
                App.stateLiveData.postValue(Boolean.FALSE);
            }
            manager.isVaultOpening = false;
            if (status != null) {
                Logger.log.debug("onVaultError : %s", status.name());
                // Logged only while autoOpenVault is true, which retryOpenVault clears before its
                // later retries.
                if (status.equals(OperationStatus.VAULT_ERROR_WRONG_KEY) && manager.autoOpenVault) {
                    AnalyticsReporter.logEvent(AnalyticsEvents.Category.PRIVATE_ACCESS, "WrongKey", AnalyticsEvents.Action.OPEN_VAULT, "PrivateAccessWrongKey");
                }
            }
            latch.countDown();
        }

        @Override
        public final void onVaultClosed() {
            Logger.log.info("onVaultClosed");
        }

        @Override
        public final void onVaultRemoved() {
        }

        @Override
        public final void onConfigChanged() {
        }

        @Override
        public final void onVaultOpened() {
            AppSettings.setVaultOpenState(true);
            boolean empty = TextUtils.isEmpty(AppSettings.getLastBackupPath());
            DeviceConnectionManager manager = DeviceConnectionManager.this;
            // With a saved last backup path and the backup service running, the pending open is
            // cleared and true is posted. Otherwise the default vault path becomes both
            // defaultBackupPath and the saved vault path.
            if (!empty && BackupService.backupServiceRunning) {
                manager.vaultOpenPending = false;
                App.stateLiveData.postValue(Boolean.TRUE);
            } else {
                AppSettings.setVaultPath(BackupService.defaultBackupPath = DeviceConnectionManager.getDefaultVaultPath());
            }
            Logger.log.info("onVaultOpened");
            latch.countDown();
        }
    }

    /**
     * createVault reads status after its wait. It stays null on success, so null means created or
     * timed out; onFailure sets it before releasing the latch.
     */
    public static final class VaultCreateCallback implements ResultListener {
        public OperationStatus status;
        public final CountDownLatch latch;

        public VaultCreateCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public final void onSuccess(FileEntry2 entry) {
            latch.countDown();
        }

        @Override
        public final void onFailure(OperationStatus status) {
            this.status = status;
            latch.countDown();
        }
    }

    /* Members callers use under other names. */

    /** The folder a vault at path lives in, as createVault names it. */
    public static String getVaultFolderName(String path) {
        return getLastPathSegment(path);
    }

    /**
     * Same result as getVaultNameFromPath: the third '/'-separated element, or "".
     */
    public static String getVaultDisplayName(String path) {
        return getVaultNameFromPath(path);
    }

    /**
     * Runs createVault once; it does not loop.
     */
    public final void retryVaultCreation(VaultManager vaultManager, CountDownLatch latch, String vaultKey) {
        createVault(vaultManager, latch, vaultKey);
    }

    /** Runs verifyFODThresholdStateSynchronously on its own thread, without the onboarding retry. */
    public final void verifyFodThresholdInBackground(int retryCount) {
        new Thread(() -> verifyFODThresholdStateSynchronously(retryCount, false)).start();
    }

    /** startConnectionProcess under the name some callers use. */
    public final void connect(boolean triggeredByWifiEnableListener, boolean networkDiscoveryAfterCharge) {
        startConnectionProcess(triggeredByWifiEnableListener, networkDiscoveryAfterCharge);
    }

    public final void removeConnectionListener(ConnectionListener listener) {
        removeListener(listener);
    }

    /** connectOS3device under the names some callers use. */
    public final ConnectionResult getConnectionResult() {
        return connectOS3device();
    }

    /**
     * Like getConnectionResult, this runs the full connect and can block for minutes instead of
     * reading a stored status.
     */
    public final ConnectionResult getStatus() {
        return connectOS3device();
    }

    /**
     * Same blocking connect as connectOS3device.
     */
    public final ConnectionResult getCurrentConnection() {
        return connectOS3device();
    }

    public static boolean isConnectedToNetwork(FragmentActivity activity, String ssid) {
        return isWifiConnectedToSsid(activity, ssid);
    }

    /** connectAndTurnOffWifiSoc for a job; the job itself is not finished here. */
    public final void connectAndTurnOffWifiSOC(android.app.job.JobService service, android.app.job.JobParameters params) {
        connectAndTurnOffWifiSoc();
    }

    /** changeToOnboardedWifi for this manager, in the form the Wi-Fi tasks call it. */
    public final boolean changeToOnboardedWifi(String onboardedNetworkSSID, String networkPassword) {
        return changeToOnboardedWifi(this, onboardedNetworkSSID, networkPassword);
    }
}
