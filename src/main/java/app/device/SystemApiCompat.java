/*
 * Groups single-call wrappers over framework APIs that older Android releases lack: notification
 * channels, receiver registration with the not-exported flag, audio focus requests, canvas
 * clipping, color mode and WebView safe browsing. None of them holds state. Each method forwards
 * its arguments and returns the framework's result, if any.
 */
package app.device;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.webkit.WebSettings;

import com.valtalix.ixpandcharger.services.TriggerWhenBatteryLevelReachedService;

import android.content.BroadcastReceiver;
import receivers.DeviceReceiver;

public final class SystemApiCompat {

    /**
     * Channel IDs are fixed strings. Android keys channel settings by ID, so changing an ID
     * creates a separate channel.
     */
    public static NotificationChannel createMediaMountChannel() {
        return new NotificationChannel(
                "com.valtalix.mz.NOTIFICATION_CHANNEL_MEDIA_MOUNT",
                "Media Mount Notifications",
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createFirmwareUpgradeChannel(String name) {
        return new NotificationChannel("com.valtalix.ixpandcharger.NOTIFICATION_FIRMWARE_UPGRADE_CHANNEL_ID", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Intent registerBatteryReceiver(TriggerWhenBatteryLevelReachedService service, IntentFilter filter) {
        // With a null receiver nothing is registered, and the call returns the current sticky
        // intent matching the filter, or null if there is none.
        return service.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder(AudioFocusRequest current) {
        return new AudioFocusRequest.Builder(current);
    }

    /**
     * RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps. The
     * three register methods differ only in their parameter types.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerBleReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerDeviceReceiver(Context context, DeviceReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setColorMode(Configuration configuration, int wideColorGamut) {
        // This writes the field directly, so the caller must pass a valid color mode value.
        configuration.colorMode = wideColorGamut;
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static void enableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(true);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }
}
