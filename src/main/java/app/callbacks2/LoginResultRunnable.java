/*
 * Ends the login screen in one of two ways. If the key was accepted, it opens local sign-up in
 * migration and restore mode, passing pendingEmail as the old passphrase; otherwise it returns
 * result code -13 with the screen's own intent.
 */
package app.callbacks2;

import android.content.Intent;

import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

public final class LoginResultRunnable implements Runnable {
    public final LogInActivity activity;

    public LoginResultRunnable(LogInActivity logInActivity) {
        this.activity = logInActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LogInActivity logInActivity = this.activity;
        if (logInActivity.isKeyAccepted) {
            Intent intent = new Intent(logInActivity, LocalSignUpActivity.class);
            intent.putExtra("EXTRA_KEY_IS_MIGRATION_FLOW", true);
            intent.putExtra("OLD_PASSPHRASE", logInActivity.pendingEmail);
            intent.putExtra("extra_value_is_restore_login", true);
            // FLAG_ACTIVITY_FORWARD_RESULT hands this screen's caller over to the sign-up screen,
            // so its result goes back to whoever started the login.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            DeviceHelper.startActivityNoAnimation(logInActivity, intent);
            logInActivity.finish();
            return;
        }
        logInActivity.setResult(-13, logInActivity.getIntent());
        logInActivity.finish();
    }
}
