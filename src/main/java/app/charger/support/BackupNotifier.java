/*
 * Turns backup and restore lifecycle events (preparation, progress, pause, failure, cancellation,
 * completion) into Status2 snapshots and publishes them through static LiveData fields. Each event
 * handler builds its text from string resources and the counts it is given, then hands the
 * snapshot to postStatus. postStatus always posts to progressData. When asked to notify, it shows
 * either the ongoing progress notification through BackupService or, for a finished status, a
 * completion notification built here. formatSummary and getFilesCountText choose the summary
 * wording from which counts are zero, and all state is static, so no instance is needed.
 */
package app.charger.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.backup2.BackupState;
import app.backup2.BackupType;
import channels.NotificationChannelBuilder;
import channels.NotificationChannelHelper;
import compat.JobStatusCompat;
import app.prefs.AppSettings;
import base.App2;
import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.OperationStatus;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

import logging.Logger;
import preparation.PreparationInfo;

import java.util.Locale;

public final class BackupNotifier {
    /**
     * Latest Status2 from postStatus; a null is posted when a completion callback was already
     * received or progress data is missing.
     */
    public static final MutableLiveData<Status2> progressData = new MutableLiveData<>();
    public static final MutableLiveData<ChunkPlan> backupProgressData = new MutableLiveData<>();
    /**
     * Set to true at the end of every onBackupCompleted call, whether or not a summary was built.
     */
    public static final MutableLiveData<Boolean> completionData = new MutableLiveData<>();
    /**
     * Set to true only after a contact backup that reported at least one contact.
     */
    public static final MutableLiveData<Boolean> contactsCompletionData = new MutableLiveData<>();
    public static BackupNotifier instance;

    public BackupNotifier() {
        App2.sessionHolder.init();
    }

    /**
     * Picks a format pattern by how many count categories will appear: 1 selects a single-category
     * text, 2 a two-category text, and any other value a three-category text. The partial flag
     * always wins over the file count. fileCount is read only in the single-category, non-partial
     * case, where exactly 1 gives the singular message and anything else, 0 included, gives the
     * plural one. formatSummary fills the pattern's placeholders with count and label pairs.
     */
    public static String getFilesCountText(int count, long fileCount, boolean isPartial) {
        if (count == 1) {
            if (isPartial)
                return App.instance.getApplicationContext().getString(R.string.str_file_backed_up_partial);

            if (fileCount == 1) {
                return App.instance.getApplicationContext().getString(R.string.str_one_file_backed_up);
            }
            return App.instance.getApplicationContext().getString(R.string.str_multiple_file_backed_up);
        } else if (count == 2) {
            if (isPartial)
                return App.instance.getApplicationContext().getString(R.string.str_no_of_media_files_added_partial);
            else
                return App.instance.getApplicationContext().getString(R.string.str_no_of_media_files_added);
        } else {
            if (isPartial)
                return App.instance.getApplicationContext().getString(R.string.str_no_of_all_files_added_partial);
            else
                return App.instance.getApplicationContext().getString(R.string.str_no_of_all_files_added);
        }

    }

    /**
     * Drops zero counts and formats the rest as count-label pairs in first, second, third order.
     * Example: first 3, second 0, third 2 takes the second branch and formats (3, firstLabel, 2,
     * thirdLabel) with the two-category pattern. When all three counts are non-zero, or all three
     * are zero, the final branch uses the three-category pattern with every pair, zeros included.
     */
    public static String formatSummary(
            boolean isPartial,
            long firstCount, String firstLabel,
            long secondCount, String secondLabel,
            long thirdCount, String thirdLabel) {

        if (firstCount == 0 && secondCount != 0 && thirdCount != 0) {
            return String.format(Locale.getDefault(), getFilesCountText(2, 0, isPartial), secondCount, secondLabel, thirdCount, thirdLabel);
        } else if (firstCount != 0 && secondCount == 0 && thirdCount != 0) {
            return String.format(Locale.getDefault(), getFilesCountText(2, 0, isPartial), firstCount, firstLabel, thirdCount, thirdLabel);
        } else if (firstCount != 0 && secondCount != 0 && thirdCount == 0) {
            return String.format(Locale.getDefault(), getFilesCountText(2, 0, isPartial), firstCount, firstLabel, secondCount, secondLabel);
        } else if (firstCount == 0 && secondCount == 0 && thirdCount != 0) {
            return String.format(Locale.getDefault(), getFilesCountText(1, thirdCount, isPartial), thirdCount, thirdLabel);
        } else if (firstCount == 0 && secondCount != 0) {
            return String.format(Locale.getDefault(), getFilesCountText(1, secondCount, isPartial), secondCount, secondLabel);
        } else if (firstCount != 0 && secondCount == 0) {
            return String.format(Locale.getDefault(), getFilesCountText(1, firstCount, isPartial), firstCount, firstLabel);
        } else {
            return String.format(Locale.getDefault(), getFilesCountText(3, 0, isPartial), firstCount, firstLabel, secondCount, secondLabel, thirdCount, thirdLabel);
        }
    }

    /**
     * Builds the end-of-backup summary and posts it as a finished status with notification. A
     * backup counts as partial, with state PAUSED, when info.totalItemsToBeBackedUp exceeds the
     * expected figure. For MEDIA that figure is info.expectedItems; for CONTACT it is photosCount
     * plus videosCount. Example: a MEDIA backup with 120 to back up and 100 expected gives a
     * partial, paused summary.
     */
    public static void onBackupCompleted(BackupType backupType, long contactCount,
                                  BackupService.BackupInfo info, boolean fileBackupFlag) {
        Logger.instance.log("onBackupCompleted : backupType = " + backupType);

        // With a callback already received, a null status goes to progressData and no summary
        // notification is shown; only the completion signal follows.
        if (info.callbackReceived) {
            postStatus(null, false);
            completionData.postValue(true);
            return;
        }

        long photos = info.photosCount;
        long videos = info.videosCount;

        String notificationText;
        boolean isPartial = false;
        BackupState state = BackupState.COMPLETED;
        // Checked before the type branches, so any type with no photos, videos or contacts gets
        // the no-items text and stays COMPLETED.
        if (photos == 0 && videos == 0 && contactCount == 0) {
            isPartial = false;
            notificationText = App.instance.getApplicationContext().getString(R.string.str_backup_no_items);
        } else {
            String photosFormatted = App.instance.getApplicationContext().getString(R.string.str_photos);
            String videosFormatted = App.instance.getApplicationContext().getString(R.string.str_videos);
            String contactsFormatted = App.instance.getApplicationContext().getString(R.string.str_contacts);

            // The singular label is used only for a count of exactly 1; 0 and larger counts use
            // the plural label.
            String photoWord = (photos == 1) ? App.instance.getApplicationContext().getString(R.string.str_photo) : photosFormatted;
            String videoWord = (videos == 1) ? App.instance.getApplicationContext().getString(R.string.str_video) : videosFormatted;
            String contactWord;

            if (backupType == BackupType.MEDIA) {
                long totalItemsToBeBackedUp = info.totalItemsToBeBackedUp;
                Logger.instance.log("onBackupCompleted : BACKUP TYPE = MEDIA, totalItemsToBeBackedUp = %s", totalItemsToBeBackedUp);

                if (totalItemsToBeBackedUp > info.expectedItems) {
                    isPartial = true;
                    state = BackupState.PAUSED;
                    // Passing 0 as the third count keeps contacts out of the media summary, so
                    // formatSummary picks among photos only, videos only, or both.
                    notificationText = formatSummary(true, photos, photoWord, videos, videoWord, 0, "");
                } else {
                    isPartial = false;
                    notificationText = formatSummary(false, photos, photoWord, videos, videoWord, 0, "");
                }

            } else if (backupType == BackupType.CONTACT) {
                long totalItemsToBeBackedUp = info.totalItemsToBeBackedUp;
                Logger.instance.log("onBackupCompleted : BACKUP TYPE = CONTACT, totalItemsToBeBackedUp = %s", totalItemsToBeBackedUp);

                long photo_count = info.photosCount;
                long video_count = info.videosCount;
                Logger.instance.log("onBackupCompleted : BACKUP TYPE = CONTACT, PHOTOS COUNT = " + photo_count
                        + ",  VIDEOS COUNT = " + video_count);

                contactWord = (contactCount == 1) ? App.instance.getApplicationContext().getString(R.string.str_contact) : contactsFormatted;

                if (totalItemsToBeBackedUp > photo_count + video_count) {
                    isPartial = true;
                    state = BackupState.PAUSED;
                    notificationText = formatSummary(true, photos, photoWord, videos, videoWord, contactCount, contactWord);
                } else {
                    isPartial = false;
                    notificationText = formatSummary(false, photos, photoWord, videos, videoWord, contactCount, contactWord);
                }
            } else {
                // Other backup types get no summary text
                notificationText = "";
            }
        }

        // Progress -1 and indeterminate true mark this as a finished status. That sends postStatus
        // down the completion notification path instead of the progress one, and isBackup true
        // selects the backup titles.
        postStatus(new Status2(notificationText, -1, null, true, state,
                true, fileBackupFlag, backupType, isPartial), true);
        completionData.postValue(true);

        if (backupType == BackupType.CONTACT && contactCount > 0)
            contactsCompletionData.postValue(true);
    }

    /**
     * Builds a failure status with state CANCELLED and posts it with notification. MEDIA text
     * depends on which of the photo and video counts are zero, CONTACT text on whether any items
     * were expected, and any other type keeps an empty text. A storage-full error replaces the
     * text with the no-space message and raises a separate memory-full warning; any other error
     * cancels that warning.
     */
    public static void onBackupFailed(BackupService.BackupInfo info, boolean fileBackupFlag) {
        Logger.instance.log("onBackupFailed : backupType = " + info.backupType);

        String notificationText = "";
        BackupState state = BackupState.CANCELLED;
        if (BackupType.MEDIA == info.backupType) {
            long photos = info.photosCount;
            long videos = info.videosCount;

            if (photos == 0 && videos == 0) {
                notificationText = App.instance.getApplicationContext().getString(R.string.unable_to_backup_media);
            } else if (photos == 0) {
                notificationText = App.instance.getApplicationContext()
                        .getString(R.string.media_backup_failed_videos_status, videos);
            } else if (videos == 0) {
                notificationText = App.instance.getApplicationContext()
                        .getString(R.string.media_backup_failed_photos_status, photos);
            } else {
                notificationText = App.instance.getApplicationContext()
                        .getString(R.string.media_backup_failed_media_status, photos, videos);
            }
        } else if (BackupType.CONTACT == info.backupType) {
            if (info.expectedItems == 0) {
                notificationText = App.instance.getApplicationContext()
                        .getString(R.string.unable_to_backup_contacts_generic);
            } else {
                Object[] args = new Object[1];
                // Reports the contacts left over: 50 expected and 42 done gives 8. The difference
                // is narrowed to int for the format argument.
                args[0] = (int) (info.expectedItems - info.contactsDone);
                notificationText = App.instance.getApplicationContext()
                        .getString(R.string.unable_to_backup_contacts, args);
            }
        }

        if (info.errorStatus == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
            notificationText = App.instance.getApplicationContext().getString(R.string.no_space_desc);
            NotificationHelper.show(App.instance.getApplicationContext().getString(R.string.str_warning),
                    App.instance.getApplicationContext().getString(R.string.no_space_desc),
                    NotificationHelper.NotificationType.CHARGER_MEMORY_FULL_NOTIFICATION);
        } else {
            NotificationHelper.cancel(NotificationHelper.NotificationType.CHARGER_MEMORY_FULL_NOTIFICATION);
        }

        // indeterminate true routes this to the completion notification, where the CANCELLED state
        // selects the unable-to-finish title.
        Status2 status = new Status2(notificationText, true, true, info.backupType,
                info.errorStatus, state, true, fileBackupFlag);

        if (info.errorStatus == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
            NotificationHelper.show(App.instance.getApplicationContext().getString(R.string.str_warning),
                    App.instance.getApplicationContext().getString(R.string.no_space_desc),
                    NotificationHelper.NotificationType.CHARGER_MEMORY_FULL_NOTIFICATION);
        } else {
            NotificationHelper.cancel(NotificationHelper.NotificationType.CHARGER_MEMORY_FULL_NOTIFICATION);
        }
        postStatus(status, true);
    }

    /**
     * Reacts only to a disconnected storage location or an unreachable network; every other error
     * posts nothing. The status keeps the state carried by info and is posted with
     * showNotification false, so only progressData observers see it.
     */
    public static void onBackupPaused(BackupService.BackupInfo info, boolean fileBackupFlag) {
        Logger.instance.log("onBackupPaused : error = %s", info.errorStatus.toString());

        if (info.errorStatus == OperationStatus.STORAGE_LOCATION_NOT_CONNECTED
                || info.errorStatus == OperationStatus.NETWORK_NOT_REACHABLE) {
            String notificationText;
            if (AppSettings.isBackupInRange())
                notificationText = App.instance.getApplicationContext().getString(R.string.backup_in_range_resume_message);
            else
                notificationText = App.instance.getApplicationContext().getString(R.string.backup_resume_message);

            postStatus(new Status2(notificationText, false, false, info.backupType,
                    info.errorStatus, info.state, true, fileBackupFlag), false);
        }
    }

    public static void onBackupPrepChanged(BackupType backupType, PreparationInfo progress, boolean fileBackupFlag) {
        int index = progress.index;
        int count = progress.total;
        Log.d("a", "onBackupPrepChanged index = " + index + "/ total = " + count);

        // Integer percentage, truncated toward zero: index 3 of total 8 gives 37. It relies on
        // total being non-zero.
        int progressVal = index * 100 / count;

        String notificationText;
        BackupState state = BackupState.PREPARING;

        // Any type other than MEDIA is reported as a CONTACT preparation, with an index-of-total
        // counter appended to its text.
        if (backupType == BackupType.MEDIA) {
            notificationText = App.instance.getApplicationContext()
                    .getString(R.string.str_preparing_backup);

            // indeterminate false makes postStatus show the ongoing progress notification under
            // the backing-up heading.
            postStatus(new Status2(notificationText, progressVal, null, false, state,
                    true, fileBackupFlag, BackupType.MEDIA, false), true);
        } else {
            notificationText = App.instance.getApplicationContext()
                    .getString(R.string.str_preparing_contacts) + String.format(Locale.getDefault(),
                            App.instance.getApplicationContext()
                                    .getString(R.string.str_backup_progress_count), index, count);

            postStatus(new Status2(notificationText, progressVal, null, false, state,
                    true, fileBackupFlag, BackupType.CONTACT, false), true);
        }
    }

    /**
     * Posts an IN_PROGRESS status for MEDIA or CONTACT backups. The status is null instead when
     * progress is null, when the type is neither, or when a media index has no entry in
     * BackupService.mediaBackupItems. A null status still reaches progressData, but postStatus
     * returns before touching notifications.
     */
    public static void onBackupProgressChanged(BackupType backupType, ChunkPlan progress, int mediaCount, int photoItemCount, boolean fileBackupFlag) {
        Log.d("a", "onBackupProgressChanged");

        Status2 status = null;
        if (progress != null) {
            int progressValue = 0;
            int index = progress.index;

            switch (backupType) {
                case MEDIA:
                    // Media progress counts photoItemCount items as already done ahead of index.
                    // Example: index 5, photoItemCount 10 and mediaCount 60 give 15 * 100 / 60 =
                    // 25.
                    progressValue = (index + photoItemCount) * 100 / mediaCount;
                    break;

                case CONTACT:
                    // Contact progress uses progress.dimensions.width as the total: index 30 of
                    // width 120 gives 25.
                    progressValue = index * 100 / progress.dimensions.width;
                    break;
            }

            // progress.chunk is dereferenced, so a non-null progress must carry a chunk.
            FileEntry2 fileItem = progress.chunk.fileItem;
            if (fileItem != null)
                Log.e("a", "onBackupProgressChanged fileItem = " + fileItem.path);

            if (backupType == BackupType.MEDIA) {
                // The size check guards the get. The media status carries the entry from
                // mediaBackupItems at this index, not the chunk's own file entry.
                if (BackupService.mediaBackupItems.size() > index) {
                    FileEntry2 mediaItem = BackupService.mediaBackupItems.get(index).fileItem;
                    String notificationText = App.instance.getApplicationContext()
                            .getString(R.string.str_media_backup_progress, index + photoItemCount, mediaCount);
                    status = new Status2(notificationText, progressValue, mediaItem, false, BackupState.IN_PROGRESS,
                            true, fileBackupFlag, BackupType.MEDIA, false);
                }
            } else if (backupType == BackupType.CONTACT) {
                String notificationText = App.instance.getApplicationContext()
                        .getString(R.string.str_contacts_backup_progress, index, progress.dimensions.width);
                status = new Status2(notificationText, progressValue, fileItem, false, BackupState.IN_PROGRESS,
                        true, fileBackupFlag, BackupType.CONTACT, false);
            }
        }

        postStatus(status, true);
    }

    /**
     * Posts a PREPARING restore status with no percentage (-1) and isBackup false, so the progress
     * notification takes the restoring heading. Types other than MEDIA and CONTACT post nothing.
     */
    public static void onRestorePrepChanged(BackupType backupType, boolean fileBackupFlag) {
        Log.d("a", "onRestorePrepChanged");

        BackupState state = BackupState.PREPARING;
        if (backupType == BackupType.MEDIA) {
            postStatus(new Status2(App.instance.getApplicationContext().getString(R.string.str_preparing_for_restore), -1, null, false, state,
                    false, fileBackupFlag, BackupType.MEDIA, false), true);

        } else if (backupType == BackupType.CONTACT) {
            postStatus(new Status2(App.instance.getApplicationContext().getString(R.string.str_preparing_for_restore), -1, null, false, state,
                    false, fileBackupFlag, BackupType.CONTACT, false), true);
        }
    }

    /**
     * Shows the completion notification under id 10003 after cancelling the notification under id
     * 10001. The title follows state and isBackup: COMPLETED and PAUSED have their own titles, and
     * every other state, CANCELLED included, gets the unable-to-finish title. Tapping the
     * notification opens LaunchActivity as a launcher start.
     */
    public static void showCompletionNotification(Status2 status) {
        boolean isBackupRunning = BackupService.backupServiceRunning;
        NotificationManager notificationManager =
                (NotificationManager) App.instance.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10001);

        String title;
        if (status.state == BackupState.COMPLETED) {
            if (status.isBackup)
                title = App.instance.getApplicationContext().getString(R.string.str_backup_completed);
            else
                title = App.instance.getApplicationContext().getString(R.string.str_restore_completed);
        } else if (status.state == BackupState.PAUSED) {
            if (status.isBackup)
                title = App.instance.getApplicationContext().getString(R.string.str_backup_paused);
            else
                title = App.instance.getApplicationContext().getString(R.string.str_restore_paused);
        } else {
            if (status.isBackup)
                title = App.instance.getApplicationContext().getString(R.string.str_unable_to_finish);
            else
                title = App.instance.getApplicationContext().getString(R.string.str_unable_to_finish_restore);
        }
        Intent notificationIntent = new Intent(App.instance.getApplicationContext(), LaunchActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int flags;
        // FLAG_IMMUTABLE exists from API 23 on, so older devices get FLAG_UPDATE_CURRENT alone.
        // The fixed request code 1001 with the same intent makes each call update one shared
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        else flags = PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent =
                PendingIntent.getActivity(App.instance.getApplicationContext(), 1001,
                        notificationIntent, flags);

        androidx.core.app.NotificationCompat.Builder notificationBuilder;
        notificationBuilder =
                new androidx.core.app.NotificationCompat.Builder(App.instance.getApplicationContext(),
                        "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_BACKUP_FILE_STATUS");

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = NotificationChannelHelper.createChannel();
            JobStatusCompat.applyChannelSettings(channel);
            NotificationChannelBuilder.applyDefaults(channel);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setVisibility(1);
        notificationBuilder.setSmallIcon(R.mipmap.ic_notification_icon);
        notificationBuilder.setColor(androidx.core.content.ContextCompat.getColor(
                App.instance.getApplicationContext(),
                R.color.colorAccent
        ));
        notificationBuilder.setSound(soundUri);
        androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
        style.bigText(status.text);
        notificationBuilder.setStyle(style);
        notificationBuilder.setContentTitle(title);
        // The fixed id means each new completion replaces the previous one. setOnlyAlertOnce keeps
        // a replacement from sounding again while the earlier one is still showing.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setShowWhen(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setOngoing(false);
        notificationBuilder.setWhen(System.currentTimeMillis());
        Notification notification = notificationBuilder.build();
        notificationManager.notify(10003, notification);
    }

    /**
     * Always posts the status to progressData first, then decides about notifications. postValue
     * hands the value to the main thread, so any thread may call this. When several posts land
     * before the main thread runs, observers see only the last one. A non-indeterminate status
     * updates the progress notification; an indeterminate one shows the completion notification
     * for MEDIA or CONTACT only.
     */
    public static void postStatus(Status2 status, boolean showNotification) {
        Log.e("a", "showBackupProgress");

        progressData.postValue(status);

        if (!showNotification) return;

        if (status == null) return;

        if (!status.indeterminate) {
            String heading;
            if (status.isBackup)
                heading = App.instance.getApplicationContext().getString(R.string.backing_up);
            else
                heading = App.instance.getApplicationContext().getString(R.string.str_restoring);

            BackupService.showNotification(heading, status.text);
        } else {
            if (BackupType.MEDIA == status.backupType) {
                // The suppress setting hides only completed media backups; paused or failed media
                // results and every contact result still notify.
                if (AppSettings.isCompletionSuppressed() &&
                        (status.state == BackupState.COMPLETED && status.isBackup))
                    return;
                showCompletionNotification(status);
            } else if (BackupType.CONTACT == status.backupType) {
                showCompletionNotification(status);
            }
        }
    }

    /**
     * Snapshot of one backup or restore report as posted to progressData. postStatus uses
     * indeterminate to tell finished reports from running ones, and progress -1 means no
     * percentage. The first constructor never sets errorCode, and the second never sets isPartial.
     */
    public static final class Status2 {
        public String text;
        public int progress;
        public FileEntry2 fileItem;
        public boolean indeterminate;
        public boolean showProgress;
        public BackupType backupType = null;
        public OperationStatus errorCode;
        public BackupState state;
        public boolean isBackup;
        public boolean manual;
        public boolean isPartial;

        public Status2() {
            super();
        }

        public Status2(String text, int progress, FileEntry2 fileItem, boolean indeterminate, BackupState state, boolean isBackup, boolean manual, BackupType backupType, boolean isPartial) {
            this.text = text;
            this.progress = progress;
            this.fileItem = fileItem;
            this.indeterminate = indeterminate;
            this.showProgress = false;
            this.state = state;
            this.isBackup = isBackup;
            this.backupType = backupType;
            this.manual = manual;
            this.isPartial = isPartial;
        }

        public Status2(String text, boolean indeterminate, boolean showProgress, BackupType backupType,
                       OperationStatus error,
                       BackupState state, boolean isBackup, boolean manual) {
            this.text = text;
            this.progress = -1;
            this.fileItem = null;
            this.indeterminate = indeterminate;
            this.showProgress = showProgress;
            this.backupType = backupType;
            this.errorCode = error;
            this.state = state;
            this.isBackup = isBackup;
            this.manual = manual;
        }
    }

    /**
     * Cancellation is reported exactly like a failure, with the same CANCELLED state, texts and
     * storage-full handling.
     */
    public static void onBackupCancelled(BackupService.BackupInfo info, boolean fileBackupFlag) {
        onBackupFailed(info, fileBackupFlag);
    }
}
