/*
 * Chooses the start call by API level, so callers need no version check of their own.
 */
package services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Starts the app's long-running services. From Android O on a service started while the app may
 * be in the background must be started as a foreground service.
 */
public final class ForegroundServices {

    public static void start(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started this way must call startForeground within the system's time limit,
            // or the system stops it with an error.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
