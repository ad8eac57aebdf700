/*
 * Static entry points for the unused-app restriction checks. Availability and the verifier lookup
 * go to PackageManagerCompat, and the per-app check on API 30 and later goes to the platform.
 */
package packagecompat;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PackageManagerCompat;

/**
 * Checks around the system's unused-app restrictions (permissions reset for apps not used for a
 * while).
 */
public final class RestrictionSupport {
    private RestrictionSupport() {
    }

    /** True when the device offers the restrictions at all (API 30+, or a backport verifier). */
    public static boolean isAvailable(PackageManager packageManager) {
        return PackageManagerCompat.areUnusedAppRestrictionsAvailable(packageManager);
    }

    /** Package of the verifier app that carries the backport below API 30, or null. */
    public static String verifierPackage(PackageManager packageManager) {
        return PackageManagerCompat.getPermissionRevocationVerifierApp(packageManager);
    }

    public static final class Api30 {
        private Api30() {
        }

        /** True when the restrictions apply to this app, that is it is not on the allow-list. */
        public static boolean isEnabled(Context context) {
            // isAutoRevokeWhitelisted exists only from API 30, so call this only after a version
            // check. The negation turns an allow-listed app into false.
            return !context.getPackageManager().isAutoRevokeWhitelisted();
        }
    }
}
