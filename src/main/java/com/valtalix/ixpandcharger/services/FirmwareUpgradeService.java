/*
 * Runs the charger firmware upgrade as an Android service that is driven by intent actions. It
 * connects to the device through DeviceConnectionManager and looks for newer firmware, either in a
 * delivered expansion bundle or on the firmware server. It then downloads the file when needed,
 * uploads it to the device, waits out a reboot and reconnects to verify. The steps run as worker
 * Runnables that call back into the service, and each stage is reported through the static
 * upgradeEvents LiveData and one progress notification. State passes between steps through
 * upgradeInProgress, isDownloading, isAutomaticUpgrade and SharedPreferences keys. The firmware
 * source recorded by the availability check must be stored before the download and upload threads
 * read it.
 */
package com.valtalix.ixpandcharger.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.device.SystemApiCompat;

import androidx.core.app.NotificationCompat;

import channels.NotificationChannelBuilder;
import channels.NotificationChannelHelper;
import channels.NotificationChannelSetup;

import compat.JobStatusCompat;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import java.io.File;
import java.util.concurrent.ExecutionException;

import app.prefs.AppSettings;

import app.callbacks.BatteryUtils;
import app.callbacks.ConnectionResultCallback;
import app.callbacks.FirmwareVerificationCallback;

import callbacks.OS3StorageLocation;

import app.backup.BackupPreferences;
import app.backup.OperationStatus;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

import app.charger.support.NotificationHelper;

import expansion.ExpansionFiles;

import model.VersionResponse;

import logging.Logger;

import util.Preconditions;

import network.ConnectivityHelper;

import base.App2;

import storage.ConnectionState;

import vault.core.Os3Holder;
import vault.VaultListener;
import upgrade.UpgradeListener;


/**
 * Implements both listener interfaces so that callbacks come back to this instance. It registers
 * itself with DeviceConnectionManager in establishConnectionWithDorreza, and the download and
 * upload threads assign it as os3.listener before they start a transfer.
 */
public class FirmwareUpgradeService extends Service implements DeviceConnectionManager.ConnectionListener, UpgradeListener {
    /**
     * Static, so observers can watch upgrade stages without binding to the service. Values are
     * posted with postValue because most writers run on worker threads. The posted strings include
     * FIRMWARE_UPGRADE_AVAILABLE, FIRMWARE_DOWNLOAD_COMPLETE, FIRMWARE_DOWNLOAD_FAILED,
     * FIRMWARE_UPLOAD_FAILED, FIRMWARE_ALREADY_UPDATED and RETRY_CHARGER_CONNECTION.
     */
    public static final MutableLiveData<String> upgradeEvents;
    /**
     * Static and shared with other code. CheckFirmwareAvailabilityThread reads it so that an
     * automatic download is not started while another upgrade is running. It is set when a
     * download, upload retry or connection retry begins, and it is cleared on errors and in
     * stopUpgradeService.
     */
    public static boolean upgradeInProgress;
    /**
     * True only while a cloud download is running. While it is set,
     * CheckFirmwareAvailabilityThread returns without posting an event or starting a second
     * download.
     */
    public boolean isDownloading;
    /**
     * Allows one extra connection attempt after a BLE failure during an automatic upgrade. It is
     * set to false on first use and is not set back to true in this class, so each service
     * instance retries at most once.
     */
    public boolean isAutomaticUpgrade, canRetryBleConnection = true;
    /**
     * -1 means the pre-update version is unknown. storeVersionBeforeUpdate fills it in. The reboot
     * timer falls back to the value saved in preferences when it is still -1.
     */
    public int pendingVersion = -1, mCurrentFWVersion = -1;
    /**
     * Kept as fields so that an earlier listener can be removed before a new one is added. Without
     * this, repeated retries would stack several callbacks on DeviceConnectionManager.
     */
    public FirmwareVerificationCallback rebootConnectionListener;
    public ConnectionResultCallback downloadConnectionListener;
    /**
     * When true, stopUpgradeService skips the step that turns off the Wi-Fi SoC for background
     * automatic upgrades.
     */
    public boolean isBackgroundSkipped = false;

    static {
        upgradeEvents = new MutableLiveData<>();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The foreground notification is posted before any action is handled, so the service is in
        // the foreground even when the intent is null or carries an unknown action. All later
        // progress updates reuse id 10002 and replace this notification.
        if (getApplicationContext() != null && Build.VERSION.SDK_INT >= 26) {
            startForeground(10002, buildNotification(getString(R.string.str_checking_fw_upgrade)));
        }
        // With a null intent or an empty action, nothing is started and the service stays in the
        // foreground until something else stops it.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            if (action.equals("ACTION_START_MANUAL_FIRMWARE_UPGRADE_PROCESS")) {
                Logger.logger.info("onStartCommand(): START MANUAL FIRMWARE UPGRADE");
                // Manual mode affects the later steps: a manual availability check stops the
                // service after posting its event, and a manual run does not retry BLE or show the
                // update-available notification.
                this.isAutomaticUpgrade = false;
                establishConnectionWithDorreza();
            } else {
                if (action.equals("ACTION_START_AUTOMATIC_FIRMWARE_UPGRADE_PROCESS")) {
                    Logger.logger.info("onStartCommand(): START AUTOMATIC FIRMWARE UPGRADE");
                    this.isAutomaticUpgrade = true;
                    // Only the automatic path clears this App flag before connecting.
                    App.isCheckingFirmwareUpgrade = false;
                    establishConnectionWithDorreza();
                } else {
                    if (action.equals("ACTION_START_FIRMWARE_DOWNLOAD_PROCESS")) {
                        Logger.logger.info("onStartCommand(): START DOWNLOADING FIRMWARE PROCESS", new Object[0]);
                        upgradeInProgress = true;
                        Logger.logger.info("connectDorrezaAndProceedForDownload()", new Object[0]);
                        showProgressNotification(getString(R.string.downloading_firmware_));
                        // The retry count from before this attempt is copied into the per-session
                        // key, and the total is then increased by one. For example, a stored count
                        // of 2 gives a session value of 2 and a new total of 3.
                        int firmwareRetryCount = AppSettings.getPrefs().getInt("KEY_FIRMWARE_RETRY_COUNT", 0);
                        SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
                        edit.putInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", firmwareRetryCount);
                        edit.apply();
                        SharedPreferences.Editor edit2 = AppSettings.getPrefs().edit();
                        edit2.putInt("KEY_FIRMWARE_RETRY_COUNT", firmwareRetryCount + 1);
                        edit2.apply();
                        // Removes the previous download listener before creating a new one, so
                        // only one ConnectionResultCallback stays registered across repeated
                        // download requests.
                        if (this.downloadConnectionListener != null) {
                            DeviceConnectionManager.getInstance().removeListener(this.downloadConnectionListener);
                        }
                        this.downloadConnectionListener = new ConnectionResultCallback(this, 0);
                        DeviceConnectionManager.getInstance().addListener(this.downloadConnectionListener);
                        // Returns right after starting the connection. What happens next depends
                        // on ConnectionResultCallback, not on onCompleted.
                        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
                        return super.onStartCommand(intent, flags, startId);
                    }
                    if (action.equals("ACTION_RETRY_FIRMWARE_UPLOAD_PROCESS")) {
                        Logger.logger.info("onStartCommand(): RETRY UPLOADING FIRMWARE PROCESS");
                        upgradeInProgress = true;
                        // Posts the download-complete event before the upload starts again, so
                        // observers move to the upload stage exactly as they do after a real
                        // download.
                        upgradeEvents.postValue("FIRMWARE_DOWNLOAD_COMPLETE");
                        Logger.logger.info("triggerUploadFirmware(): START UPLOADING FIRMWARE");
                        new Thread(new FirmwareUploadThread()).start();
                        return super.onStartCommand(intent, flags, startId);
                    }
                    if (action.equals("ACTION_RETRY_CHARGER_CONNECTION_PROCESS")) {
                        Logger.logger.info("onStartCommand(): RETRY CHARGER CONNECTION PROCESS");
                        upgradeInProgress = true;
                        upgradeEvents.postValue("RETRY_CHARGER_CONNECTION");
                        // Passes true to the verification step, unlike the reboot timer, which
                        // passes false.
                        connectDorrezaAndVerifyFirmwareUpgrade2(true);
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void establishConnectionWithDorreza() {
        Logger.logger.info("establishConnectionWithDorreza");
        DeviceConnectionManager.getInstance().addListener(this);
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
    }

    @Override
    public final void onCompleted(String connectionType, boolean isConnectionSuccess) {
        Logger.logger.info("onDorrezaConnected()");
        // The listener is removed first, so a success, a failure or a retry each starts from a
        // clean registration. The BLE retry below adds the listener again through
        // establishConnectionWithDorreza.
        DeviceConnectionManager.getInstance().removeListener(this);
        if (isConnectionSuccess) {
            Logger.logger.info("onDorrezaConnected: DORREZA CONNECTED to PHONE");
            // Without a delivered expansion bundle the check needs the cloud, so when there is no
            // internet the service stops without checking.
            if (ExpansionFiles.isDelivered() || ConnectivityHelper.isInternetAvailable(App.instance.getApplicationContext())) {
                new Thread(new CheckFirmwareAvailabilityThread()).start();
                return;
            } else {
                Logger.logger.info("onDorrezaConnected: INTERNET not working.");
                stopUpgradeService();
                return;
            }
        }
        Logger.logger.info("onDorrezaConnected: Not able to CONNECT to DORREZA");
        // A retry needs automatic mode, a retry still allowed, and a connection type of exactly
        // "BLE". Any other failure falls through to the notification and stop below.
        if (this.isAutomaticUpgrade && this.canRetryBleConnection && !TextUtils.isEmpty(connectionType) && connectionType.equals("BLE")) {
            Logger.logger.info("onDorrezaConnected: Retry establishConnectionWithDorreza for Ble failure");
            this.canRetryBleConnection = false;
            establishConnectionWithDorreza();
            return;
        }
        if (this.isAutomaticUpgrade) {
            // Passes false, so showFirmwareUpdateAvailableNotification checks for an update itself
            // without a connected device before it decides to show anything.
            showFirmwareUpdateAvailableNotification(false);
        }
        stopUpgradeService();
    }

    public final void onDownloadCompleted2() {
        Logger.logger.info("onDownloadCompleted(): DOWNLOAD FIRMWARE COMPLETED");
        AnalyticsReporter.reportSuccess(AnalyticsEvents.Category.FIRMWARE_UPGRADE, AnalyticsEvents.AnalyticsEvent.FIRMWARE_DOWNLOAD, "Firmware download completed");
        upgradeEvents.postValue("FIRMWARE_DOWNLOAD_COMPLETE");
        showProgressNotification(getString(R.string.firmware_downloading_compelted));
        Logger.logger.info("triggerUploadFirmware(): START UPLOADING FIRMWARE");
        new Thread(new FirmwareUploadThread()).start();
        this.isDownloading = false;
    }

    public final void onDownloadError2(OperationStatus operationStatus) {
        Logger.logger.info("onDownloadError(): DOWNLOAD FIRMWARE ERROR: %s", operationStatus.toString());
        // An invalid downloaded file is reported under the hash-compare event. Every other status
        // is reported as a download failure that includes the status text.
        if (operationStatus == OperationStatus.INVALID_DOWNLOADED_FIRMWARE) {
            AnalyticsReporter.reportFailure(AnalyticsEvents.Category.FIRMWARE_UPGRADE, "Invalid firmware", AnalyticsEvents.AnalyticsEvent.FIRMWARE_HASH_COMPARE, "Downloaded firmware is invalid");
        } else {
            AnalyticsReporter.reportFailure(AnalyticsEvents.Category.FIRMWARE_UPGRADE, "Firmware download failed", AnalyticsEvents.AnalyticsEvent.FIRMWARE_DOWNLOAD, "error : " + operationStatus.toString());
        }
        this.isDownloading = false;
        upgradeInProgress = false;
        upgradeEvents.postValue("FIRMWARE_DOWNLOAD_FAILED");
        stopUpgradeService();
    }

    public final void onUpgradeProgress2(int i) {
        Logger.logger.info("onUpgradeProgress(): UPGRADE PROGRESS:" + i);
        // The text is the uploading_firmware string, a space, the value and a percent sign, so a
        // progress of 42 shows that string followed by " 42%". It reuses notification id 10002, so
        // each update replaces the last one.
        showProgressNotification(getString(R.string.uploading_firmware) + " " + i + "%");
    }

    public final void onUpgradeError2(OperationStatus operationStatus) {
        Logger.logger.info("onUpgradeError(): UPLOAD FIRMWARE ERROR:" + operationStatus.toString());
        AnalyticsReporter.reportFailure(AnalyticsEvents.Category.FIRMWARE_UPGRADE, "Firmware upload failed", AnalyticsEvents.AnalyticsEvent.FIRMWARE_UPLOAD, "error : " + operationStatus.toString());
        upgradeInProgress = false;
        // FILE_NOT_FOUND gets its own event so observers can tell a missing firmware file apart
        // from other upload failures.
        if (operationStatus == OperationStatus.FILE_NOT_FOUND) {
            upgradeEvents.postValue("FIRMWARE_UPLOAD_FAILED_FILE_NOT_FOUND");
        } else {
            upgradeEvents.postValue("FIRMWARE_UPLOAD_FAILED");
        }
        stopUpgradeService();
    }

    public static void storeVersionBeforeUpdate(FirmwareUpgradeService firmwareUpgradeService) {
        // A version is stored only when the string is non-empty and contains a dot. Otherwise
        // mCurrentFWVersion keeps its old value, and the logged value may be -1.
        String string = App.storageLocation.getCurrentFirmwareVersion2();
        if (!TextUtils.isEmpty(string) && string.contains(".")) {
            firmwareUpgradeService.mCurrentFWVersion = Preconditions.toVersionCode(string);
            SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
            // Both the numeric code and the raw string are saved, because the reboot timer needs
            // the code again after the service fields may have been lost.
            edit.putInt("KEY_FIRMWARE_VERSION_BEFORE_UPDATE", firmwareUpgradeService.mCurrentFWVersion);
            edit.apply();
            SharedPreferences.Editor edit2 = AppSettings.getPrefs().edit();
            edit2.putString("KEY_FIRMWARE_VERSION_STRING_BEFORE_UPDATE", string);
            edit2.apply();
        }
        Logger.logger.info("setFWVersionBeforeUpdate : mCurrentFWVersion = " + firmwareUpgradeService.mCurrentFWVersion, new Object[0]);
    }

    public final void showFirmwareUpdateAvailableNotification(boolean z) {
        Logger.logger.info("showFirmwareUpdateAvailableNotification: updateAvailableConfirmed - " + z);
        // Defaults to 0, so the first call is never held back by the time limit below.
        long fWUpdateAvailableNotificationShownDate = AppSettings.getPrefs().getLong("KEY_FW_UPDATE_AVAILABLE_NOTIFICATION_SHOWN_DATE", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // The in-app notification is shown at most once every three days
        if (currentTimeMillis - fWUpdateAvailableNotificationShownDate < 259200000L) {
            Logger.logger.info("showFirmwareUpdateAvailableNotification: Skip In-App Notification");
            return;
        }
        if (!z) {
            OS3StorageLocation os3StorageLocation = App.storageLocation;
            if (os3StorageLocation == null) {
                // When no storage location exists yet, a placeholder carrying only the device user
                // id is built. This lets the update check run without a connected device.
                os3StorageLocation = new OS3StorageLocation("", AppSettings.getDeviceUserId(), "", "", "", "", null);
            }
            Logger.logger.info("showFirmwareUpdateAvailableNotification: os3StorageLocation : " + os3StorageLocation.toString());
            App2.os3Provider.os3();
            if (ExpansionFiles.isDelivered()) {
                // The expansion file is unzipped only for automatic upgrades that were requested,
                // before the bundle in files/update is checked.
                if (this.isAutomaticUpgrade && AppSettings.isUpgradeRequested()) {
                    ExpansionFiles.unzipExpansionFile();
                }
                // All three flags are false in this case. CheckFirmwareAvailabilityThread passes
                // different flags for the connected case.
                z = os3StorageLocation.isFirmwareUpdateAvailableInBundle(false, false, false, App.instance.getApplicationContext().getFilesDir() + File.separator + "update");
            } else {
                String str = AppSettings.firmwareServer("https://firmware.example/53236") + File.separator + "control.json";
                z = os3StorageLocation.isFirmwareUpdateAvailableInCloud(false, false, false, str);
            }
            Logger.logger.info("showFirmwareUpdateAvailableNotification: for not-connected case, updateAvailableConfirmed - " + z);
        }
        // The shown time is stored only when the notification is actually shown, so a check that
        // finds no update does not start the three-day pause.
        if (z) {
            Logger.logger.info("showFirmwareUpdateAvailableNotification: Show In-App Notification");
            SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
            edit.putLong("KEY_FW_UPDATE_AVAILABLE_NOTIFICATION_SHOWN_DATE", currentTimeMillis);
            edit.apply();
            String string = getString(R.string.str_fw_update_available_title);
            String string2 = getString(R.string.str_fw_update_available_desc);
            NotificationHelper.NotificationType notificationType = NotificationHelper.NotificationType.FIRMWARE_UPDATE_AVAILABLE_NOTIFICATION;
            NotificationHelper.showInAppNotification(string, string2, notificationType);
        }
    }

    @Override
    public final void onDestroy() {
        Logger.logger.info("Service Destroyed");
        super.onDestroy();
    }

    /** showProgressNotification under the name some callers use. */
    public final void updateNotification(String str) {
        showProgressNotification(str);
    }

    public final void showProgressNotification(String str) {
        Notification notification = buildNotification(str);
        ((NotificationManager) App.instance.getApplicationContext().getSystemService("notification")).notify(10002, notification);
    }

    public final Notification buildNotification(String str) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is needed to start an activity from outside an activity context. CLEAR_TOP
        // brings an existing HomeActivity to the front instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int i = Build.VERSION.SDK_INT;
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions. Because
        // request code 1001 is fixed and FLAG_UPDATE_CURRENT is set, every rebuild reuses and
        // updates the same PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 1001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "com.valtalix.ixpandcharger.NOTIFICATION_FIRMWARE_UPGRADE_CHANNEL_ID");
        if (i >= 26) {
            NotificationChannelSetup.ensureInitialized();
            // The channel is built and registered on every notification build. Creating a channel
            // whose id already exists does not reset settings the user has changed.
            NotificationChannel createFirmwareUpgradeChannel = SystemApiCompat.createFirmwareUpgradeChannel(Actions.FIRMWARE_CHANNEL_ID);
            JobStatusCompat.register(createFirmwareUpgradeChannel);
            NotificationChannelBuilder.applyChannelSettings(createFirmwareUpgradeChannel);
            NotificationChannelHelper.configure(createFirmwareUpgradeChannel);
            ((NotificationManager) getApplicationContext().getSystemService("notification")).createNotificationChannel(createFirmwareUpgradeChannel);
        }
        builder.setContentIntent(activity);
        builder.setVisibility(1);
        builder.setSmallIcon(R.mipmap.ic_notification_icon);
        builder.setColor(androidx.core.content.ContextCompat.getColor(App.instance.getApplicationContext(), R.color.colorAccent));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        CharSequence fromText = str;
        style.bigText(fromText);
        builder.setStyle(style);
        builder.setContentTitle(str);
        builder.setContentText(str);
        // Progress updates arrive often, so only the first post makes a sound or vibration and
        // later text changes update silently.
        builder.setOnlyAlertOnce(true);
        builder.setShowWhen(true);
        long currentTimeMillis = System.currentTimeMillis();
        builder.setWhen(currentTimeMillis);
        Notification build = builder.build();
        build.flags |= 64;
        return build;
    }

    public final void stopUpgradeService() {
        // The Wi-Fi SoC step runs only for automatic upgrades that were not skipped, and only when
        // the app is in the background, no backup is running and the phone is charging. All three
        // conditions must hold.
        if (this.isAutomaticUpgrade && !this.isBackgroundSkipped) {
            boolean z = App.inBackground;
            boolean isPowerPlugged = BatteryUtils.isPowerPlugged(this);
            Logger.logger.debug("FirmwareUpgradeService: turnOffWifiSocIfChargingInBackground  :   isAppBackgroud = " + z + " , isBackupServiceRunning = " + BackupService.backupServiceRunning + " , isCharging = " + isPowerPlugged, new Object[0]);
            if (z && !BackupService.backupServiceRunning && isPowerPlugged) {
                Logger.logger.debug("FirmwareUpgradeService: turnOffWifiSocIfChargingInBackground  connectAndTurnOffWifiSOC");
                DeviceConnectionManager.getInstance().connectAndTurnOffWifiSoc();
            }
        }
        upgradeInProgress = false;
        // Clearing the automatic flag here means that a second call to stopUpgradeService on the
        // same instance skips the Wi-Fi SoC step.
        this.isAutomaticUpgrade = false;
        ((NotificationManager) App.instance.getApplicationContext().getSystemService("notification")).cancel(10002);
        // Cancelling id 10002 and then calling stopForeground(true) makes sure the progress
        // notification is gone before stopSelf ends the service.
        stopForeground(true);
        stopSelf();
    }

    public final class CheckFirmwareAvailabilityThread implements Runnable {
        @Override
        public final void run() {
            Logger.logger.info("CheckFirmwareAvailabilityThread: Checking FIRMWARE UPGRADE AVAILABILITY..");
            App2.os3Provider.os3();
            String str = AppSettings.firmwareServer("https://firmware.example/53236") + File.separator + "control.json";
            // The automatic flag is captured before the branch and passed only to the cloud check.
            // The bundle check always passes true in that position.
            boolean z = FirmwareUpgradeService.this.isAutomaticUpgrade;
            boolean isUpgradeAvailable;
            // A delivered expansion bundle takes precedence over the cloud, so the cloud check
            // runs only when no bundle is present.
            if (ExpansionFiles.isDelivered()) {
                if (FirmwareUpgradeService.this.isAutomaticUpgrade && AppSettings.isUpgradeRequested()) {
                    ExpansionFiles.unzipExpansionFile();
                }
                String updateDir = App.instance.getApplicationContext().getFilesDir() + File.separator + "update";
                OS3StorageLocation os3StorageLocation = App.storageLocation;
                isUpgradeAvailable = os3StorageLocation.isFirmwareUpdateAvailableInBundle(true, false, true, updateDir);
                if (isUpgradeAvailable) {
                    // The recorded source chooses the branches later on. FirmwareDownloadThread
                    // skips the download for a bundle, and FirmwareUploadThread chooses the
                    // firmware file path from it.
                    AppSettings.setFirmwareSource("FW_UPGRADE_SRC_BUNDLE");
                }
            } else {
                OS3StorageLocation os3StorageLocation2 = App.storageLocation;
                isUpgradeAvailable = os3StorageLocation2.isFirmwareUpdateAvailableInCloud(true, false, z, str);
                if (isUpgradeAvailable) {
                    AppSettings.setFirmwareSource("FW_UPGRADE_SRC_CLOUD");
                }
            }
            Logger.logger.info("CheckFirmwareAvailabilityThread : isUpgradeAvailable - " + isUpgradeAvailable);
            if (isUpgradeAvailable) {
                Logger.logger.info("CheckFirmwareAvailabilityThread: FIRMWARE UPGRADE AVAILABLE");
                // While a download is running this returns silently, without posting an event or
                // stopping the service.
                if (!FirmwareUpgradeService.this.isDownloading) {
                    FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_UPGRADE_AVAILABLE");
                    // In manual mode the available-update event is the result: the service stops
                    // and leaves the next action to whoever observes the event.
                    if (FirmwareUpgradeService.this.isAutomaticUpgrade) {
                        // When another upgrade is already in progress, the automatic path returns
                        // without starting a download and without stopping the service.
                        if (!FirmwareUpgradeService.upgradeInProgress) {
                            Logger.logger.info("CheckFirmwareAvailabilityThread: START DOWNLOADING FIRMWARE AUTOMATICALLY");
                            FirmwareUpgradeService.upgradeInProgress = true;
                            FirmwareUpgradeService.this.showFirmwareUpdateAvailableNotification(true);
                            // HomeActivity is brought up only when the app is in the foreground.
                            // CLEAR_TASK replaces the existing task stack.
                            if (!App.inBackground) {
                                Intent intent = new Intent(FirmwareUpgradeService.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                FirmwareUpgradeService.this.startActivity(intent);
                            }
                            // Uses the same retry bookkeeping as the download action in
                            // onStartCommand: the current total goes to the session key, then the
                            // total grows by one.
                            int firmwareRetryCount = AppSettings.getPrefs().getInt("KEY_FIRMWARE_RETRY_COUNT", 0);
                            SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
                            edit.putInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", firmwareRetryCount);
                            edit.apply();
                            SharedPreferences.Editor edit2 = AppSettings.getPrefs().edit();
                            edit2.putInt("KEY_FIRMWARE_RETRY_COUNT", firmwareRetryCount + 1);
                            edit2.apply();
                            FirmwareUpgradeService.this.showProgressNotification(FirmwareUpgradeService.this.getString(R.string.downloading_firmware_));
                            new Thread(FirmwareUpgradeService.this.new FirmwareDownloadThread()).start();
                        }
                    } else {
                        // Reached in manual mode once the available-update event has been posted.
                        FirmwareUpgradeService.this.stopUpgradeService();
                    }
                }
                return;
            }
            // No update was found in the bundle or in the cloud.
            FirmwareUpgradeService.this.stopUpgradeService();
        }
    }

    public final class FirmwareRebootThread implements Runnable {
        @Override
        public final void run() {
            FirmwareUpgradeService.this.showProgressNotification(FirmwareUpgradeService.this.getString(R.string.rebooting_ixpand_charger));
            AnalyticsReporter.reportSuccess(AnalyticsEvents.Category.FIRMWARE_UPGRADE, AnalyticsEvents.AnalyticsEvent.FIRMWARE_REBOOT, "Firmware rebooting started");
            Logger.logger.info("FirmwareRebootThread: start Reboot Timer");
            // The CountDownTimer below calls back on this thread's Looper, so the thread needs its
            // own Looper prepared here and kept running by loop() at the end.
            Looper.prepare();
            // Runs for 350 seconds and ticks about every 50 seconds. onFinish starts verification
            // even if no version change was seen during the ticks.
            new CountDownTimer(350000L, 50000L) {
                @Override
                public final void onFinish() {
                    Logger.logger.info("FirmwareRebootThread(): onFinish - iXpand Charger Firmware Reboot Completed");
                    FirmwareUpgradeService.this.connectDorrezaAndVerifyFirmwareUpgrade2(false);
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    // For example, at about 200000 ms elapsed, 200000 / 350000 × 100 = 57.14,
                    // which is logged as 57%.
                    long elapsed = 350000L - millisUntilFinished;
                    Logger.logger.info("FirmwareRebootThread(): Rebooting iXpand Charger Progress: " + Math.round(elapsed / 350000.0F * 100.0F) + "%");
                    // Start polling the charger's firmware version once enough of the reboot time has passed
                    if (elapsed >= 200000L && App.storageLocation != null) {
                        int i;
                        String str = null;
                        try {
                            // get() blocks this timer thread until the version task ends. An
                            // interruption or execution failure is logged and leaves the version
                            // null, so the tick does nothing.
                            VersionResponse versionResponse = App.storageLocation.new FirmwareVersionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
                            if (!(versionResponse == null || versionResponse.getVersion() == null)) {
                                str = versionResponse.getVersion().getVersionString();
                            }
                        } catch (InterruptedException | ExecutionException e) {
                            Logger.logException(e);
                        }
                        Logger.logger.warn("getFirmwareVersionIfDeviceReachable, fwVersion: " + str);
                        if (!TextUtils.isEmpty(str) && str.contains(".")) {
                            i = Preconditions.toVersionCode(str);
                            FirmwareUpgradeService firmwareUpgradeService = FirmwareUpgradeService.this;
                            // Falls back to the version saved by storeVersionBeforeUpdate, in case
                            // this instance never set the field itself.
                            if (firmwareUpgradeService.mCurrentFWVersion == -1) {
                                firmwareUpgradeService.mCurrentFWVersion = AppSettings.getPrefs().getInt("KEY_FIRMWARE_VERSION_BEFORE_UPDATE", -1);
                            }
                            Logger.logger.info("FirmwareRebootThread: onTick -  mCurrentFWVersion = " + FirmwareUpgradeService.this.mCurrentFWVersion + " , deviceNewFirmwareVersion = " + i);
                            // Any code that differs from the pre-update version counts as the
                            // reboot being complete. If both are -1 and the device reports a valid
                            // version, the codes differ as well.
                            if (i != FirmwareUpgradeService.this.mCurrentFWVersion) {
                                // Cancelling before verifying stops onFinish from starting a
                                // second verification for the same reboot.
                                cancel();
                                Logger.logger.info("FirmwareRebootThread(): onTick - iXpand Charger Firmware Reboot Completed");
                                FirmwareUpgradeService.this.connectDorrezaAndVerifyFirmwareUpgrade2(false);
                            }
                        }
                    }
                }
            }.start();
            Looper.loop();
        }
    }

    public final class FirmwareDownloadThread implements Runnable {
        @Override
        public final void run() {
            Logger.logger.info("FirmwareDownloadThread");
            BackupPreferences backupPreferences = App2.os3Provider.backupPreferences();
            OS3StorageLocation storageLocation = App.storageLocation;
            // The cached version is cleared before reading, so the already-upgraded check uses a
            // value read in this thread run.
            storageLocation.currentFirmwareVersion = null;
            String currentVersion = storageLocation.getCurrentFirmwareVersion2();
            if (!TextUtils.isEmpty(currentVersion) && currentVersion.contains(".")) {
                int deviceFirmwareVersion = Preconditions.toVersionCode(currentVersion);
                String firmwareVersionToUpdate = backupPreferences.getPreferences().getString("firmwareVersionToUpdate", null);
                Logger.logger.info("FirmwareDownloadThread : Reverify FW upgrade - deviceFirmwareVersion = " + deviceFirmwareVersion + " firmwareVersionToUpdate = " + firmwareVersionToUpdate);
                // When the device already reports the target version, the retry counters are reset
                // to 0 and the service stops without downloading or uploading.
                if (!TextUtils.isEmpty(firmwareVersionToUpdate) && deviceFirmwareVersion == Integer.parseInt(firmwareVersionToUpdate)) {
                    Logger.logger.info("FirmwareDownloadThread : Skip FW upgrade, its already upgraded");
                    SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
                    edit.putInt("KEY_FIRMWARE_RETRY_COUNT_FOR_CURRENT_SESSION", 0);
                    edit.apply();
                    SharedPreferences.Editor edit2 = AppSettings.getPrefs().edit();
                    edit2.putInt("KEY_FIRMWARE_RETRY_COUNT", 0);
                    edit2.apply();
                    FirmwareUpgradeService.upgradeInProgress = false;
                    FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_ALREADY_UPDATED");
                    FirmwareUpgradeService.this.stopUpgradeService();
                    return;
                }
            }

            long freeSpace = App.storageLocation.getFreeSpace();
            // A free-space value of 0 or less skips this check and the download goes ahead. Bytes
            // are divided by 1048576 to get MB, so 52428800 bytes is 50 MB. The upgrade is refused
            // when the result is at or below MIN_FREE_SPACE_MB.
            if (freeSpace > 0L) {
                long freeSpaceMb = freeSpace / 1048576L;
                Logger.logger.info("FirmwareDownloadThread : freeSpacesSizeInMB = " + freeSpaceMb);
                if (freeSpaceMb <= Actions.MIN_FREE_SPACE_MB.intValue()) {
                    Logger.logger.info("FirmwareDownloadThread : Skip FW upgrade, DW has not enough space");
                    FirmwareUpgradeService.upgradeInProgress = false;
                    FirmwareUpgradeService.upgradeEvents.postValue("FIRMWARE_DOWNLOAD_FAILED");
                    FirmwareUpgradeService.this.stopUpgradeService();
                    return;
                }
            }

            AnalyticsReporter.reportSuccess(AnalyticsEvents.Category.FIRMWARE_UPGRADE, AnalyticsEvents.AnalyticsEvent.FIRMWARE_UPDATE_STARTED, "Firmware update started");
            // For a bundle the firmware is already on the phone, so the version is saved and the
            // download-complete step runs directly, which starts the upload.
            if (AppSettings.getFirmwareSource().equals("FW_UPGRADE_SRC_BUNDLE")) {
                FirmwareUpgradeService.storeVersionBeforeUpdate(FirmwareUpgradeService.this);
                FirmwareUpgradeService.this.onDownloadCompleted2();
                return;
            }
            if (ConnectivityHelper.isInternetAvailable(App.instance.getApplicationContext())) {
                // Setting this before the download starts makes overlapping availability checks
                // return early until onDownloadCompleted2 or onDownloadError2 clears it.
                FirmwareUpgradeService.this.isDownloading = true;
                FirmwareUpgradeService.storeVersionBeforeUpdate(FirmwareUpgradeService.this);
                Os3Holder os3 = App2.os3Provider.os3();
                // Download callbacks then go to this service through the shared os3 holder.
                os3.listener = FirmwareUpgradeService.this;
                String cloudFirmwareBinaryPath = backupPreferences.getPreferences().getString("cloudFirmwareBinaryPath", null);
                String firmwareUrl = AppSettings.firmwareServer("https://firmware.example/53236") + File.separator + cloudFirmwareBinaryPath;
                Logger.logger.info("FirmwareDownloadThread : cloudFirmwareBinaryPath = " + cloudFirmwareBinaryPath);
                // If the storage connection cannot be re-established, the old location is kept and
                // the download is still attempted on it.
                if (!App.isStorageConnected()) {
                    OS3StorageLocation location = DeviceConnectionManager.getInstance().establishOS3Connection(App.storageLocation, true).location;
                    if (location != null && location.state == ConnectionState.CONNECTED) {
                        App.storageLocation = location;
                    }
                }
                App.storageLocation.downloadDefaultFirmware(os3.listener, firmwareUrl);
            } else {
                Logger.logger.info("triggerDownloadFirmware(): INTERNET not working.");
                // Sends a missing network through the normal error path, which clears the flags,
                // posts FIRMWARE_DOWNLOAD_FAILED and stops the service.
                FirmwareUpgradeService.this.onDownloadError2(OperationStatus.NETWORK_NOT_REACHABLE);
            }
        }
    }

    public final class FirmwareUploadThread implements Runnable {
        @Override
        public final void run() {
            Logger.logger.info("FirmwareUploadThread");
            // A fresh connection is always requested before uploading. If no CONNECTED location is
            // returned, the upload error path stops the service.
            OS3StorageLocation location = DeviceConnectionManager.getInstance().establishOS3Connection(App.storageLocation, true).location;
            if (location == null || location.state != ConnectionState.CONNECTED) {
                FirmwareUpgradeService.this.onUpgradeError2(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                return;
            }
            App.storageLocation = location;
            String string = FirmwareUpgradeService.this.getString(R.string.firmware_uploading);
            FirmwareUpgradeService.this.showProgressNotification(string);
            Os3Holder os3 = App2.os3Provider.os3();
            os3.listener = FirmwareUpgradeService.this;
            String fwFilePath = App.instance.getApplicationContext().getFilesDir() + File.separator + "update" + File.separator + "53236_fw.bin";
            String str = new File(App2.component.context().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "53236_fw.bin").getPath();
            // Bundle firmware is read from the unzipped files/update directory. Any other source
            // uses the copy in the app's external Documents directory.
            if (!AppSettings.getFirmwareSource().equals("FW_UPGRADE_SRC_BUNDLE")) {
                fwFilePath = str;
            }
            Logger.logger.info("FirmwareUploadThread: fwFilePath - %s", fwFilePath);
            App.storageLocation.upgradeFirmware(fwFilePath, os3.listener);
        }
    }

    public final void connectDorrezaAndVerifyFirmwareUpgrade2(boolean z) {
        Logger.logger.info("connectDorrezaAndVerifyFirmwareUpgrade()");
        // Also called when the retry charger connection action arrives, so the notification
        // switches to the rebooting text before reconnecting.
        showProgressNotification(getString(R.string.rebooting_ixpand_charger));
        if (App.storageLocation != null) {
            Logger.logger.info("connectDorrezaAndVerifyFirmwareUpgrade: Reset Storage state");
            OS3StorageLocation storageLocation = App.storageLocation;
            // Clearing the cached version and moving the state back to DISCOVERED means the
            // connection below does not start from the state the device had before the reboot.
            storageLocation.currentFirmwareVersion = null;
            storageLocation.setState(ConnectionState.DISCOVERED);
        }
        // Removes the listener from any earlier verification, so that a retry and the reboot timer
        // do not both leave callbacks registered.
        if (this.rebootConnectionListener != null) {
            DeviceConnectionManager.getInstance().removeListener(this.rebootConnectionListener);
        }
        // The pending flag is stored in preferences before connecting, so the need to verify is
        // recorded even if the service stops before the callback arrives.
        SharedPreferences.Editor edit = AppSettings.getPrefs().edit();
        edit.putBoolean("KEY_FIRMWARE_UPGRADE_VERIFICATION_PENDING", true);
        edit.apply();
        this.rebootConnectionListener = new FirmwareVerificationCallback(this, z);
        DeviceConnectionManager.getInstance().addListener(this.rebootConnectionListener);
        // Differs from the earlier connection calls in its second argument, which is true only for
        // this verification connection.
        DeviceConnectionManager.getInstance().startConnectionProcess(true, true);
    }
}
