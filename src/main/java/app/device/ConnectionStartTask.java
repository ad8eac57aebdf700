/*
 * Brings the phone to a working link with the on-boarded charger storage and then prepares its
 * vault, on a thread that becomes a Looper thread. It first tries a quick path from the stored
 * on-boarded storage location or a saved address. When that yields no location, it connects over
 * BLE, turns on the charger's Wi-Fi, switches the phone to the direct-link or side-link network
 * and connects the OS3 device. The outcome is kept in one ConnectionResult that later steps may
 * overwrite, and it drives notifications, callback threads and the vault restore, creation or open
 * step. The run reads and writes shared flags and locks on the controller and the static
 * App.storageLocation.
 */
package app.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup2.MapperEntry;
import app.callbacks.BatteryUtils;
import app.callbacks4.DispatchRunnable;
import app.charger.support.DeviceHelper;
import app.charger.support.NotificationHelper;
import app.charger.support.TokenCipher;
import base.App2;
import repository.FileRepository;
import app.copy.OperationListener;
import logging.Logger;
import network.ConnectivityHelper;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;
import storage.ConnectionState;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.task.Task;
import app.io2.TaskTracker;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import vault.VaultKey;
import vault.VaultManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ConnectionStartTask implements Runnable {
    public final DeviceConnectionManager controller;
    /**
     * Read only in the direct-link flow: when true, a requested forced network switch is kept even
     * if the phone is not on power.
     */
    public final boolean afterFirmwareUpdate;
    /**
     * Requests a switch to the on-boarded Wi-Fi network even when the phone's SSID does not match
     * it. Each flow copies it into a local and drops it there when the phone is not on power, so
     * the field itself never changes.
     */
    public final boolean forceNetworkSwitch;

    public ConnectionStartTask(
            DeviceConnectionManager controller,
            boolean forceNetworkSwitch,
            boolean afterFirmwareUpdate
    ) {
        this.controller = controller;
        this.forceNetworkSwitch = forceNetworkSwitch;
        this.afterFirmwareUpdate = afterFirmwareUpdate;
    }

    @Override
    public void run() {
        Logger.Tree logger = Logger.TREE;
        logger.info("startConnectionProcess run");

        // While the controller is checking a charger network change, this run only clears
        // isConnecting, the flag a normal run clears near its end. It returns before
        // Looper.prepare, so no message loop starts.
        if (controller.isVerifyingChargerNetworkChange) {
            logger.info("internalStartConnectionProcess: Error: VerifyingChargerNetworkChange..");
            controller.isConnecting = false;
            return;
        }

        // Looper.prepare gives this thread a message queue and throws if the thread already has
        // one, so each run needs a fresh thread; Looper.loop at the end then services the queue.
        Looper.prepare();
        logger.info("quicklyFindOS3StorageLocation: ");
        App2.services.discovery().attachListeners();

        StorageLocation os3StorageLocation = DeviceConnectionManager.getOnBoardedOS3StorageLocation();
        ConnectionResult result;

        // On the quick path, a stored location that is missing or UNDISCOVERED is looked up again
        // by address; otherwise its current state decides. Every quick-path failure carries code 5
        // and a null location, which sends the run into the BLE path below.
        OS3StorageLocation quickOs3StorageLocation = null;
        if (
                os3StorageLocation == null
                        ||
                        os3StorageLocation.getState() == ConnectionState.UNDISCOVERED
        ) {

            // Direct link: the charger is looked up at its default address
            boolean isDorrezaOnSideLink = AppSettings.isOnSideLink();
            logger.info("quicklyFindOS3StorageLocation: isDorrezaOnSideLink - " + isDorrezaOnSideLink);
            // Example: with no stored location and direct link active, the saved known IP is
            // probed. A reachable location goes to establishOS3Connection with false as its second
            // argument; an unreachable one gives ConnectionResult(false, 5, null).
            if (!isDorrezaOnSideLink) {
                quickOs3StorageLocation = DeviceConnectionManager.findReachableStorageLocation(AppSettings.getKnownIpAddress());
                if (quickOs3StorageLocation != null) {
                    result = controller.establishOS3Connection(quickOs3StorageLocation, false);
                } else {
                    result = new ConnectionResult(false, 5, null);
                }
            } else {
                String dorrezaKnownIPAddress = AppSettings.getPrefs().getString("key_dw_known_ip_address", "");
                logger.info("quicklyFindOS3StorageLocation: dorrezaKnownIPAddress - " + dorrezaKnownIPAddress);
                // On side link the saved address is probed only when it is non-empty and differs
                // from the fixed address in this check; in either other case the run fails with
                // code 5 without probing.
                if (!TextUtils.isEmpty(dorrezaKnownIPAddress) && !dorrezaKnownIPAddress.equalsIgnoreCase("192.168.60.1")) {
                    quickOs3StorageLocation = DeviceConnectionManager.findReachableStorageLocation(dorrezaKnownIPAddress);
                    if (quickOs3StorageLocation != null) {
                        result = controller.establishOS3Connection(quickOs3StorageLocation, false);
                    } else {
                        result = new ConnectionResult(false, 5, null);
                    }
                } else {
                    result = new ConnectionResult(false, 5, null);
                }
            }
        } else {
            logger.info("quicklyFindOS3StorageLocation : os3StorageLocatcion state = " + os3StorageLocation.getState());
            // A CONNECTED location counts only if it is still reachable. If it is not, it is reset
            // to UNDISCOVERED, so the next run looks it up by address instead of relying on the
            // old state.
            if (os3StorageLocation.getState() == ConnectionState.CONNECTED) {
                logger.info("quicklyFindOS3StorageLocation CONNECTED: os3StorageLocation = " + os3StorageLocation);
                if (((OS3StorageLocation) os3StorageLocation).isReachable()) {
                    quickOs3StorageLocation = (OS3StorageLocation) os3StorageLocation;
                    result = new ConnectionResult(true, 0, quickOs3StorageLocation);
                } else {
                    logger.info("quicklyFindOS3StorageLocation DW is not reachable");
                    os3StorageLocation.setState(ConnectionState.UNDISCOVERED);
                    result = new ConnectionResult(false, 5, null);
                }
            } else if (os3StorageLocation.getState() == ConnectionState.DISCOVERED
                    || os3StorageLocation.getState() == ConnectionState.DISCONNECTED) {
                // DISCOVERED or DISCONNECTED locations are reconnected; any other state is treated
                // as a quick-path failure.
                result = controller.establishOS3Connection((OS3StorageLocation) os3StorageLocation, false);
            } else {
                result = new ConnectionResult(false, 5, null);
            }
        }

        // Code 3 is the default failure of the BLE path. It survives when BLE connects but the
        // charger's Wi-Fi cannot be turned on; a BLE failure below replaces it with 1, and a
        // failed network switch replaces it with 2.
        if (result.storageLocation == null) {
            result.set(false, 3, null);

            BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
            logger.info("startConnectionProcess: onBoardedBluetoothDevice = " + onBoardedBluetoothDevice);
            if (onBoardedBluetoothDevice != null) {
                boolean isBleConnectedSuccess = DeviceConnectionManager.connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS);

                if (isBleConnectedSuccess) {
                    logger.info("startConnectionProcess: on-boarded Ble Device is connected.. now starting wifi connection..");

                    // The phone's own Wi-Fi radio is switched on first, since every later step in
                    // this branch works over a Wi-Fi network.
                    if (!ConnectivityHelper.isWifiEnabled(App.instance.getApplicationContext())) {
                        WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        wifiManager.setWifiEnabled(true);
                    }

                    OS3StorageLocation quickOnBoardedOS3StorageLocation = null;
                    // The on-boarded location is read again after the BLE connect. If it has
                    // become CONNECTED meanwhile, it is adopted and published in
                    // App.storageLocation, and all the Wi-Fi steps below are skipped.
                    StorageLocation onBoardedOS3StorageLocation = DeviceConnectionManager.getOnBoardedOS3StorageLocation();
                    if (onBoardedOS3StorageLocation != null && onBoardedOS3StorageLocation.getState() == ConnectionState.CONNECTED) {
                        quickOnBoardedOS3StorageLocation = (OS3StorageLocation) onBoardedOS3StorageLocation;
                        result.set(true, 0, App.storageLocation = quickOnBoardedOS3StorageLocation);
                    }

                    if (quickOnBoardedOS3StorageLocation == null) {
                        // turn on wifi and connect..
                        boolean isWifiTurnedOn;
                        // The charger's Wi-Fi is requested up to twice; the second call runs only
                        // when the first reports false.
                        isWifiTurnedOn = DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                        logger.info("startConnectionProcess: TRIAL1 isWifiTurnedOn = " + isWifiTurnedOn);
                        if (!isWifiTurnedOn) {
                            isWifiTurnedOn = DeviceConnectionManager.checkAndTurnOnWiFiSoc();
                            logger.info("startConnectionProcess: TRIAL2 isWifiTurnedOn = " + isWifiTurnedOn);
                        }

                        if (isWifiTurnedOn) {

                            // A partial wake lock and a high-performance Wi-Fi lock, stored on the
                            // controller, keep the CPU and the Wi-Fi radio up through the network
                            // switch and the OS3 connection. Both are released and nulled after
                            // either flow.
                            PowerManager powerManager = (PowerManager) App.instance.getApplicationContext().getApplicationContext().getSystemService(Context.POWER_SERVICE);
                            controller.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "iXpand:ConnectionController");
                            if (!controller.wakeLock.isHeld()) {
                                logger.debug("mWakeLock.acquire");
                                controller.wakeLock.acquire();
                            }

                            WifiManager wifiManager = (WifiManager) App.instance.getApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            controller.wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "iXpand:ConnectionController");
                            if (!controller.wifiLock.isHeld()) {
                                logger.debug("mWifiLock.acquire");
                                // A failed Wi-Fi lock acquire is only logged, so the connection
                                // attempt goes on without the lock.
                                try {
                                    controller.wifiLock.acquire();
                                } catch (Exception e) {
                                    logger.info(androidx.datastore.preferences.protobuf.g_2.g(e,
                                            new StringBuilder("mWifiLock.acquire Exception - ")));
                                }
                            }

                            logger.info("isOnBoardedUsingDirectLink");
                            // The link type is read from settings again rather than reused from
                            // the quick path.
                            boolean isOnBoardedUsingDirectLink = !AppSettings.isOnSideLink();
                            boolean connected;
                            if (isOnBoardedUsingDirectLink) {
                                logger.info("startConnectionProcess: DIRECT LINK FLOW");

                                String directLinkSsid = AppSettings.getDirectLinkSsid();
                                String wifiSsid = DeviceHelper.getWifiSsid();
                                // Works on a local copy so the field keeps the caller's request.
                                // After a firmware update the forced switch stands; otherwise it
                                // is dropped when the phone is not on power. Example: forced true,
                                // no firmware update, phone on battery and current SSID not
                                // matching gives a skipped switch, with connected taken as true.
                                boolean forceNetworkSwitch = this.forceNetworkSwitch;

                                if (forceNetworkSwitch) {
                                    if (afterFirmwareUpdate) {
                                        logger.info("startConnectionProcess: Force connect network, after FW update");
                                    } else if (!BatteryUtils.isPowerPlugged(App.instance.getApplicationContext())) {
                                        logger.info("startConnectionProcess: Avoid force network switching, as phone is not charging");
                                        forceNetworkSwitch = false;
                                    }
                                }

                                // changeToOnboardedWifi runs when compareSSID matches the phone's
                                // current SSID or the switch is forced, with one retry after a 5
                                // second pause. In any other case this step is skipped and counted
                                // as connected.
                                if (DeviceConnectionManager.compareSSID(directLinkSsid, wifiSsid) || forceNetworkSwitch) {
                                    connected = DeviceConnectionManager.changeToOnboardedWifi(controller, directLinkSsid, AppSettings.getDirectLinkPassword());
                                    if (!connected) {
                                        try {
                                            Thread.sleep(5_000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        connected = DeviceConnectionManager.changeToOnboardedWifi(controller, directLinkSsid, AppSettings.getDirectLinkPassword());
                                    }
                                } else {
                                    connected = true;
                                }

                                DeviceHelper.isNetworkConnected();
                                if (connected) {
                                    // Success here replaces the whole result with the one from
                                    // connectOS3deviceIfOnboardingCompleted, and its location,
                                    // when present, becomes App.storageLocation.
                                    result = DeviceConnectionManager.connectOS3deviceIfOnboardingCompleted(controller);
                                    logger.debug("startConnectionProcess: DL:  os3StorageLocation = " + result.storageLocation);
                                    if (result.storageLocation != null) App.storageLocation = result.storageLocation;
                                } else {
                                    logger.info("startConnectionProcess: Cannot connect to Direct link Wifi");
                                    DeviceHelper.printAllWifiNetworks();
                                    // Code 2 marks a failed switch to the on-boarded network;
                                    // printAllWifiNetworks only adds diagnostics to the log.
                                    result.set(false, 2, null);
                                }
                            } else {
                                // SIDE LINK FLOW
                                logger.info("startConnectionProcess: SIDE LINK FLOW");

                                String sideLinkSsid = AppSettings.getSideLinkSsid();
                                String wifiSsid = DeviceHelper.getWifiSsid();
                                boolean forceNetworkSwitch = this.forceNetworkSwitch;
                                // Side link has no firmware-update exception: a forced switch is
                                // always dropped when the phone is not on power.
                                if (forceNetworkSwitch) {
                                    if (!BatteryUtils.isPowerPlugged(App.instance.getApplicationContext())) {
                                        logger.info("startConnectionProcess: Avoid force network switching, as phone is not charging");
                                        forceNetworkSwitch = false;
                                    }
                                }

                                if (DeviceConnectionManager.compareSSID(sideLinkSsid, wifiSsid) || forceNetworkSwitch) {
                                    // The side-link password is read straight from preferences and
                                    // is null when none is saved.
                                    connected = DeviceConnectionManager.changeToOnboardedWifi(controller, sideLinkSsid, AppSettings.getPrefs().getString("side_link_password", null));
                                    if (!connected) {
                                        try {
                                            Thread.sleep(5_000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        connected = DeviceConnectionManager.changeToOnboardedWifi(controller, sideLinkSsid, AppSettings.getPrefs().getString("side_link_password", null));
                                    }
                                } else {
                                    connected = true;
                                }

                                DeviceHelper.isNetworkConnected();
                                if (connected) {
                                    result = DeviceConnectionManager.connectOS3deviceIfOnboardingCompleted(controller);
                                    if (result != null && result.storageLocation != null) {
                                        logger.debug("startConnectionProcess: SL: os3StorageLocation = " + result.storageLocation);
                                        App.storageLocation = result.storageLocation;
                                    }
                                } else {
                                    logger.info("startConnectionProcess: Cannot connect to Side link Wifi");
                                    DeviceHelper.printAllWifiNetworks();
                                    result.set(false, 2, null);
                                }
                            }

                            // Locks are released only if still held, then cleared so the
                            // controller keeps no stale references. This point is reached only
                            // when the charger's Wi-Fi came on.
                            if (controller.wifiLock != null && controller.wifiLock.isHeld()) {
                                logger.debug("mWifiLock.release");
                                controller.wifiLock.release();
                                controller.wifiLock = null;
                            }
                            if (controller.wakeLock != null && controller.wakeLock.isHeld()) {
                                logger.debug("mWakeLock.release");
                                controller.wakeLock.release();
                                controller.wakeLock = null;
                            }
                        } else {
                            logger.info("startConnectionProcess: Not able to Turn-on Dorreza WIFI..");
                        }
                    }
                } else {
                    logger.info("startConnectionProcess: Not able to connect to on-boarded Ble Device..");
                    result.set(false, 1, null);
                }
            } else {
                logger.info("startConnectionProcess: onBoardedBluetoothDevice is NULL, so cannot start the connection process..");
                result.set(false, 1, null);
            }
            // Whatever the BLE path produced, a background FOD threshold check with mode 2 follows
            // when a Bluetooth device is visible and no onboarding is running.
            if (App.isBluetoothDeviceVisible() && !controller.isOnboardingInProgress) {
                logger.info("startConnectionProcess: verifyFODThresholdState");
                int defaultMode = 2;
                controller.verifyFodThresholdInBackground(defaultMode);
            }
        } else {
            logger.info("startConnectionProcess: quickly found OS3 Storage Location without BLE connection quickOs3StorageLocation = " + result.storageLocation);
            // The quick path succeeded without BLE, so its location is published and the BLE work
            // starts on a separate thread; the log labels that work a background search and
            // connect.
            App.storageLocation = result.storageLocation;

            logger.info("findAndConnectToBleDeviceInBackground: ");
            new Thread(new DispatchRunnable(0xa, controller)).start();
        }

        // OS3 discovery is refreshed after either path.
        App2.services.discovery().refresh(StorageType.OS3);

        // A leftover code 3 is narrowed to 2 when the phone is not on the on-boarded network of
        // the active link type. Example: with side link saved as SSID A and the phone on B, the
        // code becomes 2; on A it stays 3.
        if (result != null && !result.connected && result.connectionError == 3) {
            String onboardedNetworkSSID;
            if (AppSettings.isOnSideLink()) {
                onboardedNetworkSSID = AppSettings.getSideLinkSsid();
            } else {
                onboardedNetworkSSID = AppSettings.getDirectLinkSsid();
            }
            String currentNetworkSSID = DeviceHelper.getWifiSsid();
            logger.info("startConnectionProcess: onboardedNetworkSSID = " + onboardedNetworkSSID + " currentNetworkSSID = " + currentNetworkSSID);
            if (!DeviceConnectionManager.compareSSID(currentNetworkSSID, onboardedNetworkSSID)) {
                result.set(false, 2, null);
            }
        }

        // isConnecting is cleared before the notifications, callbacks and vault work, so those
        // steps run while the controller no longer reports a connection in progress.
        controller.isConnecting = false;
        // A successful connection raises the network-change notification. A failure does so only
        // when j_2.a labels its code WIFI or OS3; other codes send nothing.
        if (result.connected) {
            NotificationHelper.sendNotification(NotificationHelper.NotificationType.NETWORK_CHANGE_NOTIFICATION);
        } else if (androidx.activity.j_2.a(result.connectionError).equalsIgnoreCase("WIFI") || androidx.activity.j_2.a(result.connectionError).equalsIgnoreCase("OS3")) {
            // send notification to user to connect wifi if connection fails.
            logger.debug("isPhoneAlreadyInRange = %s", BeaconScanningWorkManager.scanInProgressFlag);
            String error;
            // The title is the unable-to-start-backup text when the phone is charging and a
            // backup, not a restore, is running; otherwise it is the connect-to-network text. The
            // body names a phone connection error for WIFI and an OS3 error for OS3.
            if (BatteryUtils.isPowerPlugged(App.instance.getApplicationContext()) && BackupService.backupServiceRunning && !BackupService.restoreInProgress)
                error = App.instance.getApplicationContext().getString(R.string.str_unable_to_start_backup);
            else error = App.instance.getApplicationContext().getString(R.string.connect_to_network);
            String errorMsg = androidx.activity.j_2.a(result.connectionError).equalsIgnoreCase("WIFI") ? App.instance.getApplicationContext().getString(R.string.phone_connection_error) : App.instance.getApplicationContext().getString(R.string.os3_connection_error);
            NotificationHelper.sendNotificationText(error, errorMsg, NotificationHelper.NotificationType.NETWORK_CHANGE_NOTIFICATION);
        }
        logger.debug("sendCallbacks isConnected = " + result.connected + " , connectionError = " + androidx.activity.j_2.k(result.connectionError));

        // the firmware version check is skipped while onboarding is in progress
        if (!controller.isOnboardingInProgress) {
            // ConnectedCallbackTask runs on its own thread, so this thread goes straight on to the
            // vault step.
            if (result.connected) {
                new Thread(new ConnectedCallbackTask(controller, result.connected)).start();
            }
        }

        // vault creation, opening or restore once the charger storage is available
        do {
            // The do-while(false) body runs once, and every break jumps to the final callback step
            // after it.
            String restoreVaultPath;
            String restoreKey;
            // The vault step does nothing unless a restore key is saved and no onboarding is
            // running.
            if (TextUtils.isEmpty(AppSettings.getRestoreKey())) break;
            if (controller.isOnboardingInProgress) break;

            // restoreVaultPath is set only while BackupService reports a restore in progress; null
            // means this run is not restoring.
            if (BackupService.restoreInProgress) {
                restoreVaultPath = AppSettings.getRestoreVaultPath();
            } else {
                restoreVaultPath = null;
            }

            String accessToken = TokenCipher.readAccessToken();
            VaultManager vm = App2.services.vaults();
            // The latch and VaultStateCallback serve the controller's vault open calls below. The
            // callback is registered only when the listener list exists and is empty, so this path
            // never adds a second listener.
            CountDownLatch latch = new CountDownLatch(1);
            DeviceConnectionManager.VaultStateCallback listener = controller.new VaultStateCallback(latch);
            if (vm.listeners != null && vm.listeners.isEmpty()) {
                vm.listeners.add(listener);
            }
            // Records whether a vault was open before any close below; later checks use this
            // value, not a fresh one.
            boolean readyForLogin = vm.isVaultOpen();
            // This branch handles a missing access token or a restore in progress, and it always
            // ends the block. It acts only when a restore path is set and the connection
            // succeeded: a different open vault is closed, and the same one only posts TRUE to
            // stateLiveData. Example: with vault X open and restore path Y, X is closed, and Y is
            // opened below once no vault reports open.
            if (TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(restoreVaultPath)) {
                if (!TextUtils.isEmpty(restoreVaultPath) && result.connected) {
                    restoreKey = AppSettings.getVaultPassword();
                    String restorePassword = EncryptedPrefs.getString(App.instance.getApplicationContext(), "KEY_RESTORE_PASSWORD", null);

                    if (!TextUtils.isEmpty(restoreKey) && vm.isVaultOpen()) {
                        VaultKey vaultKey = vm.currentVault;
                        String currentOpenVault = vaultKey != null ? vaultKey.vaultPath : null;
                        // If a different vault is open, that vault is closed before the restore
                        // vault is opened.
                        if (!restoreVaultPath.equals(currentOpenVault)) {
                            vm.closeVault(App.storageLocation, currentOpenVault);

                        } else {
                            App.stateLiveData.postValue(Boolean.TRUE);
                        }
                    } else if (readyForLogin) {
                        VaultKey vaultKey = vm.currentVault;
                        String currentOpenVault = vaultKey != null ? vaultKey.vaultPath : null;
                        if (restoreVaultPath.equals(currentOpenVault)) {
                            App.stateLiveData.postValue(Boolean.TRUE);
                        } else {
                            vm.closeVault(App.storageLocation, currentOpenVault);
                        }
                    }
                    // vaultOpenPending is set before openVault, so a later run that still sees no
                    // open vault does not start a second open. The restore password comes from
                    // EncryptedPrefs.
                    if (!vm.isVaultOpen() && !controller.vaultOpenPending && !TextUtils.isEmpty(restoreVaultPath)) {
                        controller.vaultOpenPending = true;
                        vm.openVault(App.storageLocation, restoreVaultPath, restorePassword);
                    }
                }
                break;
            }
            OperationFactory operationCreator = App2.services.operations();
            // Creating or opening a vault needs a connected result, no vault already open, and
            // is_processing_done true, which is the default when the preference is unset.
            if (!result.connected || readyForLogin || !AppSettings.getPrefs().getBoolean("is_processing_done", true)) {
                break;
            }

            // First creation runs when no vault password is saved and isFirstVaultCreation is
            // false. isVaultOpening keeps overlapping runs out, and while it stays true the final
            // connected post and CallbackTask are skipped; this block clears it only on the early
            // exit below.
            if (TextUtils.isEmpty(AppSettings.getVaultPassword()) && !AppSettings.isFirstVaultCreation()) {
                if (controller.isVaultOpening) break;

                BackupService.defaultBackupPath = BackupService.getBackupMainFolderPath();
                controller.isVaultOpening = true;
                logger.debug("first time vaukt creation");
                // Without a backup folder path the run needs a CONNECTED App.storageLocation. If
                // there is none, the result becomes failure code 3 before leaving.
                if (BackupService.defaultBackupPath == null) {
                    OS3StorageLocation connectedLocation = App.storageLocation;
                    if (connectedLocation == null || connectedLocation.state != ConnectionState.CONNECTED) {
                        result.set(false, 3, null);
                        controller.isVaultOpening = false;
                        break;
                    }
                }
                String vaultFolderName = DeviceConnectionManager.getVaultFolderName(BackupService.defaultBackupPath);
                // The vault folder is created under Storage/ through that entry's file system, as
                // a HIGH-priority task submitted to the location's tracker. The thread then waits
                // up to 18 s on folderLatch, which is given to the callback, and an interrupt only
                // ends the wait early.
                FileEntry2 storageFolder = new FileEntry2(App.storageLocation, "Storage/", "Storage/", false);
                storageFolder.isSelected = vm.isPathInVault(storageFolder);
                CountDownLatch folderLatch = new CountDownLatch(1);
                DeviceConnectionManager.VaultCreateCallback folderCallback = new DeviceConnectionManager.VaultCreateCallback(folderLatch);
                Priority priority = Priority.HIGH;
                FileRepository fileRepository = App2.services.fileRepositoryProvider.get();
                FileSystemCapabilities fileSystem = fileRepository.getFileSystem(storageFolder);
                TaskTracker taskQueue = fileRepository.registry.trackerFor(storageFolder.storageLocation);
                Task task = fileSystem.createFolder(new OperationListener(folderCallback), storageFolder, priority, vaultFolderName);
                if (task != null) {
                    taskQueue.submit(task);
                }
                try {
                    folderLatch.await(18000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                OperationStatus folderStatus = folderCallback.status;
                // Vault creation follows only when no status arrived or the folder already
                // existed; any other status ends the block with isVaultOpening still set.
                if (folderStatus == null || folderStatus == OperationStatus.FOLDER_EXISTS) {
                    String defaultVaultPath = DeviceConnectionManager.getDefaultVaultPath();
                    OperationStatus vaultStatus = vm.createVault(App.storageLocation, DeviceConnectionManager.getVaultDisplayName(defaultVaultPath), defaultVaultPath, accessToken);
                    // isFirstVaultCreation is read again after createVault. Once it is true, the
                    // default vault is opened with the shared latch; otherwise creation is retried
                    // with a fresh latch.
                    if (AppSettings.isFirstVaultCreation()) {
                        logger.debug("first time vaukt created successfully");
                        if (vaultStatus == OperationStatus.SUCCESS) {
                            controller.openVault(vm, defaultVaultPath, latch, accessToken);
                        } else {
                            controller.openVault(vm, defaultVaultPath, latch, accessToken);
                        }
                    } else {
                        logger.debug("first time vaukt creation  failed");
                        controller.retryVaultCreation(vm, new CountDownLatch(1), accessToken);
                    }
                }

            } else { // Open vault case
                // In the open case, the folder comes from the stored MapperEntry, or from the
                // default vault path when no entry is stored.
                MapperEntry stored = AppSettings.getStoredMapperEntry();
                String vaultFolder;
                if (stored == null) {
                    vaultFolder = DeviceConnectionManager.getDefaultVaultPath();
                } else {
                    vaultFolder = stored.getFolder();
                }

                // With no stored entry, keychain.dat in that folder is checked. When the file is
                // missing and the location is CONNECTED and its host answers on its port, the
                // firmware check flag is cleared; openVault runs in every case.
                if (stored == null && !TextUtils.isEmpty(vaultFolder)) {
                    FileEntry2 file = new FileEntry2(App.storageLocation, "keychain.dat", vaultFolder, false);
                    boolean exists = operationCreator.cache.get(file).exists(file);
                    boolean vaultFolderExists = exists;

                    if (!vaultFolderExists) {
                        logger.debug("Vault Folder Exists %s", vaultFolderExists);
                        OS3StorageLocation storageLocation = App.storageLocation;
                        if (storageLocation != null) {
                            ConnectionState storageLocationState = storageLocation.state;
                            String hostName = storageLocation.hostName;
                            boolean isDeviceReachable = DeviceConnectionManager.isHostReachable(storageLocation.port, hostName);
                            logger.info("isDeviceReachable = %s storageLocationState =%s", isDeviceReachable, storageLocationState);
                            if (storageLocationState == ConnectionState.CONNECTED && isDeviceReachable) {
                                AppSettings.setFirmwareNeedsCheck(false);
                            }
                        }
                    }
                }

                controller.openVault(vm, vaultFolder, latch, accessToken);

            }
        } while (false);

        // Skipped while a vault creation is in progress. Otherwise the connected flag is posted to
        // live data and CallbackTask receives the result on a new thread.
        if (!controller.isVaultOpening) {
            DeviceConnectionManager.connectedLiveData.postValue(result.connected);
            new Thread(new CallbackTask(controller, result, result)).start();
        }
        // Blocks in the message loop set up by Looper.prepare, so the thread stays alive until its
        // Looper is quit.
        Looper.loop();
    }
}
