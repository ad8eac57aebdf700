/*
 * Every check is static and uses the app-wide context from App2, not the instance's context field.
 * hasStoragePermissions needs both read and write access, and hasPermission and isGranted are
 * other names for it.
 */
package app.backup3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import base.App2;

/**
 * Whether the app may read and write the phone's media files. From API 33 that is the media
 * image and video permissions, before it the external storage permissions.
 */
public final class PermissionChecker {

    /** Context the permissions are checked against when an instance is passed around. */
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    static boolean granted(String permission) {
        // checkSelfPermission takes the permission name as a string, so these literals must match
        // the platform names exactly.
        Context context = App2.component.context();
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // Both the image and the video permission must be granted; if either is missing, read
            // access is reported as absent.
            return granted("android.permission.READ_MEDIA_IMAGES") && granted("android.permission.READ_MEDIA_VIDEO");
        }
        return granted("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static boolean hasWritePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 there is no separate write permission check here, so write access is the
            // same as the media read grant.
            return hasReadPermission();
        }
        return granted("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public static boolean hasStoragePermissions() {
        return hasReadPermission() && hasWritePermission();
    }

    public static boolean hasPermission() {
        return hasStoragePermissions();
    }

    public static boolean isGranted() {
        return hasStoragePermissions();
    }
}
