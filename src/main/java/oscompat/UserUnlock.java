/*
 * Static wrapper over the AndroidX compat check, so callers can test unlock state without version
 * checks of their own.
 */
package oscompat;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/**
 * Whether the user has unlocked the device since boot (false in direct-boot mode).
 */
public final class UserUnlock {
    private UserUnlock() {
    }

    public static boolean isUnlocked(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
