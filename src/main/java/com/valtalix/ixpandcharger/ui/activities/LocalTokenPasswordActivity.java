/*
 * Checks a recovery code from email against the vault and then hands control to MigrationFlowTask.
 * onCreate reads the restore flag and the address from the intent, takes the app's vault and
 * starts the resend countdown. verifyCode registers a fresh VaultCallback for each attempt and
 * submits work to a single-thread executor. The callback writes the outcome into isVaultOpened
 * before it posts MigrationFlowTask to the UI thread. resendCode asks the cloud API for a new code
 * for tokenEmail and restarts the countdown. onDestroy unregisters the timer, the connection
 * listener and the current callback.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import app.auth.UserEmailRequest;
import app.backup.OperationStatus;
import app.callbacks2.MigrationFlowTask;
import app.callbacks2.ResendCodeTimer;
import app.charger.support.DeviceHelper;
import app.cloudconfig.CloudConfigApiClient;
import app.device.DeviceConnectionManager;
import app.ui.binding.PasswordWebBinding;
import base.App2;
import base.BaseActivity;
import logging.Logger;
import vault.VaultListener;
import vault.VaultManager;

/**
 * Takes the recovery code mailed to the account and tries it as the vault password; when the
 * vault opens, MigrationFlowTask moves on to setting a new local password.
 */
public class LocalTokenPasswordActivity extends BaseActivity {

    public PasswordWebBinding binding;
    public boolean isRestoreLogin;
    /**
     * Set when the vault opened with the entered code; MigrationFlowTask reads it.
     */
    public boolean isVaultOpened;
    /**
     * Address the code is sent to. It stays null when the intent has no extras, and resendCode
     * then passes null to setUserEmail.
     */
    public String tokenEmail;
    public VaultManager vaultHandle;
    /**
     * onDestroy removes this from DeviceConnectionManager only when it is non-null.
     */
    public DeviceConnectionManager.ConnectionListener loginTask;
    /**
     * Callback of the latest verification attempt. verifyCode replaces it on every call and
     * onDestroy unregisters it.
     */
    public VaultCallback vaultCallback;
    /**
     * Countdown before a resend is allowed. It starts in onCreate, starts again on every resend
     * and is cancelled in onDestroy.
     */
    public ResendCodeTimer resendTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_token_password);
        // getExtras() returns null when the intent carries no extras, so both fields then keep
        // their defaults: false and null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRestoreLogin = extras.getBoolean("extra_value_is_restore_login");
            tokenEmail = extras.getString("EXTRA_KEY_TOKEN_EMAIL");
        }
        // The app-wide vault instance. Every attempt registers its listener on this same object.
        vaultHandle = App2.instance.getVault();
        // The code was just sent; resending is allowed once the countdown ends.
        binding.resendCodeText.setEnabled(false);
        resendTimer = new ResendCodeTimer(this);
        resendTimer.start();
        // The close button only ends the screen, without a transition.
        binding.button.setOnClickListener(v -> DeviceHelper.finishWithoutAnimation(this));
        binding.verifyButton.setOnClickListener(v -> verifyCode());
        binding.resendCodeText.setOnClickListener(v -> resendCode());
    }

    /**
     * Mails a new recovery code to the account; TokenPasswordCallback restores the buttons.
     */
    public void resendCode() {
        // Disabled at once, so a second tap cannot send another request while this one is running.
        binding.resendCodeText.setEnabled(false);
        binding.submitButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        UserEmailRequest request = new UserEmailRequest();
        request.setUserEmail(tokenEmail);
        CloudConfigApiClient.sendRecoveryCode(request, new TokenPasswordCallback(this));
        // The countdown restarts on the tap, not when the server answers.
        resendTimer.start();
    }

    /**
     * Opens the vault with the entered code on a worker thread; the listener reports back.
     */
    public void verifyCode() {
        // Clears the error left by a previous wrong code before the new attempt.
        binding.recoveryCodeLayout.setError(null);
        binding.verifyButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        // Reset so that a result from an earlier attempt cannot be read before this attempt
        // reports.
        isVaultOpened = false;
        // The previous attempt's callback goes now: removing it while the vault notifies its
        // listeners would break that loop.
        vaultHandle.listeners.remove(vaultCallback);
        // Each attempt gets its own latch with a count of one, and finish counts it down exactly
        // once.
        vaultCallback = new VaultCallback(this, new CountDownLatch(1));
        vaultHandle.listeners.add(vaultCallback);
        // The task is built from 11 and this attempt's callback. It runs on a new single-thread
        // executor, so the UI thread is not held while the vault works.
        Executors.newFixedThreadPool(1).submit(new androidx.activity.n_2(11, vaultCallback));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (loginTask != null) {
            DeviceConnectionManager.getInstance().removeListener(loginTask);
        }
        // Unregistering the last callback stops the vault from reporting into this destroyed
        // activity.
        if (vaultHandle != null && vaultCallback != null) {
            vaultHandle.listeners.remove(vaultCallback);
        }
    }

    /**
     * Hears the outcome of one attempt to open the vault with the entered code.
     */
    public static final class VaultCallback implements VaultListener {

        public final LocalTokenPasswordActivity activity;
        public final LocalTokenPasswordActivity owner;
        /**
         * The latch of the attempt this callback belongs to, passed in by verifyCode.
         */
        public final CountDownLatch latch;

        public VaultCallback(LocalTokenPasswordActivity activity, CountDownLatch latch) {
            this.activity = activity;
            this.owner = activity;
            this.latch = latch;
        }

        /**
         * Both outcomes end here. The flag is written before MigrationFlowTask is posted, so the
         * task reads this attempt's result. The vault may notify on any thread, hence
         * runOnUiThread.
         */
        private void finish(boolean opened) {
            activity.isVaultOpened = opened;
            latch.countDown();
            activity.runOnUiThread(new MigrationFlowTask(activity));
        }

        @Override
        public void onVaultOpened() {
            finish(true);
        }

        @Override
        public void onError(OperationStatus error) {
            // Any vault error is logged with its status and treated as a rejected code.
            Logger.instance.error("Recovery code vault error : %s", error);
            finish(false);
        }

        /**
         * Other vault events say nothing about the code check and are ignored.
         */
        @Override
        public void onVaultCreated() {
        }

        @Override
        public void onVaultClosed() {
        }

        @Override
        public void onConfigChanged() {
        }

        @Override
        public void onVaultRemoved() {
        }
    }
}
