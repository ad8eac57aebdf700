package com.valtalix.ixpandcharger.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.z0_2;
import androidx.lifecycle.MutableLiveData;

import analytics.AnalyticsEvents;
import analytics.SumoLog;
import analytics.AnalyticsReporter;

import app.cloudconfig.CloudConfigApiClient;

import app.backup2.BackupManager;
import app.backup2.BackupState;
import app.backup2.BackupType;
import app.backup2.CameraBackupManager;
import app.backup2.CalendarBackupManager;
import app.backup2.ContactBackupHandler;
import app.backup2.MapperEntry;
import app.backup2.MapperStore;
import app.backup2.MediaType2;
import app.backup2.RestoreState;

import androidx.core.app.NotificationCompat;

import app.callback2.ProgressListener;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;
import com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity;

import base.App2;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import app.charger.support.BackupNotifier;
import app.charger.support.DateFormatter;
import app.charger.support.DeviceHelper;
import app.charger.support.SelectionHolder;
import app.charger.support.TokenCipher;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.ContactBackupListener;
import listeners.MediaBackupListener;

import storage.ConnectionState;
import storage.StorageType;

import androidx.work.impl.WorkManagerImpl;

import preparation.PreparationInfo;

import app.prefs.AppSettings;
import app.prefs.ByteCounter;
import app.prefs.EncryptedPrefs;

import app.records.ContactRecord;
import app.records.PairRecord;

import app.backup.BackupPreferences;
import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.OverwritePolicy;
import app.backup.Priority;

import app.callbacks.BackupConnectionHandler;
import app.callbacks.BatteryUtils;
import app.callbacks.ContactsBackupCallback;

import vault.VaultKey;
import vault.VaultManager;

/**
 * Background service that runs media and contact backup and restore operations,
 * driven by the action of the {@link Intent} it is started with.
 */
public class BackupService extends Service implements MediaBackupListener, ContactBackupListener
{
    /**
     * Set to true by every start whose intent has an action, and set back to false only in
     * onDestroy; it is static, so the value carries over between service instances.
     */
    public static boolean backupServiceRunning;
    public static boolean restoreServiceRunning;
    /**
     * The type that pause, resume and manual-start requests act on. The start and restore methods
     * set it, it stays null until one of them runs, and being static it keeps its value across
     * service instances.
     */
    public static BackupType currentBackupType;
    /**
     * True from the start of a media or contact restore until its completion or a failure other
     * than a network or connection error. While it is true, ACTION_START_MEDIA_BACKUP requests are
     * ignored.
     */
    public static boolean restoreInProgress;
    public static int bouncingAttempt;
    public static final MutableLiveData<Actions.PauseReason> pauseReasonLiveData = new MutableLiveData<>();
    /**
     * Mirrors restoreInProgress for observers: every place in this class that changes the flag
     * posts the same value here.
     */
    public static final MutableLiveData<Boolean> restoreLiveData = new MutableLiveData<>();
    /**
     * Device model name, read once when the class loads; it is the base name for a new backup
     * folder under Storage/ in getBackupMainFolderPath.
     */
    public static final String mBackupFolderPath = DeviceHelper.getDeviceModelName();
    /**
     * Starts as the configured folder path when the class loads. getBackupMainFolderPath
     * overwrites it with the folder it resolves, and reportBackupState falls back to it when no
     * path is configured.
     */
    public static String defaultBackupPath = AppSettings.getBackupFolderPath();
    /**
     * Media items of the current backup. Its size feeds the completion event and the analytics,
     * and the media progress notification looks up the current item in it by chunk index.
     */
    public static List<PairRecord> mediaBackupItems = new ArrayList<>();
    /**
     * Contacts of the current backup; its size is the item count in the contact completion event
     * and in the contact analytics.
     */
    public static List<ContactRecord> contactItems = new ArrayList<>();
    /**
     * Files chosen for the last selective media restore, or null when the intent's sync token did
     * not match the selection holder.
     */
    public static List<FileEntry2> mOS3PhotoItemsToRestore = new ArrayList<>();
    /**
     * Contacts chosen for the last selective contact restore, or null when the intent's sync token
     * did not match the selection holder.
     */
    public static List<ContactRecord> mOS3ContactItemsToRestore = new ArrayList<>();
    /**
     * Posted true when a charger connection is requested, and false when the service is destroyed
     * or when a contact backup cannot start because another operation is running.
     */
    public static final MutableLiveData<Boolean> contactBackupStatusLiveData = new MutableLiveData<>();
    /**
     * Result of a new-item scan; the ByteCounter's byteCount field carries the number of new items
     * here, not a byte count.
     */
    public static final MutableLiveData<ByteCounter> scanResultLiveData = new MutableLiveData<>();
    /**
     * True while a prepare-media-and-contacts scan runs; it is set back to false just before the
     * scan result is posted.
     */
    public static final MutableLiveData<Boolean> scanInProgressLiveData = new MutableLiveData<>();
    /**
     * Set by getBackupMainFolderPath: false when a backup folder was already configured, true when
     * a new folder has to be resolved. When true, completion analytics and tags are sent even with
     * no items, and the analytics incremental flag becomes 0.
     */
    public static boolean mIsCameraBackup = false;
    /**
     * Reason of the last pause request. A pause intent without the extra keeps the previous value,
     * and the delayed task in pauseBackup reads it to decide how the Wi-Fi SoC is turned off.
     */
    public static Actions.PauseReason pauseReason = Actions.PauseReason.NO_PAUSE;

    /**
     * The last start intent that had a non-null action. The completion handlers read its action to
     * decide which step follows, and handleBackupFailure restarts the service with that action.
     */
    public Intent lastIntent;
    /**
     * Created in onCreate; pauseBackup posts its delayed Wi-Fi task here, so pauseBackup needs
     * onCreate to have run first.
     */
    public Handler mHandler;
    /**
     * Read in onDestroy: a storage-space error there leaves the phone-in-range flag unchanged, any
     * other value clears it.
     */
    public OperationStatus mErrorStatus;
    /**
     * The only connection listener kept for a pending request; connectAndProcessRequest replaces
     * and unregisters the previous one, and onDestroy removes it.
     */
    public BackupConnectionHandler connectCallback;
    /**
     * Removed from DeviceConnectionManager in onDestroy together with connectCallback and
     * restoreCallback.
     */
    public DeviceConnectionManager.ConnectionListener cameraListener;
    public ContactsBackupCallback restoreCallback;

    /**
     * Shared manager from the application object; its handlers map is keyed by BackupType, and the
     * backup, restore, pause and cancel calls here go through it.
     */
    public final BackupManager backupManager = App2.instance.getBackupManager();
    /**
     * Shared backup settings; totalItemsToBeBackedUp, mediaTypes and the last backed-up ids and
     * dates are read from it for counts, analytics and the mapper entry.
     */
    public final BackupPreferences backupPreferences = App2.instance.getBackupPreferences();
    /**
     * Makes handleBackupFailure react once: the first failure sets it, and it is cleared again
     * only when a media or contact backup completes.
     */
    public final AtomicBoolean callbackReceived = new AtomicBoolean(false);

    /**
     * Photo count already backed up when this instance was created, read from preferences in the
     * constructor; photosCompleted minus this value gives the photos of this session.
     */
    public final long successFullPhotoItems;
    public final long successFullVideoItems;
    /**
     * Sum of the two stored counts; added to totalItemsToBeBackedUp it gives the overall total.
     * Example: 60 stored and 40 still to back up gives 100.
     */
    public final long collectSuccessfullBackedUpFiles;
    /**
     * Starts at the stored photo count, so it counts all photos backed up so far and not just
     * those of this session; videosCompleted works the same way for videos.
     */
    public long photosCompleted;
    public long videosCompleted;
    /**
     * Reset to 0 each time reportBackupState writes the mapper entry.
     */
    public int eventSendCounter;
    /**
     * Contacts backed up in this session; used as the success count of the contact completion
     * analytics event.
     */
    public int contactsCount;
    public long pendingPhotoBytes;
    public long previousPhotoBytes;
    public long transferredBytes;
    public long photosRemaining;
    public long videosRemaining;
    /**
     * Number of files in the current selective media restore, 0 when there is no selection;
     * together with doneOnesMark it gives the failed count when a media restore fails.
     */
    public int mediaRestoreTotal;
    /**
     * Items already marked done in the media restore; onCameraRestoreCompleted sets it to
     * mediaRestoreTotal, and the contact restore completion event uses it as its restored count.
     */
    public int doneOnesMark;
    public int contactsRestoredCount;
    public long totalFailedItems;
    /**
     * Total paused time in seconds; converted to milliseconds and subtracted from endTime -
     * startTime to get the active transfer time in the analytics events.
     */
    public long pausedSeconds;
    /**
     * Start of the photo backup in seconds, compared with DeviceHelper.currentTimeSeconds for the
     * duration in minutes; contactStartTime does the same for contacts.
     */
    public long photoStartTime;
    public long contactStartTime;
    /**
     * startTime and endTime are treated as milliseconds, since the paused seconds are converted to
     * milliseconds before being subtracted from their difference.
     */
    public long startTime;
    public long endTime;
    /**
     * Insertion-ordered map from id to file entry; pendingFilesById points to this same map
     * object.
     */
    public final LinkedHashMap<Integer, FileEntry2> fileItemsById;
    /**
     * 600000 ms, that is 10 minutes between battery checks.
     */
    public long batteryCheckInterval;
    /**
     * Both thresholds start with the default pair; onCreate replaces them with the pair for the
     * device manufacturer.
     */
    public int batteryTempUpperThreshold;
    public int batteryTempIntermediateThreshold;
    /**
     * When still true at destroy time, the backup state is stored and the Wi-Fi and in-range steps
     * run; onCameraBackupCompleted clears it.
     */
    public boolean mIsCameraBackupRunning;
    /**
     * Works like mIsCameraBackupRunning for contacts; onContactBackupCompleted clears it, and
     * onDestroy runs its cleanup when either flag is still set.
     */
    public boolean mIsContactsBackupRunning;
    public long lastPauseTime;
    /**
     * Passed as the manual flag of the completion events and stored as the auto-backup field of
     * the mapper entry.
     */
    public boolean isAutoBackup;

    public BackupService()
    {
        // The stored counts are read only here, so every final count field holds the values stored
        // when the instance was created; later changes to these preferences do not reach this
        // instance.
        SharedPreferences preferences = backupPreferences.getPreferences();
        // A missing key gives 0; the stored int is widened into the long field.
        successFullPhotoItems = (preferences.contains("successFullPhotoItems") ? preferences.getInt("successFullPhotoItems", 0) : 0);
        SharedPreferences preferencesSuccessVideo = backupPreferences.getPreferences();
        successFullVideoItems = (preferencesSuccessVideo.contains("successFullVideoItems") ? preferencesSuccessVideo.getInt("successFullVideoItems", 0) : 0);
        // Example: 80 stored photos and 20 stored videos give 100 already backed-up files.
        collectSuccessfullBackedUpFiles = successFullPhotoItems + successFullVideoItems;
        photosCompleted = successFullPhotoItems;
        videosCompleted = successFullVideoItems;
        // The remaining counters start from the same stored values as the completed counters.
        photosRemaining = successFullPhotoItems;
        videosRemaining = successFullVideoItems;
        fileItemsById = new LinkedHashMap<>();
        batteryCheckInterval = 600000L;
        batteryTempUpperThreshold = Actions.DEFAULT_BATTERY_TEMP_UPPER_THRESHOLD;
        batteryTempIntermediateThreshold = Actions.DEFAULT_BATTERY_TEMP_INTERMEDIATE_THRESHOLD;
        // The same final values under the names the handlers and callbacks read.
        totalSuccessCount = collectSuccessfullBackedUpFiles;
        successPhotoCount = successFullPhotoItems;
        successVideoCount = successFullVideoItems;
        pendingFilesById = fileItemsById;
    }

    /**
     * Initializes the manufacturer-specific battery temperature thresholds and the main handler.
     */
    @Override
    public final void onCreate()
    {
        super.onCreate();
        timber.log.Timber.Forest.e("BackupService onCreate: ");

        // Manufacturer string comparisons pick one of the vendor threshold pairs defined in
        // Actions; a read that throws, such as on a null manufacturer string, counts as no match.
        boolean isSamsung;
        try
        {
            isSamsung = Build.MANUFACTURER.equalsIgnoreCase("samsung");
        }
        catch (Exception ignore)
        {
            isSamsung = false;
        }

        if (isSamsung)
        {
            // Overheat Threshold values are different for different OEMs
            batteryTempUpperThreshold = Actions.SAMSUNG_BATTERY_TEMP_UPPER_THRESHOLD;
            batteryTempIntermediateThreshold = Actions.SAMSUNG_BATTERY_TEMP_INTERMEDIATE_THRESHOLD;
        }
        else if (DeviceHelper.isSharpDevice())
        {
            batteryTempUpperThreshold = Actions.SHARP_BATTERY_TEMP_UPPER_THRESHOLD;
            batteryTempIntermediateThreshold = Actions.SHARP_BATTERY_TEMP_INTERMEDIATE_THRESHOLD;
        }
        else
        {
            boolean isSony;
            try
            {
                isSony = Build.MANUFACTURER.equalsIgnoreCase("sony");
            }
            catch (Exception ignore)
            {
                isSony = false;
            }

            if (isSony)
            {
                batteryTempUpperThreshold = Actions.SONY_BATTERY_TEMP_UPPER_THRESHOLD;
                batteryTempIntermediateThreshold = Actions.SONY_BATTERY_TEMP_INTERMEDIATE_THRESHOLD;
            }
            else
            {
                // Devices that match none of the checks keep the default pair, the same values the
                // constructor already set.
                batteryTempUpperThreshold = Actions.DEFAULT_BATTERY_TEMP_UPPER_THRESHOLD;
                batteryTempIntermediateThreshold = Actions.DEFAULT_BATTERY_TEMP_INTERMEDIATE_THRESHOLD;
            }
        }

        timber.log.Timber.Forest.d("initializeBatteryTemperatureThresholds : batteryTempUpperThreshold = " + batteryTempUpperThreshold + " , batteryTempIntermediateThreshold = " + batteryTempIntermediateThreshold);
        // Created without a looper argument, so it binds to the looper of the thread running
        // onCreate, the main thread for a service.
        mHandler = new Handler();
    }

    /**
     * Dispatches the requested backup or restore action.
     *
     * @param intent  the caller Intent carrying the desired action and optional extras
     * @param flags   additional data about this start request
     * @param startId a unique integer representing this specific request to start
     */
    @Override
    public final int onStartCommand(@SuppressWarnings("NullableProblems") Intent intent, int flags, int startId)
    {
        timber.log.Timber.Forest.e("BackupService onStartCommand intent = " + intent);
        // A null intent or one without an action does nothing but return; lastIntent and
        // backupServiceRunning keep their previous values.
        if (intent != null && intent.getAction() != null)
        {
            lastIntent = intent;
            backupServiceRunning = true;
            String action = intent.getAction();
            timber.log.Timber.Forest.e("BackupService onStartCommand intent ACTION = " + intent.getAction());

            // On Android O and later a service started with startForegroundService must call
            // startForeground soon, so the notification goes up before any gate can stop the
            // service. It uses id 10001, the same id showNotification posts under.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                startForeground(10001, buildNotification(getString(R.string.str_charger_connected), ""));
            }

            // Three gates, each stopping the service with no work: backups blocked, secure backup
            // required but not set up, or set up but still locked.
            if (AppSettings.isBackupBlocked())
            {
                stopServiceIfIdle();
            }
            else if (AppSettings.isSecureBackupRequired() && !AppSettings.isSecureBackupEnabled())
            {
                stopServiceIfIdle();
            }
            else if (AppSettings.isSecureBackupRequired() && AppSettings.isSecureBackupEnabled() && !AppSettings.isSecureBackupUnlocked())
            {
                stopServiceIfIdle();
            }
            else
            {
                BackupType mediaType = BackupType.MEDIA;
                BackupManager manager = backupManager;
                // Scan only: prepares the backup preferences for an internal-memory source with
                // the auto-backup media types and asks the media handler to scan for new items,
                // unless a backup or restore is already running.
                if (action.equals("com.valtalix.ixpand.action.prepare_media_and_contacts"))
                {
                    BackupPreferences preferences = backupPreferences;
                    if (!isBackupOrRestoreInProgress())
                    {
                        scanInProgressLiveData.postValue(Boolean.TRUE);
                        EnumSet mediaTypes = getBackupTypes(true);
                        try
                        {
                            // A load failure is only logged; the scan goes on with whatever the
                            // preferences object already holds.
                            preferences.load();
                        }
                        catch (Exception e)
                        {
                            timber.log.Timber.Forest.e(androidx.datastore.preferences.protobuf.g_2.g(e,
                                    androidx.activity.j_2.d(e, "Failed to load preferences in onCreate: ")));
                        }
                        // The source type is set both on the object and as the stored string
                        // value.
                        preferences.sourceType = StorageType.INTERNAL_MEMORY;
                        preferences.putString("sourceStorageLocationType", "INTERNAL_MEMORY");
                        preferences.setMediaTypes(mediaTypes);
                        ((CameraBackupManager) manager.handlers.get(mediaType)).callback = this;
                        try
                        {
                            manager.handlers.get(mediaType).scanForNewItems();
                        }
                        catch (Exception e)
                        {
                            timber.log.Timber.Forest.e(androidx.datastore.preferences.protobuf.g_2.g(e,
                                    androidx.activity.j_2.d(e, "scanForNewItems failed: ")));
                        }
                    }
                    else
                    {
                        timber.log.Timber.Forest.e("scanForNewItems: ALREADY IN PROGRESS");
                    }
                }
                else if (intent.getAction().equals(Actions.ACTION_START_MEDIA_BACKUP) && !restoreInProgress)
                {
                    if (AppSettings.isBackupBlocked())
                    {
                        stopServiceIfIdle();
                    }
                    else if (AppSettings.isSecureBackupRequired() && !AppSettings.isSecureBackupEnabled())
                    {
                        stopServiceIfIdle();
                    }
                    else if (AppSettings.isSecureBackupRequired() && AppSettings.isSecureBackupEnabled() && !AppSettings.isSecureBackupUnlocked())
                    {
                        stopServiceIfIdle();
                    }
                    else
                    {
                        // Backup runs only at or above BACKUP_BATTERY_LEVEL_THRESHOLD; below it a
                        // delayed event is scheduled with that threshold and the service stops.
                        int batteryPercentage = BatteryUtils.getCurrentBatteryLevel(this);
                        timber.log.Timber.Forest.e("onStartCommand  ACTION_START_MEDIA_BACKUP batteryPercentage = " + batteryPercentage);
                        int threshold = Actions.BACKUP_BATTERY_LEVEL_THRESHOLD;
                        if (batteryPercentage >= threshold)
                        {
                            timber.log.Timber.Forest.e("onStartCommand  batteryPercentage = " + batteryPercentage + " Battery is greater than " + threshold + ", so doing full backup");
                            connectAndProcessRequest(intent);
                        }
                        else
                        {
                            timber.log.Timber.Forest.e("onStartCommand  batteryPercentage = " + batteryPercentage);
                            // Before stopping, the Wi-Fi SoC is turned off when the app is in the
                            // background and the phone is charging.
                            turnOffWifiIfCharging();
                            BatteryUtils.scheduleDelayEvent(this, threshold, false);
                            stopServiceIfIdle();
                        }
                    }
                }
                else if (intent.getAction().equals(Actions.ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD))
                {
                    // A missing level extra reads as -1, which is below the threshold, so no
                    // connection starts.
                    int batteryPercentage = intent.getIntExtra(Actions.EXTRA_BATTERY_LEVEL, -1);
                    logMessage("ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD = ");
                    timber.log.Timber.Forest.e("ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD = " + batteryPercentage);
                    if (batteryPercentage >= Actions.BACKUP_BATTERY_LEVEL_THRESHOLD)
                    {
                        connectAndProcessRequest(intent);
                    }
                }
                else if (!action.equals(Actions.ACTION_START_MEDIA_RESTORE) && !action.equals(Actions.ACTION_START_CONTACT_RESTORE) && !action.equals(Actions.ACTION_RESTORE_ALL))
                {
                    if (action.equals(Actions.ACTION_PAUSE_BACKUP))
                    {
                        // A missing extra reads as null and keeps the previous static pauseReason.
                        Actions.PauseReason paused = (Actions.PauseReason) intent.getSerializableExtra(Actions.EXTRA_PAUSE_REASON);
                        if (paused != null)
                        {
                            pauseReason = paused;
                        }

                        pauseBackup();
                    }
                    else if (action.equals(Actions.ACTION_RESUME_BACKUP))
                    {
                        connectAndProcessRequest(intent);
                    }
                    else if (action.equals(Actions.ACTION_START_MANUAL_BACKUP))
                    {
                        timber.log.Timber.Forest.e("onStartCommand  ACTION_START_MANUAL_BACKUP");
                        timber.log.Timber.Forest.e("startManualBackup: ");
                        // A manual backup defaults to media when no type was set. It connects only
                        // when that type is not running, completed or cancelled; any other state
                        // is logged as already in progress.
                        if (currentBackupType == null)
                        {
                            currentBackupType = mediaType;
                        }
                        BackupState state = manager.getBackupState(currentBackupType);
                        if (state != BackupState.NOT_RUNNING && state != BackupState.COMPLETED && state != BackupState.CANCELLED)
                        {
                            logMessage("Already in progress..");
                        }
                        else
                        {
                            connectAndProcessRequest(intent);
                        }
                    }
                    else if (action.equals(Actions.ACTION_CANCEL_BACKUP))
                    {
                        timber.log.Timber.Forest.e("onStartCommand  ACTION_CANCEL_BACKUP");
                        cancelBackup();
                    }
                    else if (action.equals(Actions.ACTION_RESUME_RESTORE))
                    {
                        // Resuming or pausing a restore needs a current type; with none set the
                        // request is dropped.
                        if (manager != null)
                        {
                            BackupType type = currentBackupType;
                            if (type != null)
                            {
                                manager.handlers.get(type).resumeRestore();
                            }
                        }
                    }
                    else if (action.equals(Actions.ACTION_PAUSE_RESTORE) && manager != null)
                    {
                        BackupType type = currentBackupType;
                        if (type != null)
                        {
                            manager.handlers.get(type).pauseRestore();
                        }
                    }
                }
                else
                {
                    // The three restore actions: the request is processed once the charger
                    // connection is made.
                    connectAndProcessRequest(intent);
                }
            }
        }

        // The base Service result is returned, which is START_STICKY for current target versions.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reports the backup state if a camera backup was running, unregisters listeners,
     * resets the running flags and, after an interrupted backup, updates the phone-in-range state.
     */
    @Override
    public final void onDestroy()
    {
        timber.log.Timber.Forest.e("BackupService onDestroy isBackupServiceRunning = " + backupServiceRunning);

        // The mapper entry is written only if a media backup was still running, so an interrupted
        // backup still leaves its counts with the storage location.
        if (mIsCameraBackupRunning)
        {
            reportBackupState();
        }

        // Clearing the handler callbacks here means the handlers no longer refer to this instance
        // after it is destroyed.
        unregisterListeners();

        /* Reset the flag after service is destroyed */
        backupServiceRunning = false;
        restoreServiceRunning = false;

        // Restore state is cleared and both status LiveData values are posted false, so observers
        // do not keep showing a running operation.
        restoreInProgress = false;
        restoreLiveData.postValue(Boolean.FALSE);
        contactBackupStatusLiveData.postValue(Boolean.FALSE);

        DeviceConnectionManager.getInstance().removeListener(connectCallback);
        DeviceConnectionManager.getInstance().removeListener(cameraListener);
        DeviceConnectionManager.getInstance().removeListener(restoreCallback);
        /* Reset internal flags in case of forced exit */
        if (mIsContactsBackupRunning || mIsCameraBackupRunning)
        {
            turnOffWifiIfCharging();

            OperationStatus error = mErrorStatus;
            timber.log.Timber.Forest.d("resetPhoneInRange : EVEREST_ERROR = " + error);
            // A storage-space error leaves BeaconScanningWorkManager.scanInProgressFlag as it is;
            // any other error, or none, clears it. The comparison uses the enum's toString value.
            if (error != null && !TextUtils.isEmpty(error.toString()) && (error.toString().equals("STORAGE_LOCATION_NO_FREE_SPACE") || error.toString().equals("NO_AVAILABLE_MEMORY")))
            {
                timber.log.Timber.Forest.d("resetPhoneInRange : EVEREST_ERROR = " + error);
            }
            else
            {
                timber.log.Timber.Forest.d("resetPhoneInRange");
                BeaconScanningWorkManager.scanInProgressFlag = false;
            }

            saveBackupInRangeCompletionTime();
        }

        // Queues WorkManager's prune task on its task executor before the service finishes.
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(App.instance.getApplicationContext());
        androidx.work.impl.utils.PruneWorkRunnable workRunnable = new androidx.work.impl.utils.PruneWorkRunnable(workManager);
        workManager.getWorkTaskExecutor().executeOnTaskThread(workRunnable);
        super.onDestroy();
    }

    /**
     * Bound services are not used; always returns {@code null}.
     */
    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Cancels the media and contact backups; stops the service right away if neither had anything to cancel.
     */
    public final void cancelBackup()
    {
        timber.log.Timber.Forest.e("cancelBackup: ");
        // Both handlers are always asked to cancel; the service is stopped here only when both
        // calls return false.
        boolean cancelSuccess1 = backupManager.handlers.get(BackupType.MEDIA).cancelBackup();
        boolean cancelSuccess2 = backupManager.handlers.get(BackupType.CONTACT).cancelBackup();

        if (!cancelSuccess1 && !cancelSuccess2)
        {
            timber.log.Timber.Forest.e("cancelBackup: stop backup service immediately");
            stopServiceIfIdle();
        }
    }

    /**
     * Registers a new connection callback for the given intent and starts connecting to the charger.
     *
     * @param intent the original {@link Intent} to be processed once the connection is established
     */
    public final void connectAndProcessRequest(Intent intent)
    {
        timber.log.Timber.Forest.e("connectAndProcessRequest: ");
        // Posted true before connecting; onDestroy posts false.
        contactBackupStatusLiveData.postValue(Boolean.TRUE);

        // Replaces the content of the notification with id 10001 with a connecting message.
        showNotification(getResources().getString(R.string.connecting_to_charger), "");
        // The previous listener is removed before the new one for this intent is added, so only
        // the handler for the newest request stays registered.
        if (connectCallback != null)
        {
            DeviceConnectionManager.getInstance().removeListener(connectCallback);
        }
        connectCallback = new BackupConnectionHandler(this, intent, 0);
        DeviceConnectionManager.getInstance().addListener(connectCallback);

        // The connection starts only after the listener is registered, so the listener is in place
        // for the connection's events.
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
    }

    /**
     * Detaches this service as listener from the media and contact backup handlers.
     */
    public final void unregisterListeners()
    {
        BackupManager manager = backupManager;

        if (manager != null)
        {
            ((CameraBackupManager) manager.handlers.get(BackupType.MEDIA)).callback = null;
            ((ContactBackupHandler) manager.handlers.get(BackupType.CONTACT)).callback = null;
        }
    }

    /**
     * Returns the minutes elapsed since the start of the given backup category,
     * reporting "1" instead of "0".
     *
     * @param category the backup category (photos or contacts)
     * @return elapsed minutes; empty String for other categories or on exception
     */
    public final String getElapsedMinutesText(AnalyticsEvents.AnalyticsCategory category)
    {
        String result = "";
        try
        {
            if (category == AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP)
            {
                // toMinutes truncates: 150 seconds gives "2" and 40 seconds gives "0", which is
                // reported as "1". Any other category returns the empty string.
                result = String.valueOf(TimeUnit.SECONDS.toMinutes(DeviceHelper.currentTimeSeconds() - photoStartTime));
                if (result.equals("0"))
                {
                    result = "1";
                }
            }
            else if (category == AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP)
            {
                result = String.valueOf(TimeUnit.SECONDS.toMinutes(DeviceHelper.currentTimeSeconds() - contactStartTime));
                if (result.equals("0"))
                    result = "1";

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Returns accumulated paused backup time in minutes.
     *
     * @return paused duration as a non-zero minute String; empty String on exception
     */
    public final String getPausedMinutesText()
    {
        String result = "";
        try
        {
            // pausedSeconds of 0, or under 60, also gives "1"; the analytics methods call this
            // only when pausedSeconds is not 0.
            result = String.valueOf(TimeUnit.SECONDS.toMinutes(pausedSeconds));
            if (result.equals("0"))
            {
                result = "1";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets {@code KEY_BACKUP_START_DATE} and {@code KEY_BACKUP_LAST_ITERATION_COUNT} when all items
     * are backed up and no camera backup is running; otherwise increments the iteration count.
     */
    public final void updateBackupIterationCount()
    {
        final DateFormat sdf = DateFormatter.dateFormat;
        String startDateStr = sdf.format(new Date(AppSettings.getPreferences().getLong("KEY_BACKUP_START_DATE", 0L)));
        // The count for this run is the stored iteration count plus one.
        int backupIterationCount = AppSettings.getPreferences().getInt("KEY_BACKUP_LAST_ITERATION_COUNT", 0) + 1;
        long totalBackupItems = 0;
        long totalItemsSuccessfullyBackedUp = 0;

        List<ContactRecord> contactBackupItems = contactItems;
        if (contactBackupItems != null)
        {
            contactBackupItems.size();
        }

        // Without media types both totals stay 0, which counts as fully backed up.
        if (backupPreferences.mediaTypes != null)
        {
            totalBackupItems = backupPreferences.totalItemsToBeBackedUp + (int) collectSuccessfullBackedUpFiles;
            totalItemsSuccessfullyBackedUp = photosCompleted + videosCompleted;
        }

        // Example: 40 still to back up plus 60 stored gives 100; 70 photos and 30 videos completed
        // also give 100, so with no camera backup running the start date and iteration count go
        // back to 0. With 95 completed, the stored count plus one is saved instead.
        if (totalBackupItems == totalItemsSuccessfullyBackedUp && !mIsCameraBackupRunning)
        {
            String endDateStr = sdf.format(new Date());
            SharedPreferences pref = AppSettings.getPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("KEY_BACKUP_START_DATE", 0L);
            editor.apply();

            pref = AppSettings.getPreferences();
            editor = pref.edit();
            editor.putInt("KEY_BACKUP_LAST_ITERATION_COUNT", 0);
            editor.apply();
        }
        else
        {
            final SharedPreferences prefs = AppSettings.getPreferences();
            final SharedPreferences.Editor edit1 = prefs.edit();
            edit1.putInt("KEY_BACKUP_LAST_ITERATION_COUNT", backupIterationCount);
            edit1.apply();
        }

    }

    /**
     * Connects and turns off the Wi-Fi SoC when the app is in the background and the phone is charging.
     */
    public final void turnOffWifiIfCharging()
    {
        boolean isAppBackgroud = App.inBackground;
        boolean isCharging = BatteryUtils.isPowerPlugged(this);
        timber.log.Timber.Forest.e("turnOffWifiSocIfChargingInBackround  :   isAppBackgroud = " + isAppBackgroud + " , isCharging = " + isCharging);
        // Both conditions must hold; in the foreground or on battery power the Wi-Fi SoC is left
        // on.
        if (isAppBackgroud && isCharging)
        {
            timber.log.Timber.Forest.e("turnOffWifiSocIfChargingInBackround  connectAndTurnOffWifiSOC");
            DeviceConnectionManager.getInstance().connectAndTurnOffWifiSoc();
        }
    }

    /**
     * Ends the media backup: stores the mapper entry, clears the failure guard, posts the
     * completion event and analytics, then either starts the contact backup or ends the session.
     */
    public final void onCameraBackupCompleted()
    {
        reportBackupState();
        // Clearing the guard lets handleBackupFailure react again to a later failure.
        callbackReceived.compareAndSet(true, false);

        timber.log.Timber.Forest.e("onCameraBackupCompleted: ");
        mIsCameraBackupRunning = false;

        timber.log.Timber.Forest.d("onCameraBackupCompleted : isPhoneAlreadyInRange = " + BeaconScanningWorkManager.scanInProgressFlag);
        // The in-range flag is set only while charging; otherwise it stays false.
        if (!BeaconScanningWorkManager.scanInProgressFlag)
        {
            boolean isCharging = BatteryUtils.isPowerPlugged(App.instance.getApplicationContext());
            timber.log.Timber.Forest.d("onCameraBackupCompleted : isCharging = " + isCharging);
            if (isCharging)
            {
                BeaconScanningWorkManager.scanInProgressFlag = true;
            }
        }

        timber.log.Timber.Forest.d("onCameraBackupCompleted : getCurrentThermalState = ".concat(BatteryUtils.getThermalStatus(App.instance.getApplicationContext())));

        // Values land by position: count = items of this run plus the stored count, restored =
        // photosCompleted, remaining = videosCompleted, pending = the overall total, total = the
        // stored count.
        onBackupProgressChanged(new BackupEvent(true, BackupType.MEDIA, BackupState.COMPLETED, mediaBackupItems.size() + collectSuccessfullBackedUpFiles, photosCompleted, videosCompleted, backupPreferences.totalItemsToBeBackedUp + (int) collectSuccessfullBackedUpFiles, collectSuccessfullBackedUpFiles, null, isAutoBackup));

        //Report event
        long delta = photosCompleted - successFullPhotoItems;
        long delta2 = videosCompleted - successFullVideoItems;

        // Analytics and tags go out when a new backup folder was resolved or there were items to
        // back up.
        if (mIsCameraBackup || mediaBackupItems.size() > 0)
        {
            reportBackupEvent(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, AnalyticsEvents.AnalyticsEvent.BACKUP_COMPLETED, mediaBackupItems.size(), delta + delta2);
        }

        try
        {
            // Holds the calling thread for one second between reporting the event and setting the
            // tag.
            Thread.sleep(1000L);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if (mIsCameraBackup || mediaBackupItems.size() > 0)
            androidx.activity.h_2.l("KEY_PHOTOS_BACKUP_EVENT_TAGGED", true);

        /* If contact backup to be started, then start contact backup else finish the session */
        if (lastIntent != null && (lastIntent.getAction().equals(Actions.ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD) || lastIntent.getAction().equals(Actions.ACTION_START_MEDIA_BACKUP)))
        {
            if (AppSettings.isContactBackupEnabled())
            {
                startContactBackup();
            }
            else
            {

                // Without contacts the session ends in this order: in-range time, storage tag,
                // Wi-Fi off, stop, iteration count.
                saveBackupInRangeCompletionTime();

                DeviceHelper.calculateAndTagStorageInfo(App.instance.getApplicationContext());

                turnOffWifiIfCharging();

                stopServiceIfIdle();

                updateBackupIterationCount();

                if (mIsCameraBackup || mediaBackupItems.size() > 0)
                {
                    androidx.activity.h_2.l("KEY_ALL_BACKUP_EVENT_TAGGED", true);
                }
            }

        }
        else
        {
            startContactBackup();
        }
    }

    /**
     * Ends the contact backup: stores the mapper entry, clears the failure guard, posts the
     * completion event and analytics, records the contact backup date, queues the calendar backup
     * and stops the service.
     */
    public final void onContactBackupCompleted()
    {
        reportBackupState();
        callbackReceived.compareAndSet(true, false);

        timber.log.Timber.Forest.e("onContactBackupCompleted: contactsCount = " + contactsCount);
        mIsContactsBackupRunning = false;

        timber.log.Timber.Forest.d("onContactBackupCompleted : isPhoneAlreadyInRange = " + BeaconScanningWorkManager.scanInProgressFlag);
        if (!BeaconScanningWorkManager.scanInProgressFlag)
        {
            boolean isCharging = BatteryUtils.isPowerPlugged(App.instance.getApplicationContext());
            timber.log.Timber.Forest.d("onContactBackupCompleted : isCharging = " + isCharging);
            if (isCharging)
            {
                BeaconScanningWorkManager.scanInProgressFlag = true;
            }
        }

        timber.log.Timber.Forest.d("onContactBackupCompleted : getCurrentThermalState = ".concat(BatteryUtils.getThermalStatus(App.instance.getApplicationContext())));

        int n = 0;
        // n stays 0 when no media types are set.
        if (backupPreferences.mediaTypes != null)
        {
            n = (int) collectSuccessfullBackedUpFiles + backupPreferences.totalItemsToBeBackedUp;
        }

        // Values land by position: count = contacts of this run, restored = photosCompleted,
        // remaining = videosCompleted, pending = n, total = the stored count.
        onBackupProgressChanged(new BackupEvent(true, BackupType.CONTACT, BackupState.COMPLETED, contactItems.size(), photosCompleted, videosCompleted, n, collectSuccessfullBackedUpFiles, null, isAutoBackup));

        //Report event
        long delta = contactsCount;
        if (mIsCameraBackup || contactItems.size() > 0)
        {
            reportBackupEvent(AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP, AnalyticsEvents.AnalyticsEvent.BACKUP_COMPLETED, contactItems.size(), delta);
        }

        // The assignment sets the field and passes the same Date to putDate, so the next
        // reportBackupState call stores the new date.
        backupPreferences.putDate("lastContactsBackupDate", backupPreferences.lastContactsBackupDate = new Date());

        // The calendar backup is queued before the service stops; its steps run on the calendar
        // handler's own executor.
        startCalendarBackup();

        saveBackupInRangeCompletionTime();

        DeviceHelper.calculateAndTagStorageInfo(App.instance.getApplicationContext());

        turnOffWifiIfCharging();

        stopServiceIfIdle();

        updateBackupIterationCount();

        if (mIsCameraBackup || contactItems.size() > 0)
        {
            androidx.activity.h_2.l("KEY_CONTACTS_BACKUP_EVENT_TAGGED", true);
        }

        // The all-backups tag goes out when a new folder was resolved or either list has items.
        if (mIsCameraBackup || mediaBackupItems.size() > 0 || contactItems.size() > 0)
        {
            androidx.activity.h_2.l("KEY_ALL_BACKUP_EVENT_TAGGED", true);
        }
    }

    /**
     * Ends a contact restore: clears the restore login session and the restore flag, posts the
     * completion event, tags storage info and stops the service.
     */
    public final void onContactsRestoreCompleted()
    {
        timber.log.Timber.Forest.e("onContactsRestoreCompleted: successContactItemsRestored = " + contactsRestoredCount);

        clearUserSession();
        restoreInProgress = false;
        restoreLiveData.postValue(Boolean.FALSE);

        // Values land by position: count = contactsRestoredCount, restored and remaining =
        // doneOnesMark, pending = totalItemsToBeBackedUp, total = 0.
        onBackupProgressChanged(new BackupEvent(false, BackupType.CONTACT, BackupState.COMPLETED, contactsRestoredCount, doneOnesMark, doneOnesMark, backupPreferences.totalItemsToBeBackedUp, 0L, null, false));

        DeviceHelper.calculateAndTagStorageInfo(App.instance.getApplicationContext());

        /* Stop the service if there isn't any other backup running in background */
        stopServiceIfIdle();

        if (mOS3PhotoItemsToRestore != null)
        {
            for (FileEntry2 fileItem : mOS3PhotoItemsToRestore)
            {
                FileType folderItem = fileItem.type;
            }
        }
        if (mOS3ContactItemsToRestore != null)
        {
            mOS3ContactItemsToRestore.size();
        }
    }

    /**
     * Ends a prepare-media-and-contacts scan: clears the scan flag, posts the new item count and
     * stops the service.
     */
    public final void onScanningForNewCameraItemsCompleted(int newItemsCount)
    {
        timber.log.Timber.Forest.d("onScanningForNewCameraItemsCompleted : newItemsCount = " + newItemsCount);
        // The ByteCounter carries the item count in its byteCount field.
        ByteCounter countData = new ByteCounter();
        countData.byteCount = newItemsCount;
        scanInProgressLiveData.postValue(Boolean.FALSE);

        scanResultLiveData.postValue(countData);
        stopServiceIfIdle();
    }

    /**
     * Starts the contact step of a backup session after the media step, or stops the service when
     * contacts cannot or should not be backed up.
     */
    public final void startContactBackup()
    {
        timber.log.Timber.Forest.e("startContactBackup: ");

        // Without contacts permission the service stops and no contact backup is prepared.
        if (DeviceHelper.hasContactsPermissions(App.instance.getApplicationContext()))
        {
            // Battery-threshold and start-media-backup sessions also need the contact backup
            // switch; other actions skip this check.
            if (lastIntent != null && (lastIntent.getAction().equals(Actions.ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD) || lastIntent.getAction().equals(Actions.ACTION_START_MEDIA_BACKUP)))
            {
                if (!AppSettings.isContactBackupEnabled())
                {
                    timber.log.Timber.Forest.e("startContactBackup: Contact Backup is not enabled!!");
                    stopServiceIfIdle();
                    return;
                }
            }

            // The type switches to CONTACT before the busy check, so later pause and resume
            // requests go to the contact handler even if the backup does not start.
            currentBackupType = BackupType.CONTACT;

            if (!isBackupOrRestoreInProgress())
            {
                // Only preparation is requested from here.
                backupManager.prepareForBackup(currentBackupType);
            }
            else
            {
                contactBackupStatusLiveData.postValue(Boolean.FALSE);
                timber.log.Timber.Forest.e("startContactBackup: ALREADY IN PROGRESS");
            }
        }
        else
        {
            timber.log.Timber.Forest.e("startContactBackup: Permission is not granted");
            stopServiceIfIdle();
        }
    }

    /**
     * Backs the calendar up after the contacts. The calendar handler runs its steps one at a time
     * on its own thread, so the start queued there follows the preparation.
     */
    public final void startCalendarBackup()
    {
        backupManager.prepareForBackup(BackupType.CALENDAR);
        ((CalendarBackupManager) backupManager.handlers.get(BackupType.CALENDAR)).executor.submit(() -> backupManager.startBackup(BackupType.CALENDAR));
    }

    /**
     * Starts a contact restore: a full restore for {@link Actions#ACTION_RESTORE_ALL}, otherwise the
     * contacts selected in {@link SelectionHolder} when the intent's {@code sync_token} matches.
     */
    public final void startContactRestore(Intent intent)
    {
        timber.log.Timber.Forest.e("startContactRestore: ");
        logMessage("Starting contact restore..");
        // The restore flag and its LiveData are set before anything else, so media backup starts
        // are ignored from this point.
        restoreInProgress = true;
        restoreLiveData.postValue(Boolean.TRUE);
        BackupType type = BackupType.CONTACT;
        currentBackupType = type;

        // A full restore skips the selection and starts at once, without the busy check.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Actions.ACTION_RESTORE_ALL))
        {
            backupManager.startRestore(type);
            return;
        }

        SelectionHolder selectionHolder = SelectionHolder.getInstance();
        List<ContactRecord> selection;
        // The selection is used only when the intent's sync_token equals the holder's token; a
        // missing extra reads as -1. Otherwise null is stored and passed to the handler. The
        // intent must be non-null from here on.
        if (intent.getIntExtra("sync_token", -1) == selectionHolder.token)
        {
            selection = selectionHolder.contacts;
        }
        else
        {
            selection = null;
        }
        mOS3ContactItemsToRestore = selection;
        // A second restore while one is running only logs.
        if (!isBackupOrRestoreInProgress())
        {
            App2.instance.getBackupManager().handlers.get(type).setContactsToRestore(selection);
            App2.instance.getBackupManager().startRestore(type);
        }
        else
        {
            timber.log.Timber.Forest.d("Restore is Already in progress");
        }
    }

    /**
     * Starts a media restore: a full restore for {@link Actions#ACTION_RESTORE_ALL}, otherwise the
     * files selected in {@link SelectionHolder} when the intent's {@code sync_token} matches.
     */
    public final void startMediaRestore(Intent intent)
    {
        timber.log.Timber.Forest.e("startMediaRestore: ");
        logMessage("Starting media restore..");
        restoreInProgress = true;
        restoreLiveData.postValue(Boolean.TRUE);
        BackupType type = BackupType.MEDIA;
        currentBackupType = type;

        // A full restore skips the selection, the busy check and the preparing event, and starts
        // at once.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Actions.ACTION_RESTORE_ALL))
        {
            backupManager.startRestore(type);
            return;
        }

        SelectionHolder selectionHolder = SelectionHolder.getInstance();
        List<FileEntry2> selection;
        // The same token check as the contact restore: only a matching sync_token uses the
        // holder's file selection.
        if (intent.getIntExtra("sync_token", -1) == selectionHolder.token)
        {
            selection = selectionHolder.files;
        }
        else
        {
            selection = null;
        }
        mOS3PhotoItemsToRestore = selection;
        // The total is the selection size, 0 without one; a failed restore counts its failed files
        // against this total.
        mediaRestoreTotal = selection != null ? selection.size() : 0;
        if (!isBackupOrRestoreInProgress())
        {
            // Posts a preparing event with count 0 before the restore starts.
            onBackupProgressChanged(new BackupEvent(false, type, BackupState.PREPARING, null, null, 0L, null, false));
            // With no selection the handler keeps no items, so its restore fails as having none.
            if (selection != null)
            {
                App2.instance.getBackupManager().handlers.get(type).setFilesToRestore(selection);
            }
            App2.instance.getBackupManager().startRestore(type);
        }
        else
        {
            timber.log.Timber.Forest.d("Restore is Already in progress");
        }
    }

    /**
     * Cancels a paused media or contact backup, unregisters the listeners and stops the service.
     */
    public final void stopServiceIfIdle()
    {
        timber.log.Timber.Forest.d("isBackupPaused");

        if (backupManager != null)
        {
            BackupState mediaBackupState = backupManager.getBackupState(BackupType.MEDIA);
            BackupState contactBackupState = backupManager.getBackupState(BackupType.CONTACT);
            timber.log.Timber.Forest.d("isBackupPaused : mediaBackupState = " + mediaBackupState + " , contactBackupState = " + contactBackupState);

            // A backup left paused is cancelled and the in-range flag cleared before stopping, so
            // no paused backup outlives the service.
            if (mediaBackupState == BackupState.PAUSED || contactBackupState == BackupState.PAUSED)
            {
                cancelBackup();
                timber.log.Timber.Forest.d("resetPhoneInRange");
                BeaconScanningWorkManager.scanInProgressFlag = false;
            }
        }

        // The rest runs in every case, so the service always stops here, whatever the states are.
        unregisterListeners();

        // stopForeground(true) also removes the notification before stopSelf ends the service.
        stopForeground(true);
        stopSelf();
    }

    /**
     * Clears the restore login data and logs out of the vault when it is open for the logged-out user.
     */
    public final void clearUserSession()
    {
        // Credentials stored for a restore-only login are wiped only when is_restore_login is set.
        if (AppSettings.getPreferences().getBoolean("is_restore_login", false))
        {
            AppSettings.setUserName("");
            AppSettings.setLoggedIn(false);
            AppSettings.setUserLoggedIn(false);
            AppSettings.setVaultUnlocked(false);
            TokenCipher.deleteAccessToken();
            EncryptedPrefs.saveRestorePassword(getApplicationContext(), "");
            AppSettings.setRestoreAccessTokenSaved(false);
            AppSettings.setRestoreUserId("");
        }

        String userIDToLogout = AppSettings.getUserIdToLogout();
        VaultManager vaultManager = App2.instance.getVaultManager();

        // The vault is logged out only when storage is connected, a vault is open and its path
        // equals the stored user id to log out; that work runs on a new thread.
        if (App.isStorageConnected() && vaultManager.isVaultOpen())
        {
            String userRootPath = null;
            VaultKey currentVaultKey = vaultManager.currentVault;
            if (currentVaultKey != null)
            {
                userRootPath = currentVaultKey.vaultPath;
            }

            if (!TextUtils.isEmpty(userIDToLogout) && !TextUtils.isEmpty(userRootPath) && userRootPath.equals(userIDToLogout))
            {
                Thread thread = new Thread(new v1.j_2(vaultManager, 7, userRootPath));
                thread.start();
            }
        }

        // These restore fields are cleared in every case, whatever the login flag says.
        SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
        editor.putString("key_wd_user_restore_access_token", "");
        editor.apply();
        AppSettings.setRestoreUserName("");

        EncryptedPrefs.saveRestorePassword(getApplicationContext(), "");

        UnlockBackupActivity.restoreTitle = null;
        CloudConfigApiClient.authRetrofit = null;
    }

    /**
     * Returns {@code true} if a media or contact backup or restore is preparing or in progress.
     */
    public final boolean isBackupOrRestoreInProgress()
    {
        boolean result = false;

        timber.log.Timber.Forest.d("isBackupOrRestoreInProgress:");

        BackupType mediaType = BackupType.MEDIA;

        BackupState mediaBackupState = backupManager.getBackupState(mediaType);
        RestoreState mediaRestoreState = backupManager.handlers.get(mediaType).restoreState;

        BackupType contactsType = BackupType.CONTACT;
        BackupState contactBackupState = backupManager.getBackupState(contactsType);
        RestoreState contactRestoreState = backupManager.handlers.get(contactsType).restoreState;

        timber.log.Timber.Forest.d("isBackupOrRestoreInProgress: mediaBackupState = " + mediaBackupState + " , mediaRestoreState = " + mediaRestoreState + " , contactBackupState = " + contactBackupState + " , contactRestoreState = " + contactRestoreState);

        // Only PREPARING and IN_PROGRESS count as busy; PAUSED, COMPLETED, CANCELLED and
        // NOT_RUNNING do not. The calendar handler is not checked.
        if ((mediaBackupState == BackupState.IN_PROGRESS || mediaBackupState == BackupState.PREPARING) || (mediaRestoreState == RestoreState.IN_PROGRESS || mediaRestoreState == RestoreState.PREPARING) || (contactBackupState == BackupState.IN_PROGRESS || contactBackupState == BackupState.PREPARING) || (contactRestoreState == RestoreState.IN_PROGRESS || contactRestoreState == RestoreState.PREPARING))
        {
            result = true;
        }

        return result;
    }

    /**
     * Stores the current backup details (device id, backup folder, counts, password hint) with the storage location.
     */
    public final void reportBackupState()
    {
        MapperStore mapperStore = App2.instance.getMapperStore();

        // The entry is keyed to this phone by its ANDROID_ID.
        String sysAndroidId = Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String backupFolder;

        // A signed-in user uses the user folder path, otherwise the general one; an empty result
        // falls back to defaultBackupPath.
        if (!TextUtils.isEmpty(AppSettings.getUserId()))
        {
            backupFolder = AppSettings.getUserBackupFolderPath();
        }
        else
        {
            backupFolder = AppSettings.getBackupFolderPath();
        }

        if (TextUtils.isEmpty(backupFolder))
        {
            backupFolder = defaultBackupPath;
        }

        boolean autoBackup = isAutoBackup;
        String secureBackupId = AppSettings.getSecureBackupId();
        // The last backed-up photo and video ids go into the count positions of the entry.
        int totalPhotoCount = backupPreferences.lastBackedUpPhotoId;
        int totalVideoCount = backupPreferences.lastBackedUpVideoId;
        Date lastContactsDate = backupPreferences.lastContactsBackupDate;

        String hint = EncryptedPrefs.getString(App.instance.getApplicationContext(), "KEY_PASSWORD_HINT", "");

        // The entry is written against App.storageLocation, so it goes with the currently
        // connected storage.
        mapperStore.updateMapper(new MapperEntry(sysAndroidId, backupFolder, autoBackup, secureBackupId, totalPhotoCount, totalVideoCount, lastContactsDate, hint), App.storageLocation);
        this.eventSendCounter = 0;
    }

    /**
     * Reacts once to a backup failure depending on the backup state: starts the backup again,
     * restarts the running backup, or cancels and restarts the service with the same action.
     */
    public final void handleBackupFailure(BackupType type)
    {
        OverwritePolicy duplicateOption = OverwritePolicy.OVERWRITE;
        BackupManager manager = backupManager;
        BackupState backupState = manager.getBackupState(type);
        // Only the first failure after the guard was cleared gets past this point; later ones
        // return at once until a media or contact backup completes.
        if (callbackReceived.compareAndSet(false, true))
        {
            timber.log.Timber.Forest.d("handleBackupFailure BackupType = %s  backupState = %s FileDuplicateOptions = %s callbackReceived %s",
                    type, backupState, duplicateOption, callbackReceived.get());
            if (backupState != null)
            {
                // Picks by ordinal: ordinal 2 calls startBackup for the type, ordinal 3 restarts
                // the handler's backup, and any other state cancels, stops and starts the service
                // again with the last action. A null state does nothing.
                switch (backupState.ordinal())
                {
                    case 2:
                        manager.startBackup(type);
                        break;
                    case 3:
                        manager.handlers.get(type).restartBackup();
                        break;
                    default:
                        Intent intent = lastIntent;
                        if (intent != null)
                        {
                            String action = intent.getAction();
                            // The stop is requested before the new start; on Android O and later
                            // the restart uses startForegroundService, and onStartCommand then
                            // calls startForeground.
                            cancelBackup();
                            stopServiceIfIdle();
                            if (!TextUtils.isEmpty(action))
                            {
                                Intent restartIntent = new Intent(this, BackupService.class);
                                restartIntent.setAction(action);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                {
                                    DeviceHelper.startForegroundService(this, restartIntent);
                                }
                                else
                                {
                                    startService(restartIntent);
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Handles a failed camera restore. Network and connection errors mark the storage location as
     * undiscovered and are handled on the main thread; other errors end the restore as cancelled.
     *
     * @param error the {@link OperationStatus} reported by the restore handler
     */
    public final void onCameraRestoreFailed(OperationStatus error)
    {
        timber.log.Timber.Forest.e("onCameraRestoreFailed: " + error);

        // error must be non-null here, since toString is called on it.
        timber.log.Timber.Forest.e("onCameraRestoreFailed: %s", error.toString() + " , mOS3StorageLocation STATE = " + App.storageLocation.state);

        if (error != OperationStatus.NETWORK_NOT_REACHABLE && error != OperationStatus.STORAGE_LOCATION_NOT_CONNECTED)
        {
            clearUserSession();

            restoreInProgress = false;
            restoreLiveData.postValue(Boolean.FALSE);

            // Example: 50 files selected and 20 marked done gives 30 in the cancelled event, shown
            // as unable to restore 30 items; a result of 0 shows the generic failure message
            // instead.
            int failedCount = mediaRestoreTotal - doneOnesMark;
            onBackupProgressChanged(new BackupEvent(false, BackupType.MEDIA, BackupState.CANCELLED, null, null, failedCount, error, false));

            /* Stop the service if there isn't any other backup running in background */
            stopServiceIfIdle();
        }
        else
        {
            // Network and connection errors keep the restore flag and the session; the storage is
            // marked undiscovered and the follow-up task goes to the main looper.
            App.storageLocation.setConnectionState(ConnectionState.UNDISCOVERED);
            Handler handler = new Handler(getMainLooper());
            handler.post(new z0_2(this, 9, error));
        }
    }

    /**
     * Ends the camera restore and either continues with the contact restore for a full restore
     * or clears the session and stops the service.
     */
    public final void onCameraRestoreCompleted()
    {
        timber.log.Timber.Forest.e("onCameraRestoreCompleted: ");
        restoreInProgress = false;
        restoreLiveData.postValue(Boolean.FALSE);

        onBackupProgressChanged(new BackupEvent(false, BackupType.MEDIA, BackupState.COMPLETED, null, null, mediaRestoreTotal, null, false));
        // Marks every selected file done, so a later failure count for this selection comes out as
        // 0.
        doneOnesMark = mediaRestoreTotal;
        Intent intent = lastIntent;
        timber.log.Timber.Forest.e("prepareContactRestore: ");

        // Full restore: the restore flag goes back to true and the contact restore is prepared;
        // the session is not cleared and the service keeps running for that step.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(Actions.ACTION_RESTORE_ALL))
        {
            restoreInProgress = true;
            restoreLiveData.postValue(Boolean.TRUE);

            BackupType type = currentBackupType = BackupType.CONTACT;

            // Preparation is skipped while another operation is busy; the prepare message is
            // logged either way.
            if (!isBackupOrRestoreInProgress())
            {
                backupManager.prepareForRestore(type);
            }
            else
            {
                timber.log.Timber.Forest.d("Restore is Already in progress");
            }
            logMessage("Preparing contact restore..");
            return;
        }

        DeviceHelper.calculateAndTagStorageInfo(App.instance.getApplicationContext());

        clearUserSession();

        /* Stop the service if there isn't any other backup running in background */
        stopServiceIfIdle();

        if (mOS3PhotoItemsToRestore != null)
        {
            for (FileEntry2 fileItem : mOS3PhotoItemsToRestore)
            {
                FileType folderItem = fileItem.type;
            }
        }
        if (mOS3ContactItemsToRestore != null)
        {
            mOS3ContactItemsToRestore.size();
        }
    }

    /**
     * Sends a successful backup analytics event when analytics is enabled.
     */
    public final void reportBackupEvent(AnalyticsEvents.AnalyticsCategory category, AnalyticsEvents.AnalyticsEvent event, long itemCount, long successCount)
    {
        if (!AppSettings.isAnalyticsEnabled())
        {
            return;
        }
        // Flags are sent as 0 or 1; incremental is 1 unless a new backup folder was resolved.
        int autoBackupEnabled = AppSettings.isAutoBackupEnabled() ? 1 : 0;
        int incremental = !mIsCameraBackup ? 1 : 0;
        int secureBackupEnabled = AppSettings.isSecureBackupEnabled() ? 1 : 0;
        SumoLog.BackupInfo params = new SumoLog.BackupInfo();
        params.setIncremental(incremental);
        params.setSuccessCount(successCount);
        params.setFailureCount(0L);
        params.setAutoBackupEnabled(autoBackupEnabled);
        params.setSecureBackupEnabled(secureBackupEnabled);
        if (category == AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP)
        {
            int totalItems = backupPreferences.totalItemsToBeBackedUp;
            // A totalItemsToBeBackedUp of -1 is reported as 0.
            params.setTotalCount(totalItems == -1 ? 0L : totalItems);
            params.setNewItemsCount(itemCount);
        }
        else if (category == AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP)
        {
            // For contacts the passed item count is the total, and no new-items count is set.
            params.setTotalCount(itemCount);
        }
        if (event == AnalyticsEvents.AnalyticsEvent.BACKUP_COMPLETED)
        {
            params.setDurationMinutes(getElapsedMinutesText(category));
            if (category == AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP)
            {
                if (pausedSeconds != 0L)
                {
                    params.setPausedMinutes(getPausedMinutesText());
                }
                // Example: 200,000 ms elapsed with 100 paused seconds leaves 200,000 - 100,000 =
                // 100,000 ms of active time.
                long elapsed = endTime - startTime;
                long paused = pausedSeconds;
                long activeTime = paused > 0L ? elapsed - TimeUnit.SECONDS.toMillis(paused) : elapsed;
                if (activeTime > 0L)
                {
                    // Bytes per millisecond times 0.001 gives megabytes per second in decimal
                    // units. Example: 50,000,000 bytes over 100,000 ms is 500, times 0.001 gives
                    // 0.5. No speed is set when the active time is not positive.
                    params.setTransferSpeed(String.valueOf((double) transferredBytes / activeTime * 0.001));
                }
            }
        }
        SumoLog record = new SumoLog();
        record.setCategory(AnalyticsEvents.getCategoryName(category));
        record.setStatus(AnalyticsEvents.getStatusName(AnalyticsEvents.AnalyticsStatus.SUCCESS));
        record.setEventName(AnalyticsEvents.getEventName(event));
        record.setParams(params);
        AnalyticsReporter.report(record);
    }

    /**
     * Sends a failed backup analytics event when analytics is enabled and there was something to back up.
     */
    public final void reportBackupFailedEvent(AnalyticsEvents.AnalyticsCategory category, long itemCount, long successCount, long failureCount, OperationStatus error)
    {
        // The event name stays BACKUP_COMPLETED; the FAILED status and the error code mark the
        // failure.
        AnalyticsEvents.AnalyticsEvent event = AnalyticsEvents.AnalyticsEvent.BACKUP_COMPLETED;
        // Sent only when analytics is on and there was something to report: a newly resolved
        // folder or at least one item.
        if ((mIsCameraBackup || itemCount > 0L) && AppSettings.isAnalyticsEnabled())
        {
            int autoBackupEnabled = AppSettings.isAutoBackupEnabled() ? 1 : 0;
            int incremental = !mIsCameraBackup ? 1 : 0;
            int secureBackupEnabled = AppSettings.isSecureBackupEnabled() ? 1 : 0;
            SumoLog.BackupInfo params = new SumoLog.BackupInfo();
            params.setIncremental(incremental);
            params.setSuccessCount(successCount);
            params.setFailureCount(failureCount);
            params.setAutoBackupEnabled(autoBackupEnabled);
            params.setSecureBackupEnabled(secureBackupEnabled);
            if (category == AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP)
            {
                int totalItems = backupPreferences.totalItemsToBeBackedUp;
                params.setTotalCount(totalItems == -1 ? 0L : totalItems);
                params.setNewItemsCount(itemCount);
            }
            else if (category == AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP)
            {
                params.setTotalCount(itemCount);
            }
            params.setDurationMinutes(getElapsedMinutesText(category));
            if (category == AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP)
            {
                if (pausedSeconds != 0L)
                {
                    params.setPausedMinutes(getPausedMinutesText());
                }
                long elapsed = endTime - startTime;
                long paused = pausedSeconds;
                long activeTime = paused > 0L ? elapsed - TimeUnit.SECONDS.toMillis(paused) : elapsed;
                // Here the bytes are divided by the active time as whole numbers before scaling:
                // 1,500,000 bytes over 1,000 ms gives 1500, then 1.5.
                params.setTransferSpeed(String.valueOf(transferredBytes / activeTime * 0.001));
            }
            // A null error is sent with the code "NA".
            String errorCode = error != null ? error.code : "NA";
            SumoLog record = new SumoLog();
            record.setCategory(AnalyticsEvents.getCategoryName(category));
            record.setStatus(AnalyticsEvents.getStatusName(AnalyticsEvents.AnalyticsStatus.FAILED));
            record.setEventName(AnalyticsEvents.getEventName(event));
            record.setErrorCode(errorCode);
            record.setParams(params);
            AnalyticsReporter.report(record);
        }
    }

    /**
     * Progress or result of a media or contact backup or restore, passed to {@link #onBackupProgressChanged(BackupEvent)}.
     */
    public static final class BackupEvent extends BackupInfo
    {
        /**
         * What count, restored, remaining and total hold depends on the constructor used; fillInfo
         * copies them into the BackupInfo fields.
         */
        public long count = 0, total = 0, restored = 0, remaining = 0;
        public final boolean isBackup;
        public final BackupType type;
        public final BackupState state;
        public final PreparationInfo prep;
        public final ChunkPlan chunkPlan;
        public OperationStatus status;
        public int failedCount;
        public final boolean manual;
        public boolean completed;
        public int pending;

        /**
         * Preparation event: carries the PreparationInfo and leaves every count at 0.
         */
        public BackupEvent(Boolean isBackup, BackupType type, BackupState state, PreparationInfo prep, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = type;
            this.state = state;
            this.prep = prep;
            this.chunkPlan = null;
            this.manual = manual;
            fillInfo();
        }

        /**
         * Media chunk event: count and total are handed on as the two counts of the notifier's
         * progress call.
         */
        public BackupEvent(Boolean isBackup, BackupState backupState, ChunkPlan chunkPlan, long countItems, long countItems2, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = BackupType.MEDIA;
            this.state = backupState;
            this.prep = null;
            this.chunkPlan = chunkPlan;
            this.count = countItems;
            this.total = countItems2;
            this.manual = manual;
            fillInfo();
        }

        /**
         * The long argument lands in count, not total; onCameraRestoreFailed uses it for the
         * failed count and onCameraRestoreCompleted for the restored count.
         */
        public BackupEvent(Boolean isBackup, BackupType type, BackupState state, PreparationInfo prep, ChunkPlan chunks, long total, OperationStatus error, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = type;
            this.state = state;
            this.prep = prep;
            this.chunkPlan = chunks;
            this.count = total;
            this.status = error;
            this.manual = manual;
            fillInfo();
        }

        /**
         * Values land by position: the first long in count, the second in restored, the third in
         * remaining, the int in pending and the last long in total.
         */
        public BackupEvent(Boolean isBackup, BackupType type, BackupState state, long pending, long threads, long success, int failed, long total, OperationStatus error, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = type;
            this.state = state;
            this.prep = null;
            this.chunkPlan = null;
            this.count = pending;
            this.restored = threads;
            this.remaining = success;
            this.pending = failed;
            this.status = error;
            this.total = total;
            this.manual = manual;
            fillInfo();
        }

        /**
         * Completion event: the state is always COMPLETED and completed is true; the fourth long
         * lands in total.
         */
        public BackupEvent(Boolean isBackup, BackupType type, long pending, long threads, long success, long failed, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = type;
            this.state = BackupState.COMPLETED;
            this.prep = null;
            this.chunkPlan = null;
            this.count = pending;
            this.restored = threads;
            this.remaining = success;
            this.status = null;
            this.completed = true;
            this.total = failed;
            this.manual = manual;
            fillInfo();
        }

        /**
         * Contact event: the type is always CONTACT and failedCount is later exposed as
         * contactsDone.
         */
        public BackupEvent(Boolean isBackup, BackupState state, long count, int failedCount, OperationStatus error, boolean manual)
        {
            this.isBackup = isBackup;
            this.type = BackupType.CONTACT;
            this.state = state;
            this.prep = null;
            this.chunkPlan = null;
            this.count = count;
            this.status = error;
            this.failedCount = failedCount;
            this.manual = manual;
            fillInfo();
        }

        /**
         * Copies the counts into the {@link BackupInfo} view that {@link BackupNotifier} reads.
         */
        private void fillInfo()
        {
            // Example for the event built in onCameraBackupCompleted: restored = photosCompleted
            // becomes photosCount, remaining = videosCompleted becomes videosCount, pending
            // becomes totalItemsToBeBackedUp, and count becomes expectedItems.
            callbackReceived = completed;
            backupType = type;
            // super.state names the BackupInfo field, which this class hides with its own final
            // state field.
            super.state = state;
            errorStatus = status;
            photosCount = restored;
            videosCount = remaining;
            totalItemsToBeBackedUp = pending;
            expectedItems = count;
            contactsDone = failedCount;
        }
    }

    /**
     * The summary of a backup event as {@link BackupNotifier} reads it: photo, video and contact
     * counts, the items still to back up and the items expected.
     */
    public static class BackupInfo
    {
        public boolean callbackReceived;
        public BackupType backupType;
        public BackupState state;
        public OperationStatus errorStatus;
        public long photosCount;
        public long videosCount;
        public long totalItemsToBeBackedUp;
        public long expectedItems;
        public long contactsDone;
    }

    /**
     * Turns a backup or restore event into the matching notifier call or status update.
     */
    public static void onBackupProgressChanged(BackupEvent event)
    {
        // The notifier instance is created on first use.
        if (BackupNotifier.instance == null)
        {
            BackupNotifier.instance = new BackupNotifier();
        }
        timber.log.Timber.Forest.d("onBackupProgressChanged: ");

        int typeOrdinal = event.type.ordinal();
        ChunkPlan chunkPlan = event.chunkPlan;
        long count = event.count;
        boolean manual = event.manual;
        BackupState state = event.state;
        PreparationInfo prep = event.prep;
        Context context;

        // Type ordinal 0 is handled as media and 1 as contact; any other type has no effect.
        if (typeOrdinal == 0)
        {
            BackupType type = BackupType.MEDIA;
            if (event.isBackup)
            {
                // States are picked by ordinal; ordinals with no case are ignored.
                switch (state.ordinal())
                {
                    case 1:
                        BackupNotifier.onBackupPrepChanged(type, prep, manual);
                        break;
                    case 2:
                        // Example: 3001 items set the large-backup flag and post a
                        // PREPARATION_COMPLETED status; 3000 or fewer clear the flag.
                        if (count > 3000L)
                        {
                            AppSettings.setLargeBackup(true);
                            BackupNotifier.Status2 data = new BackupNotifier.Status2();
                            data.backupType = type;
                            data.isBackup = true;
                            data.state = BackupState.PREPARATION_COMPLETED;
                            data.manual = manual;
                            BackupNotifier.progressData.postValue(data);
                        }
                        else
                        {
                            AppSettings.setLargeBackup(false);
                        }
                        break;
                    case 3:
                        BackupNotifier.onBackupProgressChanged(type, event.chunkPlan, (int) count, (int) event.total, event.manual);
                        break;
                    case 5:
                        BackupNotifier.onBackupCancelled(event, manual);
                        break;
                    case 7:
                        BackupNotifier.onBackupPaused(event, manual);
                        break;
                    case 8:
                    {
                        // The percent is index × 100 / count in whole numbers: index 25 of 200
                        // gives 12.
                        int total = (int) count;
                        boolean isConnecting = event.manual;
                        timber.log.Timber.Forest.d("onConnectingToCharger ");
                        BackupNotifier.Status2 data;
                        if (chunkPlan != null)
                        {
                            int run = chunkPlan.index;
                            int p = run * 100 / total;
                            FileEntry2 fileItem = chunkPlan.chunk.fileItem;
                            if (fileItem != null)
                            {
                                Log.e("a", "onBackupProgressChanged fileItem = " + fileItem.path);
                            }
                            // The notification shows the list entry at the chunk index; an index
                            // past the end of the list, or no chunk plan, posts null instead.
                            if (mediaBackupItems.size() > run)
                            {
                                FileEntry2 fileItem1 = mediaBackupItems.get(run).fileItem;
                                String titleMessage = App.instance.getApplicationContext().getString(R.string.str_media_backup_progress, run, total);
                                data = new BackupNotifier.Status2(titleMessage, p, fileItem1, false, BackupState.IN_PROGRESS, true, isConnecting, type, false);
                            }
                            else
                            {
                                data = null;
                            }
                        }
                        else
                        {
                            data = null;
                        }
                        BackupNotifier.postStatus(data, true);
                        break;
                    }
                    case 9:
                        BackupNotifier.onBackupCompleted(type, event.count, event, event.manual);
                        break;
                }
            }
            else
            {
                switch (state.ordinal())
                {
                    case 1:
                        BackupNotifier.onRestorePrepChanged(type, manual);
                        break;
                    // Restore progress uses dimensions.width as the total: index 3 of width 8
                    // gives 37 percent.
                    case 3:
                    {
                        final boolean isRestoring = event.manual;
                        timber.log.Timber.Forest.d("onCameraRestoreProgressChanged");
                        BackupNotifier.Status2 data;
                        if (chunkPlan != null)
                        {
                            int index = chunkPlan.index;
                            int progress = index * 100 / chunkPlan.dimensions.width;
                            timber.log.Timber.Forest.d("onCameraRestoreProgressChanged percent %s", progress);
                            FileEntry2 fileItem = chunkPlan.chunk.fileItem;

                            // A status is built only while media is the current type; otherwise
                            // null is posted.
                            if (currentBackupType == type)
                            {
                                String titleMessage = App.instance.getApplicationContext().getString(R.string.str_media_restore_progress, index, chunkPlan.dimensions.width);
                                data = new BackupNotifier.Status2(titleMessage, progress, fileItem, false, BackupState.IN_PROGRESS, false, isRestoring, type, false);
                            }
                            else
                            {
                                data = null;
                            }
                        }
                        else if (currentBackupType == type)
                        {
                            String titleMessage = App.instance.getApplicationContext().getString(R.string.str_restoring_media);
                            data = new BackupNotifier.Status2(titleMessage, -1, null, false, BackupState.IN_PROGRESS, false, isRestoring, type, false);
                        }
                        else
                        {
                            data = null;
                        }
                        BackupNotifier.postStatus(data, true);
                        // The chunk plan is also posted as is, even when it is null.
                        BackupNotifier.backupProgressData.postValue(chunkPlan);
                        break;
                    }
                    case 5:
                    {
                        boolean isRestoring = event.manual;
                        OperationStatus error = event.status;
                        String msg;
                        if (error == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE)
                        {
                            msg = App.instance.getApplicationContext().getString(R.string.no_free_space_in_phone);
                        }
                        else
                        {
                            // count carries the failed items here: 0 picks the generic message,
                            // any other number is shown in the message.
                            final int rest = (int) count;
                            context = App.instance.getApplicationContext();
                            msg = rest == 0 ? context.getString(R.string.media_restore_failed_generic) : App.instance.getApplicationContext().getString(R.string.unable_to_restore_media, rest);
                        }
                        BackupNotifier.postStatus(new BackupNotifier.Status2(msg, true, true, type, error, BackupState.CANCELLED, false, isRestoring), true);
                        break;
                    }
                    case 9:
                    {
                        boolean isRestoring = event.manual;
                        // The singular text is used for exactly one item; the count is formatted
                        // in the default locale.
                        String finishedText = count == 1L ? App.instance.getApplicationContext().getString(R.string.str_media_restored_single) : App.instance.getApplicationContext().getString(R.string.str_media_restored);
                        String finished = String.format(Locale.getDefault(), finishedText, count);
                        BackupNotifier.postStatus(new BackupNotifier.Status2(finished, -1, null, true, BackupState.COMPLETED, false, isRestoring, type, false), true);
                        break;
                    }
                }
            }
        }
        else if (typeOrdinal == 1)
        {
            BackupType type = BackupType.CONTACT;
            if (event.isBackup)
            {
                switch (state.ordinal())
                {
                    case 1:
                        BackupNotifier.onBackupPrepChanged(type, prep, manual);
                        break;
                    case 3:
                        // Contact backup progress is handed on with both counts at 0.
                        BackupNotifier.onBackupProgressChanged(type, event.chunkPlan, 0, 0, event.manual);
                        break;
                    case 5:
                        BackupNotifier.onBackupCancelled(event, manual);
                        break;
                    case 7:
                        BackupNotifier.onBackupPaused(event, manual);
                        break;
                    case 9:
                        BackupNotifier.onBackupCompleted(type, event.count, event, event.manual);
                        break;
                }
            }
            else
            {
                switch (state.ordinal())
                {
                    case 1:
                        BackupNotifier.onRestorePrepChanged(type, manual);
                        break;
                    case 3:
                    {
                        boolean isRestoring = event.manual;
                        BackupNotifier.Status2 data;
                        if (chunkPlan != null)
                        {
                            int index = chunkPlan.index;
                            // Same percent as the media restore: index 2 of width 5 gives 40.
                            int progress = index * 100 / chunkPlan.dimensions.width;
                            Log.d("a", "onCameraRestoreProgressChanged percent " + progress);
                            FileEntry2 fileItem = chunkPlan.chunk.fileItem;
                            if (currentBackupType == type)
                            {
                                String msg = App.instance.getApplicationContext().getString(R.string.str_contacts_backup_progress, index, chunkPlan.dimensions.width);
                                data = new BackupNotifier.Status2(msg, progress, fileItem, false, BackupState.IN_PROGRESS, false, isRestoring, type, false);
                            }
                            else
                            {
                                data = null;
                            }
                        }
                        else if (currentBackupType == type)
                        {
                            String titleMessage = App.instance.getApplicationContext().getString(R.string.str_restoring_contacts);
                            data = new BackupNotifier.Status2(titleMessage, -1, null, false, BackupState.IN_PROGRESS, false, isRestoring, type, false);
                        }
                        else
                        {
                            data = null;
                        }
                        BackupNotifier.postStatus(data, true);
                        break;
                    }
                    case 5:
                    {
                        boolean isRestoring = event.manual;
                        String msg;
                        if (event.status == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE)
                        {
                            msg = App.instance.getApplicationContext().getString(R.string.no_free_space_in_phone);
                        }
                        else
                        {
                            final int rest = (int) count;
                            msg = rest == 0 ? App.instance.getApplicationContext().getString(R.string.contact_restore_failed_generic) : App.instance.getApplicationContext().getString(R.string.unable_to_restore_contacts, rest);
                        }
                        BackupNotifier.postStatus(new BackupNotifier.Status2(msg, true, true, type, event.status, BackupState.CANCELLED, false, isRestoring), true);
                        break;
                    }
                    case 9:
                    {
                        boolean isRestoring = event.manual;
                        timber.log.Timber.Forest.d("onContacsRestoreCompleted");
                        // Prints restored first, then count; for the event from
                        // onContactsRestoreCompleted that is doneOnesMark, then
                        // contactsRestoredCount.
                        String titleMessage = App.instance.getApplicationContext().getString(R.string.str_restore_complete_counts, (int) event.restored, (int) count);
                        BackupNotifier.postStatus(new BackupNotifier.Status2(titleMessage, -1, null, true, BackupState.COMPLETED, false, isRestoring, type, false), true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the backup root folder path.
     *
     * <ol>
     *   <li>Returns the configured path from {@link AppSettings} if set.</li>
     *   <li>Otherwise lists the {@code Storage/} directory of the connected storage location,
     *       picks the first free folder name (device model name, then with a "(n)" suffix),
     *       persists it and returns it.</li>
     *   <li>Waits up to 30 seconds for the listing.</li>
     * </ol>
     *
     * @return backup folder path with trailing {@code '/'}, or {@code null} when not connected
     */
    public static String getBackupMainFolderPath()
    {
        timber.log.Timber.Forest.d("getBackupMainFolderPath");

        String mainFolder = null;
        if (!TextUtils.isEmpty(AppSettings.getUserId()))
        {
            mainFolder = AppSettings.getUserBackupFolderPath();
            if (TextUtils.isEmpty(mainFolder))
            {
                mainFolder = AppSettings.getBackupFolderPath();
            }
        }
        else
        {
            mainFolder = AppSettings.getBackupFolderPath();
        }

        // A configured path wins and marks the run as not new; otherwise the run is marked new and
        // a folder is resolved on the storage.
        if (!TextUtils.isEmpty(mainFolder))
        {
            mIsCameraBackup = false;

            return mainFolder;
        }

        mIsCameraBackup = true;

        // Starts as Storage/<model>/ and keeps that value if the listing fails or times out.
        final String[] backupMainFolder = {"Storage/".concat(mBackupFolderPath).concat("/")};

        final boolean[] success = {true};
        // The latch blocks the caller until the listing answers or 30 seconds pass.
        final CountDownLatch latch = new CountDownLatch(1);

        if (App.storageLocation != null && App.storageLocation.state == ConnectionState.CONNECTED)
        {
            timber.log.Timber.Forest.d("getBackupMainFolderPath CONNECTED App.mOS3StorageLocation = " + App.storageLocation);
            final FileEntry2 fileItemFromBackup = new FileEntry2(App.storageLocation, "Storage/", "Storage/", false);
            App2.instance.getOperationFactory().createListing(fileItemFromBackup, null, new ProgressListener()
            {
                @Override
                public final void onBatch(List<FileEntry2> list)
                {
                    timber.log.Timber.Forest.d("getBackupMainFolderPath onListFilesSuccess fileItems = " + list);

                    timber.log.Timber.Forest.d("getBackupMainFolderPath fileItems = " + list);

                    String expectedPath = "Storage/".concat(mBackupFolderPath);

                    boolean isExists = true;
                    int index = 1;
                    // Tries the plain model name, then name(1), name(2) and so on, for at most 100
                    // probes. Example: with Storage/M and Storage/M(1) listed, the first two
                    // probes match and the result is Storage/M(2)/. Entries are compared without a
                    // trailing slash.
                    while (index <= 100 && isExists)
                    {
                        timber.log.Timber.Forest.d("checkIfPathExists expectedPath = " + expectedPath);
                        isExists = false;

                        for (FileEntry2 item : list)
                        {
                            String path = item.path;
                            timber.log.Timber.Forest.d("checkIfPathExists path = " + path + ", expectedPath = " + expectedPath);
                            if (path.equals(expectedPath))
                            {
                                timber.log.Timber.Forest.d("checkIfPathExists isExists = true");
                                isExists = true;
                                expectedPath = "Storage/".concat(mBackupFolderPath).concat("(" + index + ")");
                                index++;
                                break;
                            }
                        }
                        if (!isExists)
                        {
                            timber.log.Timber.Forest.d("checkIfPathExists isExists = false");
                        }
                    }

                    if (!expectedPath.endsWith("/"))
                    {
                        expectedPath = expectedPath.concat("/");
                    }

                    timber.log.Timber.Forest.d("getBackupMainFolderPath expectedPath = " + expectedPath);

                    backupMainFolder[0] = expectedPath;

                    latch.countDown();
                }

                @Override
                public final void onFailure(OperationStatus error)
                {
                    timber.log.Timber.Forest.d("getBackupMainFolderPath onListFilesError error = " + error);
                    // A listing failure leaves the initial path in backupMainFolder.
                    success[0] = false;
                    latch.countDown();
                }
            }, Priority.CRITICAL).execute();
            try
            {
                // The wait result is not checked, so a timeout goes on with the initial path.
                latch.await(30L, TimeUnit.SECONDS);
            }
            catch (InterruptedException ignore)
            {
                ignore.printStackTrace();
            }
        }
        else
        {
            timber.log.Timber.Forest.d("getBackupMainFolderPath NOT CONNECTED App.mOS3StorageLocation = " + App.storageLocation);

            // Without a connected storage nothing is saved and null is returned.
            latch.countDown();
            return null;
        }
        timber.log.Timber.Forest.d("getBackupMainFolderPath backupMainFolder = " + backupMainFolder[0]);

        // null only when the listing failed and the storage is no longer connected; a failure
        // while still connected saves the initial path.
        if (!success[0] && (App.storageLocation == null || App.storageLocation.state != ConnectionState.CONNECTED))
        {
            timber.log.Timber.Forest.d("getBackupMainFolderPath onListFilesError, OS3 not connected");
            return null;
        }
        // The chosen path is saved in settings and in defaultBackupPath, so the next call returns
        // it straight from settings.
        AppSettings.setBackupFolderPath(backupMainFolder[0]);
        return defaultBackupPath = backupMainFolder[0];
    }

    /**
     * Scheduler requests follow the two auto-backup switches, both defaulting to true: both on
     * gives images and video, one on gives only that type, both off gives null. Other requests
     * always get both types.
     */
    public static EnumSet getBackupTypes(boolean isSchedulerRequest)
    {
        EnumSet<MediaType2> mediaTypes = null;
        if (isSchedulerRequest)
        {
            boolean photoValue = AppSettings.getPreferences().getBoolean("KEY_AUTO_BACKUP_ENABLED_PHOTOS", true);
            boolean videoValue = AppSettings.getPreferences().getBoolean("KEY_AUTO_BACKUP_ENABLED_VIDEOS", true);

            if (photoValue && videoValue)
            {
                mediaTypes = EnumSet.of(MediaType2.IMAGES, MediaType2.VIDEO);
            }
            else
            {
                if (videoValue)
                {
                    mediaTypes = EnumSet.of(MediaType2.VIDEO);
                }
                else
                {
                    if (photoValue)
                    {
                        mediaTypes = EnumSet.of(MediaType2.IMAGES);
                    }
                }
            }
        }
        else
        {
            mediaTypes = EnumSet.of(MediaType2.IMAGES, MediaType2.VIDEO);
        }
        return mediaTypes;
    }

    /**
     * Builds the backup notification showing {@code title} and {@code body} that opens {@link LaunchActivity}.
     * On Android O+ the notification channel is created first.
     *
     * @param title notification title text
     * @param body  notification body text
     * @return built {@link Notification}
     */
    public static Notification buildNotification(String title, String body)
    {
        Intent notificationIntent = new Intent(App.instance.getApplicationContext(), LaunchActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes an existing one with request code 1001.
        final int iFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(App.instance.getApplicationContext(),
                1001,
                notificationIntent, iFlags);

        String CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_BACKUP_FILE";
        androidx.core.app.NotificationCompat.Builder mBuilder = new androidx.core.app.NotificationCompat.Builder(App.instance.getApplicationContext(), CHANNEL_ID);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel that already exists does not replace it, so this can run on every
            // build.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Backup Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            compat.JobStatusCompat.applyChannelSettings(channel);
            channels.NotificationChannelBuilder.applyDefaults(channel);
            ((NotificationManager) App.instance.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        mBuilder.setContentIntent(pendingIntent);

        // 1 is VISIBILITY_PUBLIC, showing the full notification on the lock screen.
        mBuilder.setVisibility(1);
        mBuilder.setSmallIcon(R.mipmap.ic_notification_icon);
        mBuilder.setColor(androidx.core.content.ContextCompat.getColor(App.instance.getApplicationContext(), R.color.colorAccent));

        mBuilder.setSound(defaultSoundUri);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(body);
        mBuilder.setStyle(bigTextStyle);

        mBuilder.setContentTitle(title);
        // setOnlyAlertOnce keeps later updates under the same id from sounding again.
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setShowWhen(true);

        mBuilder.setAutoCancel(false);
        long whenMillis = System.currentTimeMillis();
        mBuilder.setWhen(whenMillis);
        Notification mNotification = mBuilder.build();
        // Set after build, so the notification carries FLAG_AUTO_CANCEL even though the builder
        // had auto-cancel off.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        return mNotification;
    }

    /**
     * Posts under id 10001, the id onStartCommand uses for startForeground, so it replaces the
     * content of the foreground notification.
     */
    public static void showNotification(String title, String body)
    {
        Notification notification = buildNotification(title, body);
        NotificationManager notificationManager = (NotificationManager) App.instance.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(10001, notification);
    }

    /**
     * Only when backup-in-range is enabled: stores the current time in milliseconds both in the
     * static AppSettings field and in preferences.
     */
    public static void saveBackupInRangeCompletionTime()
    {
        if (AppSettings.isBackupInRangeEnabled())
        {
            long currentDate = System.currentTimeMillis();
            AppSettings.backupInRangeLastCompletionTime = currentDate;
            SharedPreferences pref = AppSettings.getPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("KEY_BACKUP_IN_RANGE_LAST_COMPLETION_TIME", currentDate);
            editor.apply();

            timber.log.Timber.Forest.d("setBackupInRangeLastCompletionTime : curentTime = " + currentDate);
        }
    }

    public static void logMessage(String msg)
    {
        timber.log.Timber.Forest.d(msg);
    }

    /**
     * Pauses the active backup, then after 10 seconds turns off the Wi-Fi SoC
     * (only while charging in the background when paused by the charger).
     */
    public final void pauseBackup()
    {
        BackupManager manager = backupManager;
        // Without a current type no handler is paused, but the delayed Wi-Fi task is still posted.
        if (manager != null && currentBackupType != null)
        {
            timber.log.Timber.Forest.d("pauseBackup");
            manager.handlers.get(currentBackupType).pauseBackup();
        }

        // Posted on the handler from onCreate and run 10 seconds later.
        mHandler.postDelayed(new Runnable()
                             {
                                 @Override
                                 public final void run()
                                 {
                                     timber.log.Timber.Forest.d("pauseBackup after 10 sec, turnOffWifiSOC");
                                     // A charger pause turns the Wi-Fi SoC off only in the
                                     // background while charging; any other reason turns it off
                                     // without that check.
                                     if (pauseReason == Actions.PauseReason.ON_CHARGER_PAUSE)
                                     {
                                         turnOffWifiIfCharging();
                                     }
                                     else
                                     {
                                         DeviceConnectionManager.getInstance().connectAndTurnOffWifiSoc();
                                     }
                                 }
                             }
                , 10000L);

    }

    /** Backup settings; the same object as backupPreferences. */
    public final BackupPreferences backupSettings = backupPreferences;
    public final long totalSuccessCount;
    public final long successPhotoCount;
    public final long successVideoCount;
    /**
     * The same map object as fileItemsById, so changes through either name are shared.
     */
    public final LinkedHashMap<Integer, FileEntry2> pendingFilesById;
    /** Time of the last battery check in ms; 0 until the first check. */
    public long lastBatteryCheckTime;
    /** Battery level stored when the monitoring last checked it. */
    public static int backupBatteryThreshold;

    /**
     * Forwards the event unchanged; postBackupEvent does the same.
     */
    public static void postEvent(BackupEvent event)
    {
        onBackupProgressChanged(event);
    }

    public static void postBackupEvent(BackupEvent event)
    {
        onBackupProgressChanged(event);
    }

    /**
     * Only writes a debug log.
     */
    public static void showStatusMessage(String msg)
    {
        logMessage(msg);
    }

    /**
     * Posts under id 10001, replacing the foreground notification's content.
     */
    public static void updateNotification(String title, String body)
    {
        showNotification(title, body);
    }

    public final void onNewItemsScanned(int newItemsCount)
    {
        onScanningForNewCameraItemsCompleted(newItemsCount);
    }

    /**
     * Sends a FAILED-status analytics record through reportBackupFailedEvent.
     */
    public final void reportBackupFailure(AnalyticsEvents.AnalyticsCategory category, long itemCount, long successCount, long failureCount, OperationStatus error)
    {
        reportBackupFailedEvent(category, itemCount, successCount, failureCount, error);
    }

    /**
     * Sends the same FAILED-status record as reportBackupFailure, not the success record.
     */
    public final void reportBackupSummary(AnalyticsEvents.AnalyticsCategory category, long itemCount, long successCount, long failureCount, OperationStatus error)
    {
        reportBackupFailedEvent(category, itemCount, successCount, failureCount, error);
    }

    /**
     * The backup settings could not be set up for the request (the storage is not connected), so
     * the request is dropped and the service stops.
     */
    public final void handleSetupFailure(Intent intent)
    {
        timber.log.Timber.Forest.e("handleSetupFailure: " + intent);
        stopServiceIfIdle();
    }
}
