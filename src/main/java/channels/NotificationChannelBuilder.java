/*
 * Creates the beacon scan channel and offers channel and receiver helpers that forward to
 * JobStatusCompat. Build the channel with create(), pass it to one of the configure helpers, and
 * then register it with the system.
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
 * The beacon scan notification channel, and the shared channel and receiver steps (see
 * JobStatusCompat).
 */
public final class NotificationChannelBuilder {

    /**
     * Notifications have to name this same id to land in the beacon scan channel.
     */
    public static final String BEACON_SCAN_CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_BEACON_SCAN_CHANNEL_ID";

    private NotificationChannelBuilder() {
    }

    /** The channel of BeaconScanServiceOreo's foreground notification (API 26+). */
    public static NotificationChannel create() {
        // IMPORTANCE_DEFAULT counts only when the channel is first created; after that the user's
        // setting is kept.
        return new NotificationChannel(BEACON_SCAN_CHANNEL_ID, "Beacon Scan Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * applyDefaults, applyChannelSettings, apply and finish all make the same
     * JobStatusCompat.configure call, so calling more than one repeats that step.
     */
    public static void applyDefaults(NotificationChannel channel) {
        JobStatusCompat.configure(channel);
    }

    public static void applyChannelSettings(NotificationChannel channel) {
        JobStatusCompat.configure(channel);
    }

    public static void apply(NotificationChannel channel) {
        JobStatusCompat.configure(channel);
    }

    public static void finish(NotificationChannel channel) {
        JobStatusCompat.configure(channel);
    }

    /**
     * Returns whatever JobStatusCompat.registerReceiver gives back, with the arguments unchanged.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return JobStatusCompat.registerReceiver(context, receiver, filter);
    }
}
