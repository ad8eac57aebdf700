/*
 * Drives a secure backup session for the connected charger storage and reports its state through
 * notification 10007 and BackupNotifier2. An ACTION_CONNECT start sets backupRunning, goes to the
 * foreground on Android 8 and later, and registers a BackupConnectCallback before starting the
 * device connection. ACTION_RESUME ends a low-battery pause. As the move listener, the service
 * counts finished items, pauses and arms a 30-minute repeating alarm when the battery is low, and
 * retries connection errors. Other errors end the run with a failure summary. BackupTask clears
 * the thumbnail caches and then starts indexing; onBackupComplete posts the completion notice,
 * stops the service and sends a mapper record. The public static flags are visible across the
 * whole process.
 */
package com.valtalix.ixpandcharger.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.backup.BackupPreferences;
import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.OverwritePolicy;
import app.backup.Priority;

import channels.NotificationChannelBuilder;

import app.callbacks.BackupConnectCallback;
import app.callbacks.BatteryUtils;

import channels.ChannelFactory;


import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.receivers.AlarmReceiver;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import base.App2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import compat.JobStatusCompat;

import listeners.OperationListener;

import app.callback2.ProgressListener;

import logging.Logger;

import app.move.MoveOperation;

import androidx.core.app.NotificationCompat;

import app.operation.OperationFactory;

import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;

import app.backup2.MapperEntry;
import app.backup2.BackupState;
import app.backup2.MapperStore;

import app.charger.support.BackupNotifier2;

import app.thumbnail.ThumbnailManager;

import app.transfer.TransferManager;
import storage.StorageLocation;

import vault.VaultManager;

public class SecuringBackUpService extends Service implements OperationListener {

    /**
     * backupRunning is set on ACTION_CONNECT and cleared on completion, on final failure and in
     * onDestroy; backupPaused marks a low-battery pause and is the only condition under which
     * ACTION_RESUME acts.
     */
    public static boolean backupRunning = false;
    public static boolean backupPaused = false;
    @NonNull
    public final TransferManager fileMover = App2.component.transferManager.get();
    public FileEntry2 privateVaultItem;
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;
    public BackupTask backupTask;
    public final ArrayList<FileEntry2> pendingItems = new ArrayList<>();
    public BackupConnectCallback connectionListener;
    public DeviceConnectionManager.ConnectionListener storageListener;
    public final VaultManager storageHelper = App2.component.vaultManager();
    public BackupPreferences backupConfig;
    public MoveOperation backupController;
    public final OperationFactory fileRepository;
    /**
     * onFileMoveSuccess raises successCount and skippedCount; the failure summary in onMoveError
     * combines them with the totals, and retryCount limits the connection retries.
     */
    public int successCount = 0, skippedCount = 0, totalPhotos = 0, totalVideos = 0, failedContactCount = 0, retryCount = 0;
    public boolean serviceActive = false;

    /**
     * Clears the thumbnail cache folders and the thumbnail cache for App.storageLocation on a
     * background thread, then starts dirty indexing from onPostExecute on the main thread.
     */
    public final class BackupTask extends AsyncTask<Void, Void, Void> {
        /**
         * Body text for the completion notification.
         */
        public final String text;

        public BackupTask(String str) {
            text = str;
        }

        /**
         * Shows the completion notice both as system notification 10007 and through
         * BackupNotifier2, stops the service and clears both running flags. It then sends a
         * MapperEntry built from the android id, vault path, device name, last backed-up photo and
         * video ids, last contacts backup date and password hint. The service object stays
         * reachable through the task after stopSelf, so backupConfig can still be read.
         */
        public static void onBackupComplete(BackupTask task) {
            SecuringBackUpService service = task.getService();
            String title = service.getString(R.string.str_backup_completed);
            String text = task.text;
            SecuringBackUpService.showNotification(title, text);
            BackupNotifier2.getInstance().showResult(service.getString(R.string.str_backup_completed), text);
            service.stopSelf();
            AppSettings.setSecureBackupRunning(false);
            SecuringBackUpService.backupRunning = false;
            MapperStore reportClient = App2.component.getMapperStore();
            String androidId = Settings.Secure.getString(App.instance.getApplicationContext().getContentResolver(), "android_id");
            String sessionId = AppSettings.getVaultPath();
            String deviceName = AppSettings.getDeviceName();
            BackupPreferences config = service.backupConfig;
            // Despite their names, these values are the last backed-up photo and video ids from
            // the preferences, not counts.
            int imageCount = config.lastBackedUpPhotoId;
            int videoCount = config.lastBackedUpVideoId;
            Date lastBackupDate = config.lastContactsBackupDate;
            String passwordHint = EncryptedPrefs.getString(App.instance.getApplicationContext(), "KEY_PASSWORD_HINT", "");
            reportClient.updateMapper(new MapperEntry(androidId, sessionId, true, deviceName, imageCount, videoCount, lastBackupDate, passwordHint), App.storageLocation);
        }

        @Override
        public final Void doInBackground(Void... objArr) {
            // The cleanup takes a list of locations, so the current storage location is wrapped in
            // a list of one.
            ArrayList<StorageLocation> arrayList = new ArrayList<>();
            arrayList.add(App.storageLocation);
            new ThumbnailManager().deleteCacheFolders(arrayList);
            AppSettings.setCacheState(AppSettings.CacheState.DIRTY);
            App2.component.thumbnailCache.get().clear(App.storageLocation);
            return null;
        }

        @Override
        public final void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Because onPostExecute runs only after doInBackground returns, indexing starts only
            // once the caches have been cleared.
            App2.component.getIndexer().startDirtyIndexing(App.storageLocation, new ContactsIndexListener(this));
        }

        private SecuringBackUpService getService() {
            return SecuringBackUpService.this;
        }
    }

    public SecuringBackUpService() {
        App2.component.getStorageManager();
        // fileRepository is the OperationFactory taken from the component when the service is
        // constructed.
        fileRepository = App2.component.operationFactory();
    }

    /**
     * Every notice uses id 10007, the same id as the foreground notification, so each call
     * replaces the previous notice instead of adding another.
     */
    public static void showNotification(String title, String text) {
        Notification backupNotification = buildNotification(title, text);
        ((NotificationManager) App.instance.getApplicationContext().getSystemService(NOTIFICATION_SERVICE)).notify(10007, backupNotification);
    }

    public static Notification buildNotification(String title, String text) {


        Intent intent = new Intent(App.instance.getApplicationContext(), LaunchActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notice opens LaunchActivity as a launcher start; with request code 10007 and
        // FLAG_UPDATE_CURRENT, each build reuses and updates the same pending intent, and
        // FLAG_IMMUTABLE is added from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.instance.getApplicationContext(), 10007, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.instance.getApplicationContext(), "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_BACKUP_TO_SECURE");

        Uri ringtoneManager = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Android 8 and later need a channel. createNotificationChannel leaves an existing channel
        // with the same id in place, so calling it on every build keeps the first registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = ChannelFactory.createBackupChannel();
            JobStatusCompat.configure(notificationChannel);
            NotificationChannelBuilder.applyDefaults(notificationChannel);
            NotificationManager notificationManager = (NotificationManager) App.instance.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        builder.setContentIntent(pendingIntent);
        // 1 is NotificationCompat.VISIBILITY_PUBLIC, so the full content is shown on the lock
        // screen.
        builder.setVisibility(1);
        builder.setSmallIcon(R.mipmap.ic_notification_icon);
        builder.setColor(androidx.core.content.ContextCompat.getColor(App.instance.getApplicationContext(), R.color.colorAccent));
        builder.setSound(ringtoneManager);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(text);
        builder.setStyle(bigTextStyle);
        builder.setContentTitle(title);
        // Only the first post with this id plays the sound; later updates, such as progress text,
        // replace the notice silently.
        builder.setOnlyAlertOnce(true);
        builder.setShowWhen(true);
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // Auto-cancel removes the notice when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }

    /**
     * Turns the asynchronous listing into a blocking call. The latch has a count of one, so
     * whichever of onFailure or onBatch comes first releases the waiting thread, which then reads
     * error or files.
     */
    public final class FileListCallback implements ProgressListener {
        public OperationStatus error;
        public CountDownLatch latch;
        public List<FileEntry2> files;

        @Override
        public final void onFailure(OperationStatus operationStatus) {
            error = operationStatus;
            latch.countDown();
        }

        @Override
        public final void onBatch(@NonNull List<FileEntry2> batch) {
            files = batch;
            latch.countDown();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backupConfig = App2.component.backupPreferences();
        // onCreate runs before the first onStartCommand, so the preferences are loaded before any
        // start command or completion step reads backupConfig.
        backupConfig.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the running flag and removes both listeners from the device connection manager,
        // so it no longer calls into this service.
        backupRunning = false;
        serviceActive = false;
        DeviceConnectionManager.getInstance().removeListener(connectionListener);
        DeviceConnectionManager.getInstance().removeListener(storageListener);
    }

    @Override
    public int onStartCommand(final Intent intent, int i, int i2) {
        Logger.INSTANCE.info("SecuringBackUpService onStartCommand intent = " + intent, new Object[0]);

        // A null intent, a null or empty action, and any action other than connect or resume fall
        // through to the default return without doing anything.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Actions.ACTION_CONNECT)) {
                    backupRunning = true;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The foreground notice uses id 10007, so the showNotification call below
                        // replaces its text with the connecting message.
                        startForeground(10007, buildNotification("iXpand charger connected..", ""));
                    }

                    Logger.INSTANCE.info("connectAndProcessRequest: ", new Object[0]);
                    showNotification("Connecting to iXpand charger..", "");
                    // A repeated connect replaces the earlier callback, so only one
                    // BackupConnectCallback from this service is registered at a time.
                    if (connectionListener != null)
                        DeviceConnectionManager.getInstance().removeListener(connectionListener);

                    connectionListener = new BackupConnectCallback(this, intent);
                    DeviceConnectionManager.getInstance().addListener(connectionListener);
                    DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
                } else if (action.equals(Actions.ACTION_RESUME)) {
                    // Resume acts only while the service is paused; it cancels the 30-minute alarm
                    // armed in onFileMoveSuccess and lets the controller continue.
                    if (backupPaused) {
                        backupPaused = false;
                        if (alarmManager != null)
                            alarmManager.cancel(alarmIntent);

                        if (backupController != null)
                            backupController.proceed();
                    }
                }
            }
        }

        return super.onStartCommand(intent, i, i2);
    }


    @Override
    public final void onFileMoveSuccess(int currentIndex, FileEntry2 currentItem) {
        Logger.INSTANCE.debug("onFileMoveSuccess currentIndex %s currentItem %s", currentIndex, currentItem.path);

        // Items are counted by the ordinal of their type: ordinal 0 raises successCount, ordinal 1
        // raises skippedCount, and any other ordinal is not counted.
        switch (currentItem.type.ordinal()) {
            case 0:
                successCount++;
                break;
            case 1:
                skippedCount++;
                break;
        }

        // The battery is checked after every moved item; a level below Actions.MIN_BATTERY_LEVEL
        // pauses the controller, and nothing happens when there is no controller.
        if (BatteryUtils.getCurrentBatteryLevel(this) < Actions.MIN_BATTERY_LEVEL) {
            if (backupController != null) {
                backupController.pause();
                showNotification(getString(R.string.str_backup_paused), getString(R.string.backup_pause_desc));
                BackupNotifier2.getInstance().progress.post(new BackupNotifier2.Progress(App.instance.getApplicationContext().getString(R.string.str_backup_paused), "", 0, null, BackupState.PAUSED));
                backupPaused = true;
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent = new Intent(this, AlarmReceiver.class);
                int flags = 0;
                // From API 31 a pending intent needs a mutability flag; below that, no flags are
                // passed.
                if (Build.VERSION.SDK_INT >= 31) {
                    flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                }
                alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, flags);
                // AlarmReceiver fires at once and then every 30 * 60 * 1000 = 1,800,000 ms, which
                // is 30 minutes, until ACTION_RESUME cancels the alarm.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 30 * 60 * 1000, alarmIntent);
            }
        }
    }

    @Override
    public final void onMoveError(@NonNull OperationStatus operationStatus, @NonNull FileEntry2 currentItem) {
        Logger.INSTANCE.debug("onMoveError %s fileItem %s retryCount %s", operationStatus, currentItem.path, retryCount);
        // An existing target file or folder is overwritten, and the move continues.
        if (operationStatus == OperationStatus.FILE_EXISTS || operationStatus == OperationStatus.FOLDER_EXISTS) {
            backupController.resolve(currentItem, OverwritePolicy.OVERWRITE);
            backupController.proceed();
        } else if (operationStatus == OperationStatus.FILE_SIZE_UNKNOWN || operationStatus == OperationStatus.FILE_SIZE_ZERO || operationStatus == OperationStatus.FILE_NOT_FOUND) {
            backupController.resolve(currentItem, OverwritePolicy.SKIP);
            backupController.proceed();
        } else if (operationStatus == OperationStatus.NETWORK_NOT_REACHABLE || operationStatus == OperationStatus.STORAGE_LOCATION_NOT_CONNECTED || operationStatus == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
            // Connection problems are retried a few times; running out of space fails at once.
            if (operationStatus != OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE && retryCount <= 5) {
                // Retries are allowed while the count is 0 to 5, six in all; after that the
                // failure summary below is shown.
                retryCount++;
                // The retry is posted to the main thread with the item and status, and this call
                // returns without stopping the service.
                new Handler(getMainLooper()).post(new androidx.fragment.app.e_2(3, this, currentItem, operationStatus));
                return;
            }

            // The shortfalls are totals minus counters; for example, totalPhotos 10 and
            // successCount 7 give imageDiffCount 3.
            int imageDiffCount = totalPhotos - successCount;
            int videoDiffCount = totalVideos - failedContactCount;

            String message;
            // With no failed contacts, the message depends on the counts. If nothing was moved or
            // skipped, the generic media message is used. A zero photo shortfall reports only the
            // video number, and a zero video number reports only photos; otherwise both are
            // reported. For example, photos 10/10 and videos 4 give the videos message with 4.
            if (failedContactCount == 0) {
                message = successCount == 0 && skippedCount == 0
                        ? App.instance.getApplicationContext().getString(R.string.unable_to_backup_media)
                        : imageDiffCount == 0 ? App.instance.getApplicationContext().getString(R.string.media_backup_failed_videos_status, videoDiffCount)
                        : videoDiffCount == 0 ? App.instance.getApplicationContext().getString(R.string.media_backup_failed_photos_status, imageDiffCount)
                        : App.instance.getApplicationContext().getString(R.string.media_backup_failed_media_status, imageDiffCount, videoDiffCount);
            } else {
                message = App.instance.getApplicationContext().getString(R.string.unable_to_backup_contacts_generic);
            }
            showNotification(getString(R.string.str_unable_to_finish), message);
            BackupNotifier2.getInstance().showResult(getString(R.string.str_unable_to_finish), message);
            backupRunning = false;
            // The service stops after the failure notice, and onDestroy then removes both
            // listeners.
            stopSelf();
        } else {
            // Any other status ends the securing at once, as a lack of space does.
            onMoveError(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE, currentItem);
        }
    }

    @Override
    public final void onMoveProgress(@NonNull ChunkPlan chunkPlan, @Nullable FileEntry2 fileItem) {
        Logger.INSTANCE.debug("onMoveProgress %s %s", chunkPlan.dimensions, chunkPlan.chunk);
        Logger.INSTANCE.debug("onSecureBackupProgress");
        int current = chunkPlan.index;
        // The percentage uses integer division, so index 3 of width 8 gives 37; width must be
        // non-zero, because integer division by zero throws.
        int progress = current * 100 / chunkPlan.dimensions.width;

        if (fileItem != null)
            Logger.INSTANCE.debug("onSecureBackupProgress fileItem = " + fileItem.path);

        int total = chunkPlan.dimensions.width;
        // The same current/total text goes both to the in-app progress stream and to notification
        // 10007.
        BackupNotifier2.getInstance().progress.post(new BackupNotifier2.Progress(App.instance.getApplicationContext().getString(R.string.str_media_backup_contact_progress, current, total), "", progress, fileItem, BackupState.IN_PROGRESS));

        String title = getString(R.string.backing_up);
        String text = App.instance.getApplicationContext().getString(R.string.str_media_backup_contact_progress, current, total);

        showNotification(title, text);
    }

    /**
     * Walks a folder tree depth-first and blocks for up to 60 s on each listing. Entries with
     * isLocal true are recorded without being descended into: into files at the root level, and
     * into folders below it. All other entries are descended into; at the root they are also added
     * to files. Entries already in a list, compared with equals, are not added again.
     */
    public void collectFilesRecursively(OperationFactory operationFactory, FileEntry2 parent, ArrayList<FileEntry2> files,
                                 ArrayList<FileEntry2> folders, boolean isRootLevel) {

        // A parent that its provider reports as missing is logged and contributes nothing.
        if (!operationFactory.cache.providerFor(parent).exists(parent)) {
            Logger.INSTANCE.debug("prepareRestoreFromFolder %s not exists", parent.path);
            return;
        }

        ArrayList<FileEntry2> safeList = new ArrayList<>();

        CountDownLatch latch = new CountDownLatch(1);
        FileListCallback callback = new FileListCallback();
        callback.latch = latch;
        // The listing runs at CRITICAL priority, and the callback releases the latch on its first
        // batch or failure.
        OperationFactory.createListing(parent, null, callback, Priority.CRITICAL).execute();

        Logger.INSTANCE.verbose("listFilesBlocking request sent parent folder %s", parent.path);

        try {

            // A timeout, an error or an interrupt all leave safeList empty, so that folder adds
            // nothing and the walk carries on.
            if (latch.await(60000, TimeUnit.MILLISECONDS)) {
                if (callback.error == null) {
                    safeList.clear();
                    safeList.addAll(callback.files);
                }
            } else {
                Logger.INSTANCE.info("listFilesBlocking Failed inside latch.await");
            }
        } catch (InterruptedException ignored) {
        }

        for (FileEntry2 wrapper : safeList) {
            if (wrapper.isLocal) {
                if (isRootLevel) {
                    if (!files.contains(wrapper)) {
                        files.add(wrapper);
                    }
                } else {
                    if (!folders.contains(wrapper)) {
                        folders.add(wrapper);
                    }
                }
            } else {
                if (isRootLevel) {
                    // The root entry with this fixed name is kept in privateVaultItem and is
                    // neither added nor walked.
                    if (wrapper.name.equals("Acme PrivateAccess Vault")) {
                        privateVaultItem = wrapper;
                        continue;
                    } else if (!files.contains(wrapper)) {
                        files.add(wrapper);
                    }
                }
                // The recursive call passes isRootLevel as false, so nested entries with isLocal
                // false are walked but not added to files.
                collectFilesRecursively(operationFactory, wrapper, files, folders, false);
            }
        }

    }
}
