/*
 * Creates the backup status channel and forwards the channel configuration and receiver
 * registration to JobStatusCompat. A caller creates the channel, configures it, and registers it
 * with the system.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import compat.JobStatusCompat;

/**
 * The backup status notification channel, and the shared channel and receiver steps (see
 * JobStatusCompat).
 */
public final class NotificationChannelHelper {

    /**
     * BackupNotifier's notifications have to carry this same id to land in this channel.
     */
    public static final String BACKUP_STATUS_CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_BACKUP_FILE_STATUS";

    private NotificationChannelHelper() {
    }

    /** The channel BackupNotifier posts backup results to (API 26+). */
    public static NotificationChannel createChannel() {
        return new NotificationChannel(BACKUP_STATUS_CHANNEL_ID, "Backup Status Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * Same single JobStatusCompat.configure call as NotificationChannelBuilder's helpers.
     */
    public static void configure(NotificationChannel channel) {
        JobStatusCompat.configure(channel);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver, filter and context go through unchanged, and the result comes back as
        // returned.
        return JobStatusCompat.registerReceiver(context, receiver, filter);
    }
}
