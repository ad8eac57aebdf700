/*
 * Every alert goes out on one channel. show creates the channel where needed and builds a
 * LaunchActivity intent with two boolean extras taken from the type. It wraps that intent in a
 * PendingIntent whose request code is the type id and posts under the same id. All other show and
 * send methods delegate to show, and the cancel methods withdraw by id, so one id ties a notice,
 * its tap intent and its removal together.
 */
package app.charger.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

/**
 * Posts and withdraws the app's alert notifications, one at a time per type: a new one of a type
 * replaces the old one. Tapping any of them opens LaunchActivity; the firmware update and battery
 * restriction ones carry the extras LaunchActivity looks for.
 */
public final class NotificationHelper {

    /**
     * The same id is used when creating the channel and in every builder.
     */
    public static final String CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_CHANNEL_ALERTS";

    /** Each type is posted under its own notification id. */
    public enum NotificationType {
        /**
         * The ids are distinct, so each type holds its own slot and replaces only its own earlier
         * notice.
         */
        NETWORK_CHANGE_NOTIFICATION(10101),
        LESS_MEMORY_SPACE_NOTIFICATION(10102),
        CHARGER_MEMORY_FULL_NOTIFICATION(10103),
        FIRMWARE_UPDATE_AVAILABLE_NOTIFICATION(10104),
        DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION(10105);

        public final int id;

        NotificationType(int id) {
            this.id = id;
        }
    }

    /** The in-app notices shown from background work; each maps onto its notification type. */
    public enum InAppNotificationType {
        /**
         * Maps to the same id as its notification type, so a post through either path replaces the
         * other.
         */
        DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION(NotificationType.DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION);

        public final NotificationType type;

        InAppNotificationType(NotificationType type) {
            this.type = type;
        }
    }

    private NotificationHelper() {
    }

    public static void show(String title, String text, NotificationType type) {
        // The application context is used, so no activity needs to be alive to post.
        Context context = App.instance.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with the same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings an
        // existing LaunchActivity forward instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Both extras are always present; for LESS_MEMORY_SPACE_NOTIFICATION, for example, both
        // are false.
        intent.putExtra("extra_is_fw_update_available_notification", type == NotificationType.FIRMWARE_UPDATE_AVAILABLE_NOTIFICATION);
        intent.putExtra("extra_is_disable_battery_restrictions_notification", type == NotificationType.DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Request code type.id gives each type its own PendingIntent. With FLAG_UPDATE_CURRENT, a
        // newer post of the same type refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, type.id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_notification_icon);
        builder.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        builder.setContentTitle(title);
        builder.setContentText(text);
        // BigTextStyle lets long text expand past one line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setContentIntent(pendingIntent);
        // A tap dismisses the notice, and onlyAlertOnce keeps later posts under the same id from
        // alerting again while it is still shown.
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        // This is the same id as the PendingIntent request code, so cancel(type) removes exactly
        // this notice.
        notificationManager.notify(type.id, notification);
    }

    public static void showNotification(String title, String text, NotificationType type) {
        show(title, text, type);
    }

    public static void showInAppNotification(String title, String text, NotificationType type) {
        show(title, text, type);
    }

    public static void showInAppNotification(String title, String text, InAppNotificationType type) {
        show(title, text, type.type);
    }

    public static void sendNotificationText(String title, String text, NotificationType type) {
        show(title, text, type);
    }

    /**
     * With no text to show, the notification of this type is withdrawn: a successful connection
     * clears an earlier connection error notice.
     */
    public static void sendNotification(NotificationType type) {
        cancel(type);
    }

    /**
     * Cancelling a type that has nothing posted has no effect.
     */
    public static void cancel(NotificationType type) {
        Context context = App.instance.getApplicationContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(type.id);
    }

    public static void cancelNotification(NotificationType type) {
        cancel(type);
    }
}
