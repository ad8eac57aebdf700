/*
 * Runnable that ends the recovery-code check on the token password screen: it shows the verify
 * button again, hides progress, then either moves to local sign-up in migration mode or marks the
 * code as incorrect, depending on isVaultOpened.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import app.charger.support.DeviceHelper;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;

public final class MigrationFlowTask implements Runnable {
    public final LocalTokenPasswordActivity activity;

    public MigrationFlowTask(LocalTokenPasswordActivity localTokenPasswordActivity) {
        this.activity = localTokenPasswordActivity;
    }

    @Override
    public final void run() {
        LocalTokenPasswordActivity localTokenPasswordActivity = this.activity;
        localTokenPasswordActivity.binding.verifyButton.setVisibility(View.VISIBLE);
        localTokenPasswordActivity.binding.progressBar.setVisibility(View.GONE);
        // isVaultOpened serves as the check's result: true moves on, false keeps the user on this
        // screen with the error.
        if (localTokenPasswordActivity.isVaultOpened) {
            Intent intent = new Intent(localTokenPasswordActivity, LocalSignUpActivity.class);
            intent.putExtra("EXTRA_KEY_IS_MIGRATION_FLOW", true);
            // The entered recovery code is passed on as the old passphrase.
            intent.putExtra("OLD_PASSPHRASE", String.valueOf(localTokenPasswordActivity.binding.recoveryCodeInput.getText()));
            // For a restore login, FORWARD_RESULT passes this activity's result duty to the
            // sign-up screen, so the caller gets that screen's result.
            if (localTokenPasswordActivity.isRestoreLogin) {
                intent.putExtra("extra_value_is_restore_login", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            }
            DeviceHelper.startActivityNoAnimation(localTokenPasswordActivity, intent);
            // Finishing right after the start keeps the token screen off the back stack.
            localTokenPasswordActivity.finish();
            return;
        }
        localTokenPasswordActivity.binding.recoveryCodeLayout.setError(localTokenPasswordActivity.getString(R.string.str_incorrect_recovery_code));
    }
}
