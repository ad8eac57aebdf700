/*
 * Foreground service that re-indexes content already backed up on the onboarded device storage, so
 * that the app's backup settings match it. A start either begins the device connection process
 * through a RestoreViewModel listener or runs startMediaIndexing with the stored retry count.
 * Media indexing runs first and records its completion in shared preferences; contacts indexing
 * then follows through ContactsBackupListener. Failures raise vaultRetry and stop the service for
 * a later retry. Past the retry limit, ResetBackupRunnable wipes the backup state on a worker
 * thread. Static LiveData fields carry progress and outcomes to observers.
 */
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
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import androidx.core.app.NotificationCompat;

import channels.NotificationChannelBuilder;
import channels.NotificationChannelFactory;

import compat.JobStatusCompat;


import app.backup.BackupPreferences;
import app.backup.OperationStatus;

import app.backup2.MapperEntry;
import app.backup2.MediaType2;

import app.callbacks.RestoreViewModel;

import app.prefs.AppSettings;

import indexing.FileItemRepository;
import indexing.IndexListener;
import indexing.IndexingManager;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

import logging.Logger;

import base.App2;

import storage.StorageLocation;

public class VerifyPreviousBackedUpContentService extends Service {
    /**
     * Loaded in onCreate and also used by ContactsBackupListener and ResetBackupRunnable, which
     * reach it through this field.
     */
    public BackupPreferences prefs;
    /**
     * Current connection listener, kept so that a repeated start can remove the old one before
     * registering a new one.
     */
    public RestoreViewModel wifiListener;
    /**
     * Shared static LiveData that listeners post to from any thread; postValue delivers on the
     * main thread, and if several values are posted before it runs, only the latest arrives.
     */
    public static final MutableLiveData<Integer> progress = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> contactsCompleted = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> vaultRetry = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> resetDone = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> indexingDone = new MutableLiveData<>();
    // Set by the activities screen: a request to open the verify screen, and the states of its
    // verify and previous-content cards.
    public static final MutableLiveData<Boolean> launchRequested = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> verifyStatus = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> previousContentVerified = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> previousContentStatus = new MutableLiveData<>();
    public static final MutableLiveData<Boolean> previousContentFlag = new MutableLiveData<>();
    /**
     * Static flag, true from onStartCommand until onDestroy, readable by other classes without a
     * service instance.
     */
    public static boolean isRunning = false;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Loaded before any start command arrives, since the indexing path in onStartCommand
        // writes backup paths into these preferences.
        prefs = App2.instance.getBackupPreferences();
        prefs.load();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        isRunning = true;
        // A service started with startForegroundService on Android O and later must call
        // startForeground promptly, so the notification is built before any work begins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String text = getString(R.string.str_verifying_title);
            final Intent actIntent = new Intent(this, LaunchActivity.class);
            actIntent.setAction(Intent.ACTION_MAIN);
            actIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 10009 is the same number used as the notification id in
            // startForeground; Android 12 and later require a mutability flag on PendingIntents.
            final PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 10009,
                    actIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.valtalix.ixpandcharger.VERIFY_PREVIOUS_BACKED_UP_CONTENT");
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A channel must be registered with NotificationManager before a notification
                // posted on it can show on Android O and later.
                NotificationChannel notificationChannel = NotificationChannelFactory.create();
                JobStatusCompat.configure(notificationChannel);
                NotificationChannelBuilder.apply(notificationChannel);
                ((NotificationManager) App.instance.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            }
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setVisibility(1);
            notificationBuilder.setSmallIcon(R.mipmap.ic_notification_icon);
            notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(App.instance.getApplicationContext(), R.color.colorAccent));
            notificationBuilder.setSound(soundUri);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText("");
            notificationBuilder.setStyle(style);
            notificationBuilder.setContentTitle(text);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setShowWhen(true);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setWhen(System.currentTimeMillis());
            final Notification notification = notificationBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            startForeground(10009, notification);
        }
        // With the start-connection extra the service waits on the device connection instead of
        // indexing at once; the old listener is removed first so only one stays registered.
        if (intent != null && intent.getBooleanExtra(Actions.EXTRA_START_CONNECTION, false)) {
            if (wifiListener != null) {
                DeviceConnectionManager.getInstance().removeListener(wifiListener);
            }
            wifiListener = new RestoreViewModel(VerifyPreviousBackedUpContentService.this, 0);
            DeviceConnectionManager.getInstance().addListener(wifiListener);
            DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
        } else {
            SharedPreferences sharedPref = AppSettings.getSharedPreferences();
            // Resumes with the persisted retry count, which defaults to 0 on a first run.
            int retryCount = sharedPref.getInt("key_mapper_retry_count", 0);
            startMediaIndexing(retryCount, false);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Chooses between a vault retry, contacts-only indexing and full media-then-contacts indexing
     * for the onboarded storage location; counts above 3 go straight to resetting the backup
     * folder.
     */
    public final void startMediaIndexing(int retryCount, final boolean isInternalRetry) {
        StorageLocation onBoardedOS3StorageLocation = DeviceConnectionManager.getInstance().getOnBoardedOS3StorageLocation();
        final MapperEntry storageInfo = AppSettings.getMapperEntry();
        if (retryCount <= 3) {
            // A secure entry with a locked vault cannot be indexed, so the attempt is counted,
            // vaultRetry asks observers to handle it and the service stops; for example, count 1
            // is stored as 2.
            if (storageInfo.isSecure() && !AppSettings.isVaultUnlocked()) {
                Logger.logger.log("startMediaIndexing VaultError retryCount = %s", retryCount);
                if (retryCount <= 3) {
                    retryCount++;
                    AppSettings.setRetryCount(retryCount);
                    AppSettings.setMediaRetryPending(true);
                    vaultRetry.postValue(true);
                    endService();
                } else {
                    Logger.logger.log("Maximum retry count reached, create new folder");
                    recreateBackupFolder(onBoardedOS3StorageLocation);
                }
            } else {
                // All three backup paths point at the mapper entry's folder before indexing
                // begins.
                prefs.setBackupPath(MediaType2.IMAGES, storageInfo.getFolder());
                prefs.setBackupPath(MediaType2.VIDEO, storageInfo.getFolder());
                prefs.setContactsBackupPath(storageInfo.getFolder());

                final IndexingManager indexer = App2.instance.getIndexingManager();
                SharedPreferences sharedPrefs = AppSettings.getSharedPreferences();
                // True when an earlier run already finished media indexing, as marked by this
                // method's listener or by ContactsBackupListener; in that case only contacts are
                // indexed, with the current count.
                boolean isReady = sharedPrefs.getBoolean("key_mapper_media_processing_done", false);
                if (isReady) {
                    //If media is indexed , start Contact indexing
                    indexer.startContactIndex(onBoardedOS3StorageLocation, new ContactsBackupListener(this, storageInfo, retryCount, false, indexer));
                } else {
                    // Captured as a final copy because the anonymous listener reads it later.
                    final int currentRetryValue = retryCount;
                    IndexListener indexListener = new IndexListener() {
                        @Override
                        public void onComplete(StorageLocation storageLocation) {
                            Logger.logger.log("MediaIndexing onIndexComplete");
                            MapperEntry info = AppSettings.getMapperEntry();
                            if (info.isSecure()) {
                                String folder = info.getFolder();
                                if (!TextUtils.isEmpty(folder)) {
                                    // Keeps the part of the folder before the vault marker text,
                                    // so the folder must contain that text: otherwise indexOf
                                    // returns -1 and substring throws. Example:
                                    // "/Backups/<marker>/x" gives "/Backups/", and dropping the
                                    // leading slash leaves "Backups/".
                                    String tempFolder = folder.substring(0, folder.indexOf("Acme PrivateAccess Vault"));
                                    if (!TextUtils.isEmpty(tempFolder) && tempFolder.startsWith("/")) {
                                        tempFolder = tempFolder.replaceFirst("/", "");
                                    }
                                    AppSettings.setVaultPath(tempFolder);
                                } else {
                                    AppSettings.setVaultPath(folder);
                                }
                                AppSettings.setBackupFolder(folder);
                            } else {
                                AppSettings.setVaultPath(info.getFolder());
                            }
                            prefs.setLastBackedUpPhotoId(info.getLastPartId());
                            prefs.setLastBackedUpVideoId(info.getLastVersionId());
                            BackupService.defaultBackupPath = info.getFolder();

                            prefs.setDestinationToOs3();
                            // The serial is stored only when both the location and its serial are
                            // present; otherwise the earlier value stays.
                            if (storageLocation != null) {
                                String serial = storageLocation.serial;
                                if (serial != null) {
                                    prefs.setSerialNumber(storageLocation.serial);
                                }
                            }

                            //Mark that media backup is done
                            SharedPreferences sharedPref = AppSettings.getSharedPreferences();

                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putBoolean("key_mapper_media_processing_done", true);
                            editor.apply();
                            // A successful media pass resets the count, and contacts indexing
                            // starts at 0 with its own retries.
                            AppSettings.setRetryCount(0);
                            //Start Contact indexing after completion of media indexing
                            indexer.startContactIndex(storageLocation, new ContactsBackupListener(VerifyPreviousBackedUpContentService.this, info, 0, false, indexer));

                        }

                        @Override
                        public void onError(OperationStatus error, StorageLocation storageLocation) {
                            Logger.logger.log("MediaIndexing onIndexError error = %s  retryCount = %s isInternalRetry= %s", error, currentRetryValue, isInternalRetry);
                            int retryValue = currentRetryValue;
                            // Media allows counts 0 to 2 here, one fewer than the entry check
                            // allows. Example: count 0 fails and retries at once internally with
                            // 1, which fails, stores 2 and ends the service. A later start with 2
                            // that fails retries internally at 3, and a failure there takes the
                            // reset branch.
                            if (retryValue < 3) {
                                SharedPreferences prefs = AppSettings.getSharedPreferences();

                                SharedPreferences.Editor editor = prefs.edit();
                                // Clears the done flag so that the next attempt runs media
                                // indexing again instead of skipping to contacts.
                                editor.putBoolean("key_mapper_media_processing_done", false);
                                editor.apply();

                                retryValue = retryValue + 1;
                                //Retry media indexing
                                AppSettings.setRetryCount(retryValue);
                                if (isInternalRetry) {
                                    AppSettings.setMediaRetryPending(true);
                                    vaultRetry.postValue(true);
                                    endService();
                                } else {
                                    //Retry immediately as an internal retry
                                    startMediaIndexing(retryValue, true);
                                }
                            } else {
                                Logger.logger.log("Maximum retry count reached, create new folder");
                                recreateBackupFolder(storageLocation);
                            }
                        }

                        @Override
                        public void onProgress(int indexProgress) {
                            // Media indexing progress uses the same LiveData as contacts progress.
                            progress.postValue(indexProgress);
                        }
                    };

                    // Indexes the existing content on the storage against the mapper entry; the
                    // listener above drives every step after this.
                    indexer.startExistingContentIndex(onBoardedOS3StorageLocation, storageInfo, indexListener);
                }
            }
        } else {
            Logger.logger.log("Maximum retry count reached, create new folder");
            recreateBackupFolder(onBoardedOS3StorageLocation);
        }
    }

    /**
     * Clears the indexed file records, the vault state and the backup paths, ids and pending flags
     * listed below for one storage location. The class is non-static, so it writes through the
     * outer service's prefs.
     */
    public final class ResetBackupRunnable implements Runnable {
        public final StorageLocation storage;

        public ResetBackupRunnable(StorageLocation storage) {
            this.storage = storage;
        }

        @Override
        public final void run() {
            // Runs on the worker thread started by recreateBackupFolder, which keeps the
            // repository and storage manager calls off the caller's thread.
            FileItemRepository repository = App2.instance.fileItemRepositoryProvider.get();
            repository.clearFileItems(storage);

            App2.instance.getDataModule().getStorageManager().clearVaultState(storage);

            // The static default path is cleared so BackupService no longer holds the removed
            // folder.
            BackupService.defaultBackupPath = null;

            prefs.setBackupPath(MediaType2.IMAGES, "");
            prefs.setBackupPath(MediaType2.VIDEO, "");
            prefs.setContactsBackupPath("");
            AppSettings.setVaultPath("");
            AppSettings.setBackupFolder("");
            AppSettings.setBackupPending(false);
            prefs.setLastBackedUpPhotoId(0);
            prefs.setLastBackedUpVideoId(0);
            AppSettings.setMediaRetryPending(false);
            AppSettings.setDestinationPath(null);

            // Completion is posted to the main looper, so resetDone and endService happen on the
            // main thread only after every reset step above has run.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    resetDone.postValue(true);
                    endService();
                }
            });
        }
    }

    /**
     * Runs the reset off the calling thread, which may be an indexing callback, and returns at
     * once; the service stops once the reset posts back.
     */
    public final void recreateBackupFolder(StorageLocation onBoardedOS3StorageLocation) {
        Thread backupThread = new Thread(new ResetBackupRunnable(onBoardedOS3StorageLocation));
        backupThread.start();
    }

    @Override
    public final void onDestroy() {
        // Cleared here rather than in endService, so the flag also drops when the system destroys
        // the service.
        isRunning = false;
        super.onDestroy();
    }

    /**
     * Removes the foreground notification and then stops the service; isRunning changes only when
     * onDestroy follows.
     */
    public final void endService() {
        stopForeground(true);
        stopSelf();
    }

}
