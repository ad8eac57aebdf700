package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.backup.OperationStatus;

import app.backup2.MapperEntry;

import base.BaseActivity;

import app.callbacks.ConnectionResultCallback;

import app.callbacks2.DispatchingClickListener;
import app.callbacks2.LocalSignUpFocusListener;

import app.charger.support.DeviceHelper;
import app.charger.support.TokenCipher;

import app.device.DeviceConnectionManager;

import app.listeners.IndexedClickListener;
import app.listeners.IndexedFocusListener;

import logging.Logger;

import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;

import app.tasks.IndexedTask;

import app.ui.binding.PasswordDialogBindingBase;

import com.valtalix.ixpandcharger.R;

import vault.VaultListener;
import vault.VaultManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * This class shows the onboarding screen for setting up a local password
 */
public class LocalSignUpActivity extends BaseActivity {

    /// Default value constant
    public static final int DEFAULT_VALUE = 0;
    /// VaultManager instance
    public VaultManager vaultHandle;

    /// Flag to indicate migration flow
    public boolean isMigrationFlow;
    /// Set Flag if Activity is entered from Restore Flow
    public boolean isRestoreLogin;
    /// Old passphrase passed in through the intent extras
    public String oldPASSCODE;
    /// VaultManager callback
    public ConnectionResultCallback vaultCallback;
    /// Bind Data Binding Variable
    public PasswordDialogBindingBase binding;
    /// isMigrationFlow and isRestoreLogin under the names the confirm button reads
    public boolean isMigrating;
    public boolean isDeviceSetup;

    /**
     * Helper Function to release VaultManager and other connected resources
     */
    public final void releaseVault() {
        // Unlike LocalLoginActivity, this teardown runs in every mode, including restore.
        DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
        if (vaultCallback != null) {
            DeviceConnectionManager.getInstance().removeListener(vaultCallback);
        }
        if (vaultHandle != null) {
            vaultHandle.clearListeners();
        }
        AppSettings.setVaultActive(false);
    }

    /**
     * Helper Function to update sign-up button state based on password input length
     *
     */
    public final void updateSignUpButton(String password) {
        // Six characters is the minimum for the confirm button. A null password would throw here.
        int length = password.length();
        if (length >= 6) {
            binding.confirmButton.setEnabled(true);
            binding.confirmButton.setBackground(getResources().getDrawable(R.drawable.button_rounded));
        } else {
            binding.confirmButton.setEnabled(false);
            binding.confirmButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_disabled));
        }
    }

    /**
     * Helper Function to show the password form and hide the web view layout
     */
    public final void showForm() {
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.webViewLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the connecting spinner and shows the password form again
     */
    public final void hideProgress() {
        showForm();
    }

    /**
     * Registers the local user with the entered password (plain sign-up, no vault password change)
     */
    public final void registerAccount() {
        performSignUp();
    }

    /**
     * Helper function to save the local sign-up state and navigate to the next screen
     */

    public final void performSignUp() {

        // The result of this call is ignored. Setup state is checked again further down.
        showForm();
        AppSettings.isSetupDone();
        Logger.instance.debug("performSignUp : Acme Sign-up Success");
        boolean isUserSkippedLogin = AppSettings.getPreferences().getBoolean("key_is_user_skipped_login", false);
        // Only a plain first-time sign-up that had skipped login clears the skip flag and marks
        // the vault active.
        if (isUserSkippedLogin && !isRestoreLogin && !isMigrationFlow) {
            // Reset isUserSkippedLogin flag
            AppSettings.setVaultActive(true);
            AppSettings.setLoginSkipped(false);
        }
        AppSettings.setSignUpComplete(true);
        AppSettings.setLocalUserEnabled(true);
        AppSettings.setAccountName("");
        AppSettings.setLocalVaultEnabled(true);
        AppSettings.setUserName("local_user");
        AppSettings.setBackupConfigState(AppSettings.BackupConfigState.BACKUP_CONFIGURED);
        // The flag is false during migration and true otherwise.
        androidx.activity.h_2.l("KEY_IS_LOCAL_SIGNUP", !isMigrationFlow);

        // Restore mode only saves the password for the caller and returns RESULT_OK. It does not
        // store the token or the hint.
        if (isRestoreLogin) { // If the user is restoring the password
            EncryptedPrefs.saveRestorePassword(getApplicationContext(), String.valueOf(binding.passwordInput.getText()));
            setResult(RESULT_OK, getIntent());
            finish();
        } else {
            TokenCipher.storeAccessToken(String.valueOf(binding.passwordInput.getText()));
            Context applicationContext = getApplicationContext();
            String passwordHint = String.valueOf(binding.passwordHintInput.getText());
            // Must run before EncryptedPrefs.prefs is used; when init failed, prefs is still null
            // and the hint is not saved.
            EncryptedPrefs.init(applicationContext);
            if (EncryptedPrefs.prefs != null) {
                SharedPreferences.Editor editor = EncryptedPrefs.prefs.edit();
                editor.putString("KEY_PASSWORD_HINT", passwordHint);
                editor.apply();
            }
            Intent intent;
            if (!AppSettings.isSetupDone()) { // If the user is setting up for the first time
                intent = new Intent(this, ProductGuideOptionActivity.class);
            } else { // If the user has already completed setup
                MapperEntry backupEntry = AppSettings.getBackupEntry();
                // Without a backup entry, the vault path and migration flags stay unchanged but
                // navigation still goes to HomeActivity.
                if (backupEntry != null) {
                    AppSettings.setVaultPath(backupEntry.getFolder());
                    AppSettings.setBackupEnabled(true);
                    AppSettings.setMigrationPending(true);
                    AppSettings.setPasscode(null);
                }
                intent = new Intent(this, HomeActivity.class);
                // Clearing the task drops the onboarding screens, so back from Home exits instead
                // of returning here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            DeviceHelper.startActivityNoAnimation(this, intent);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (isMigrationFlow && !isRestoreLogin) {
            releaseVault();
            finish();
        } else if (isRestoreLogin) {
            releaseVault();
            // -13 is a custom result code for a cancelled restore. The caller must check for this
            // exact value.
            setResult(-13, getIntent());
            finish();
        } else{
            DeviceHelper.finishWithoutAnimation(this);
        }

    }

    /**
     * Called when the activity is first created.
     * Binds UI components and sets up visibility and state based on intent extras.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle).  Otherwise it is null.
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_sign_up);

        isMigrationFlow = getIntent().getBooleanExtra("EXTRA_KEY_IS_MIGRATION_FLOW", false);
        isRestoreLogin = getIntent().getBooleanExtra("extra_value_is_restore_login", false);
        isMigrating = isMigrationFlow;
        isDeviceSetup = isRestoreLogin;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            oldPASSCODE = extras.getString("OLD_PASSPHRASE");
        }

        // Starts with the confirm button disabled.
        updateSignUpButton("");
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button updates only once the other field holds 4 or more characters, and it
                // checks only this field's length. Mismatched passwords are not compared here.
                if (androidx.datastore.preferences.protobuf.j_2.b(binding.rePasswordInput) >= 4) { // If the re-entered password is long enough
                    updateSignUpButton(charSequence.toString());
                }
                if (charSequence.length() > 70) {
                    binding.passwordLayout.setError(getString(R.string.str_signup_password_error));
                } else {
                    binding.passwordLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.rePasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Checks both fields for at least 4 characters, then applies the 6-character
                // minimum to the re-entered text.
                if ((androidx.datastore.preferences.protobuf.j_2.b(binding.passwordInput) >= 4) && androidx.datastore.preferences.protobuf.j_2.b(binding.rePasswordInput) >= 4) { // If both password and re-entered password are long enough
                    updateSignUpButton(charSequence.toString());
                }
                // Set error message if the re-entered password exceeds character limit
                if (charSequence.length() > 70) {
                    binding.rePasswordLayout.setError(getString(R.string.str_signup_password_error));
                } else {
                    binding.rePasswordLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.passwordInput.setOnFocusChangeListener(new IndexedFocusListener(1, this));

        binding.rePasswordInput.setOnFocusChangeListener(new LocalSignUpFocusListener(this));

        binding.confirmButton.setOnClickListener(new DispatchingClickListener(5, this));

        binding.cancelButton.setOnClickListener(new IndexedClickListener(6, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseVault();
    }

    public final class VaultSignUpListener implements VaultListener {

        public final CountDownLatch latch;
        public final LocalSignUpActivity activity = LocalSignUpActivity.this;

        public VaultSignUpListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onVaultOpened() {
        }

        @Override
        public void onVaultCreated() {
        }

        @Override
        public void onVaultClosed() {
        }

        @Override
        public void onError(OperationStatus type) {

            releaseVault();
            // Post a Runnable to the UI thread
            runOnUiThread(new SignUpFinishRunnable(this));
        }

        @Override
        public void onVaultRemoved() {
            Logger.tag("LocalLogin").debug("Password changed successfully");
            // A password change creates two new single-thread pools per event, and neither is shut
            // down.
            Executors.newFixedThreadPool(1).submit(new a3.a_2(1));
            Executors.newFixedThreadPool(1).submit(new IndexedTask(11, this));
        }

        /** VaultManager reports the changed password here; it is handled as above. */
        @Override
        public void onPasswordChanged() {
            onVaultRemoved();
        }

        @Override
        public void onConfigChanged() {
            releaseVault();
            // Post a Runnable to the UI thread
            runOnUiThread(new SignUpRetryRunnable(this));

        }
    }
}
