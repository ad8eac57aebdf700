/*
 * Handles cloud sign-in and the vault unlock that follows it on the restore path. onCreate reads
 * the restore and skip-check flags and wires the form buttons. It also registers one VaultCallback
 * on the app's vault for the whole lifetime of the screen; that callback doubles as a charger
 * connection listener. Each vault outcome is written to isKeyAccepted, and LoginResultRunnable
 * then runs on the UI thread to act on it. The static helper and showLoginForm post to the UI
 * thread, so worker threads can call them. onDestroy removes both listeners.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import java.util.concurrent.Executors;

import app.backup.OperationStatus;
import app.callbacks2.ActionClickListener;
import app.callbacks2.ClickHandler;
import app.callbacks2.LoginResultRunnable;
import app.charger.support.DeviceHelper;
import app.device.DeviceConnectionManager;
import app.ui.binding.ProfileFormBinding;
import base.App2;
import base.BaseActivity;
import logging.Logger;
import vault.VaultListener;
import vault.VaultManager;

/**
 * Cloud account sign-in. A successful sign-in fetches the account's secret; in restore login mode
 * the secret unlocks the backed-up vault once the charger is connected, otherwise it is handed to
 * the local sign-up screen as the old passphrase.
 */
public class LogInActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public ProfileFormBinding binding;
    /**
     * Set when the vault opened with the fetched secret; LoginResultRunnable reads it.
     */
    public boolean isKeyAccepted;
    public boolean isRestoreLogin;
    /**
     * When set, the email is not compared with the stored account before signing in.
     */
    public boolean skipAccountCheck;
    /**
     * The secret fetched after sign-in.
     */
    public String pendingEmail;
    /**
     * A connection listener that onDestroy removes from DeviceConnectionManager when it is set.
     */
    public DeviceConnectionManager.ConnectionListener loginTask;
    public VaultManager vaultHandle;
    /**
     * One callback for the whole screen, added in onCreate and removed in onDestroy. It is not
     * replaced per attempt.
     */
    public VaultCallback vaultCallback;

    /**
     * Shows a toast for a failed network call.
     */
    public static void showNetworkError(LogInActivity activity) {
        // Posted with runOnUiThread, because a Toast must be shown from the UI thread and callers
        // may be on any thread.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.str_signout_network_error_desc), Toast.LENGTH_LONG).show());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        Bundle extras = getIntent().getExtras();
        // Without extras both flags stay false, which means a normal login with the account check.
        if (extras != null) {
            isRestoreLogin = extras.getBoolean("extra_value_is_restore_login");
            skipAccountCheck = extras.getBoolean("extra_value_skip_account_check");
        }
        vaultHandle = App2.instance.getVault();
        // Registered before any button is wired, so no vault event from a sign-in on this screen
        // can be missed.
        vaultCallback = new VaultCallback(this);
        vaultHandle.listeners.add(vaultCallback);
        binding.loginButton.setOnClickListener(new ActionClickListener(4, this));
        binding.primaryButton.setOnClickListener(new ClickHandler(2, this));
        // The secondary button opens password reset, and a tap on progressLayout opens sign-up.
        // Both keep this screen underneath.
        binding.secondaryButton.setOnClickListener(v -> DeviceHelper.startActivityNoAnimation(this, new Intent(this, PasswordResetActivity.class)));
        binding.progressLayout.setOnClickListener(v -> DeviceHelper.startActivityNoAnimation(this, new Intent(this, SignUpActivity.class)));
    }

    /**
     * Hides the progress view and brings the form back.
     */
    public void showLoginForm() {
        // Posted to the UI thread so that a failure reported on a worker thread can still restore
        // the form.
        runOnUiThread(() -> {
            binding.progressContainer.setVisibility(View.GONE);
            binding.loginButton.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginTask != null) {
            DeviceConnectionManager.getInstance().removeListener(loginTask);
        }
        if (vaultHandle != null) {
            vaultHandle.listeners.remove(vaultCallback);
        }
    }

    /**
     * Hears the outcome of opening the vault with the fetched secret, and reopens it when the
     * charger connection comes back.
     */
    public static final class VaultCallback implements VaultListener, DeviceConnectionManager.ConnectionListener {

        public final LogInActivity activity;

        public VaultCallback(LogInActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted(String status, boolean success) {
            if (success) {
                Executors.newFixedThreadPool(1).submit(new androidx.activity.q_2(13, this));
            }
        }

        @Override
        public void onVaultOpened() {
            // The flag is set first and the runnable posted after, so LoginResultRunnable reads
            // the outcome of this event.
            activity.isKeyAccepted = true;
            activity.runOnUiThread(new LoginResultRunnable(activity));
        }

        @Override
        public void onError(OperationStatus error) {
            Logger.instance.error("LogIn vault error : %s", error);
            // Any vault error counts as the key being refused, and LoginResultRunnable handles
            // both outcomes the same way.
            activity.isKeyAccepted = false;
            activity.runOnUiThread(new LoginResultRunnable(activity));
        }

        /**
         * The remaining vault events do not affect sign-in.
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
