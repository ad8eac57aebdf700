/*
 * Builds the notification channel for the secure backup service under a fixed id.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of SecuringBackUpService's notification (API 26+).
 */
public final class ChannelFactory {

    /**
     * The system keys a channel's user settings by this id, and notifications must name the same
     * id to land in this channel.
     */
    public static final String SECURE_BACKUP_CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_BACKUP_TO_SECURE";

    private ChannelFactory() {
    }

    public static NotificationChannel createBackupChannel() {
        // The importance given here applies only when the channel is first created; later the
        // user's choice wins.
        return new NotificationChannel(SECURE_BACKUP_CHANNEL_ID, "Secure Backup Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
