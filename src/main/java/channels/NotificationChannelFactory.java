/*
 * Builds the notification channel for the backed-up content verification service under a fixed id.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The channel of VerifyPreviousBackedUpContentService's notification (API 26+).
 */
public final class NotificationChannelFactory {

    /**
     * Notifications have to name this id to land in this channel; the system keeps user settings
     * under it.
     */
    public static final String VERIFY_CHANNEL_ID = "com.valtalix.ixpandcharger.VERIFY_PREVIOUS_BACKED_UP_CONTENT";

    private NotificationChannelFactory() {
    }

    public static NotificationChannel create() {
        // The importance shown here is used only when the channel is first created.
        return new NotificationChannel(VERIFY_CHANNEL_ID, "Backup Verification Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
