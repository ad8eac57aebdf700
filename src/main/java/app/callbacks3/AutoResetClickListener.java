/*
 * Sends the user to the system screen that controls unused-app restrictions for this app, after
 * marking the restrictions banner as handled and hiding it. The intent depends on the Android
 * version: app details settings from API 31, the auto-revoke permissions action on API 30, and
 * that same action aimed at the permission revocation verifier app below 30. The screen is started
 * for a result through the fragment, so the fragment receives the outcome.
 */
package app.callbacks3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.PackageManagerCompat;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import java.util.Objects;

import logging.Logger;

public final class AutoResetClickListener implements View.OnClickListener {
    public final ActivitiesFragment fragment;
    /**
     * Used only in the debug log line, not in choosing the intent.
     */
    public final Integer restrictionStatus;

    public AutoResetClickListener(ActivitiesFragment fragment, Integer restrictionStatus) {
        this.fragment = fragment;
        this.restrictionStatus = restrictionStatus;
    }

    @Override
    public final void onClick(View view) {
        ActivitiesFragment fragment = this.fragment;
        // Set before anything else, so the banner counts as handled even if the code below throws.
        fragment.appRestrictionsHandled = true;
        fragment.appRestrictionsBanner.setVisibility(View.GONE);
        String message = "checkAutoResetEnabled handleRestrictions: appRestrictionsStatus - " + this.restrictionStatus;
        Object[] args = new Object[0];
        Logger.logger.debug(message, args);
        Context applicationContext = App.instance.getApplicationContext();
        String packageName = App.instance.getApplicationContext().getPackageName();
        if (!PackageManagerCompat.areUnusedAppRestrictionsAvailable(applicationContext.getPackageManager())) {
            // A device without unused-app restriction support gets this exception rather than a
            // settings screen.
            throw new UnsupportedOperationException("Unused App Restriction features are not available on this device");
        }
        int sdkInt = Build.VERSION.SDK_INT;
        Intent intent;
        if (sdkInt >= 31) {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.fromParts("package", packageName, null));
        } else {
            intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS")
                    .setData(Uri.fromParts("package", packageName, null));
            // Below API 30 the action is routed to the verifier app; requireNonNull throws if no
            // such app is found.
            if (sdkInt < 30) {
                String verifierPackage = PackageManagerCompat.getPermissionRevocationVerifierApp(applicationContext.getPackageManager());
                Objects.requireNonNull(verifierPackage);
                intent = intent.setPackage(verifierPackage);
            }
        }
        // The fragment receives the result under request code 11111.
        fragment.startActivityForResult(intent, 11111, null);
    }
}
