/*
 * Checks whether POST_NOTIFICATIONS is granted to the given context.
 */
package app.charger.support;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime notification permission (API 33 and up).
 */
public final class NotificationPermissions {
    private NotificationPermissions() {
    }

    public static boolean isGranted(Context context) {
        // Only reports the current grant state; it never asks the user.
        return ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED;
    }
}
