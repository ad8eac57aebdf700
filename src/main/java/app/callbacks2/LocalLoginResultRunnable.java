/*
 * Touches views, so it must run on the UI thread. It first swaps the content layout for the root
 * layout, then either returns RESULT_OK with the entered password or sets an error.
 */
package app.callbacks2;

import android.app.Activity;
import android.view.View;

import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;

/**
 * Shows the outcome of a local login on the UI thread: an opened vault (or a restore login, whose
 * caller opens the vault itself with the entered password) closes the screen with RESULT_OK,
 * anything else brings the form back with an error on the password field.
 */
public final class LocalLoginResultRunnable implements Runnable {
    public final LocalLoginActivity activity;

    public LocalLoginResultRunnable(LocalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LocalLoginActivity activity = this.activity;
        activity.binding.contentLayout.setVisibility(View.GONE);
        activity.binding.rootLayout.setVisibility(View.VISIBLE);
        if (activity.vaultOpened || activity.isRestoreLogin) {
            // The password goes back to the caller as the OLD_PASSPHRASE extra on the activity's
            // own intent, read from the field as a string.
            activity.getIntent().putExtra("OLD_PASSPHRASE", String.valueOf(activity.binding.passwordEdit.getText()));
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            DeviceHelper.finishWithoutAnimation(activity);
            return;
        }
        // The screen stays open in this case, so the user can enter the password again.
        activity.binding.passwordLayout.setError(activity.getString(R.string.str_invaild_credentials));
    }
}
