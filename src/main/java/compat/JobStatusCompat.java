/*
 * Wraps Context.registerReceiver. On API 33 and later it passes the not-exported flag; earlier
 * releases use the two-argument call. Several aliases forward to the same method. In the same way,
 * every channel method ends in configure, which sets public lock-screen visibility only on
 * releases where NotificationChannel exists.
 */
package compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Version-dependent calls for receivers and notification channels.
 *
 * From API 33 a receiver registered at run time must say whether other apps may send to it; the
 * receivers registered through here only take broadcasts from the system or this app, so they are
 * registered not exported (as SystemApiCompat does).
 * The channel calls give a channel the one setting the app's notifications share: they are shown
 * in full on the lock screen (as BackupNotifier's builder asks); anything finer about the
 * channels is not known from the code.
 */
public final class JobStatusCompat {

    private JobStatusCompat() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED and the three-argument overload exist only from API 33, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(context, receiver, filter);
    }

    /** The current sticky intent for the filter, without registering a receiver. */
    public static Intent getStickyIntent(Context context, IntentFilter filter) {
        // With a null receiver the platform registers nothing and returns the last sticky
        // broadcast matching the filter, or null when none has been sent.
        return registerReceiver(context, null, filter);
    }

    public static void configure(NotificationChannel channel) {
        // NotificationChannel and setLockscreenVisibility exist only from API 26, so earlier
        // releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }
    }

    public static void applyChannel(NotificationChannel channel) {
        configure(channel);
    }

    public static void applyChannelSettings(NotificationChannel channel) {
        configure(channel);
    }

    public static void register(NotificationChannel channel) {
        configure(channel);
    }
}
