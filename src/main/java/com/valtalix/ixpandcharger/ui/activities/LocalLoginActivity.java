/*
 * Asks for the local password of an existing vault. The login button turns on once the field holds
 * six or more characters, input over 70 characters shows an error, and a hint from the saved
 * backup entry can be shown or hidden. VaultLoginListener receives the vault's callbacks. When the
 * vault opens, it sets vaultOpened and submits work on a new executor. When the vault closes or
 * reports an error, it releases the vault and posts LocalLoginResultRunnable to the UI thread.
 * releaseVault also runs from onDestroy.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.backup.OperationStatus;

import app.backup2.MapperEntry;

import base.BaseActivity;

import app.callbacks2.ClickHandler;
import app.callbacks2.ConnectionStateListener;
import app.callbacks2.LocalLoginResultRunnable;

import app.device.DeviceConnectionManager;

import logging.Logger;

import app.prefs.AppSettings;

import app.ui.binding.NetworkPasswordBindingBase;

import com.valtalix.ixpandcharger.R;

import vault.VaultListener;
import vault.VaultManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class LocalLoginActivity extends BaseActivity {

    /**
     * Set in onCreate; updateLoginButton and the listeners read it, so none of them may run before
     * that.
     */
    public NetworkPasswordBindingBase binding;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set true by onVaultOpened and set back to false only on a wrong-key error; other errors
     * leave it unchanged.
     */
    public boolean vaultOpened = false;
    public boolean isRestoreLogin;
    public VaultManager vaultHandle;
    public ConnectionStateListener vaultCallback;
    public String passwordHint = "";

    /**
     * Helper Function to release VaultManager and other connected resources
     */
    public final void releaseVault() {
        // In a restore login nothing is reset, so the onboarding flag, the connection listener and
        // the vault-active setting are left as they are.
        if (!isRestoreLogin) {
            DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
            if (vaultCallback != null) {
                DeviceConnectionManager.getInstance().removeListener(vaultCallback);
            }
            if (vaultHandle != null) {
                vaultHandle.clearListeners();
            }
            AppSettings.setVaultActive(false);
        }
    }

    /**
     * Helper Function to update login button state based on password input length
     *
     */
    public final void updateLoginButton() {
        // The limit is inclusive: five characters keep the button disabled, six enable it.
        int length = androidx.datastore.preferences.protobuf.j_2.b(binding.passwordEdit);
        if (length >= 6) {
            binding.secondaryButton.setEnabled(true);
            binding.secondaryButton.setBackground(getResources().getDrawable(R.drawable.button_rounded));
        } else {
            binding.secondaryButton.setEnabled(false);
            binding.secondaryButton.setBackground(getResources().getDrawable(R.drawable.button_rounded_disabled));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_login);

        updateLoginButton();
        // Fetch intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false when the extra is absent, and isRestoreLogin stays false
            // when there are no extras at all.
            isRestoreLogin = extras.getBoolean("extra_value_is_restore_login");
        }

        binding.secondaryButton.setOnClickListener(new ClickHandler(0, this));

        binding.primaryButton.setOnClickListener(new com.google.android.material.datepicker.r_2(5, this));

        binding.passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButton();
                // The 70-character limit only shows an error; a 71-character password still leaves
                // the login button enabled.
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
        // Hide the password hint button on restore login
        if (isRestoreLogin) {
            binding.tertiaryButton.setVisibility(View.GONE);
        }
        MapperEntry backupEntry = AppSettings.getBackupEntry();
        // A missing entry or a null hint hides the hint button; an empty hint keeps the button
        // visible but clears the message.
        if (backupEntry != null && backupEntry.getHint() != null) {
            passwordHint = backupEntry.getHint();

            if (!passwordHint.isEmpty()) {
                // For a hint "blue", the message reads the str_hint text, a colon, a space, then
                // "blue".
                String hintText = getString(R.string.str_hint) + ": " + passwordHint;
                binding.messageView.setText(hintText);
            } else {
                binding.messageView.setText("");
            }
        } else {
            binding.tertiaryButton.setVisibility(View.GONE);
        }

        // Set the click listener for the tertiary button to toggle the visibility of the password hint
        binding.tertiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches between INVISIBLE and VISIBLE; if the message view is GONE, a tap
                // changes nothing.
                if (binding.messageView.getVisibility() == View.INVISIBLE) {
                    binding.tertiaryButton.setText(getString(R.string.str_login_hide_password_hint));
                    binding.messageView.setVisibility(View.VISIBLE);
                } else if (binding.messageView.getVisibility() == View.VISIBLE) {
                    binding.messageView.setVisibility(View.INVISIBLE);
                    binding.tertiaryButton.setText(R.string.str_login_show_password_hint);
                }
            }
        });
    }

    // Override onDestroy lifecycle method
    @Override
    public final void onDestroy() {
        super.onDestroy();
        releaseVault();
    }

    // Inner class VaultLoginListener
    public final class VaultLoginListener implements VaultListener {

        public final CountDownLatch latch;
        public final LocalLoginActivity activity = LocalLoginActivity.this;

        // Constructor accepting CountDownLatch
        public VaultLoginListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onVaultCreated() {

        }

        @Override
        public void onVaultOpened() {
            // Unlike onError, this callback never counts down the latch.
            vaultOpened = true;
            DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
            Executors.newFixedThreadPool(1).submit(new androidx.activity.d_2(14, this));
        }

        @Override
        public void onVaultClosed() {
            Logger.tag("LocalLogin").debug("Vault Closed");
            // The vault state is reset before the result runnable is queued, so the runnable runs
            // with the listeners already cleared.
            releaseVault();
            runOnUiThread(new LocalLoginResultRunnable(LocalLoginActivity.this));
        }

        @Override
        public void onConfigChanged() {

        }

        @Override
        public void onVaultRemoved() {

        }

        @Override
        public void onError(OperationStatus status) {
            // A null status skips the log but still counts down the latch, releases the vault and
            // posts the result.
            if (status != null) {
                Logger.instance.error("onVaultError : %s", status.name());
                if (status.equals(OperationStatus.VAULT_ERROR_WRONG_KEY)) {
                    vaultOpened = false;
                }
            }
            // Counting down lets any thread waiting on the latch continue; no other callback here
            // does this.
            latch.countDown();
            releaseVault();
            runOnUiThread(new LocalLoginResultRunnable(LocalLoginActivity.this));
        }
    }

}
