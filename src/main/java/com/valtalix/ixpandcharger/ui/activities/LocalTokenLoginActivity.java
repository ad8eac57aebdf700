/*
 * Collects an email, checks it locally and sends a recovery-code request through the cloud config
 * API. onCreate reads from the launching intent whether this is a restore log-in, then wires the
 * back and continue buttons. requestCode validates the entry, swaps the button for a spinner and
 * passes the request to a TokenLoginCallback that handles the reply. A failed check only sets an
 * error on the input layout and sends nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.auth.UserEmailRequest;
import app.charger.support.DeviceHelper;
import app.cloudconfig.CloudConfigApiClient;
import app.ui.binding.WebEmailBinding;
import base.BaseActivity;

/**
 * Asks for the account email and has a recovery code mailed to it; TokenLoginCallback then opens
 * the screen where the code is entered.
 */
public class LocalTokenLoginActivity extends BaseActivity {

    public WebEmailBinding binding;
    /**
     * False unless the launching intent carries the restore-login extra as true; without extras it
     * keeps its default.
     */
    public boolean isRestoreLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_token_login);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRestoreLogin = extras.getBoolean("extra_value_is_restore_login");
        }
        binding.backButton.setOnClickListener(v -> DeviceHelper.finishWithoutAnimation(this));
        binding.continueButton.setOnClickListener(v -> requestCode());
    }

    /**
     * Checks the email and sends the recovery-code request.
     */
    public void requestCode() {
        String email = binding.emailInput.getText().toString();
        // Clearing the earlier error first means a corrected entry no longer shows the old
        // message.
        binding.emailInputLayout.setError(null);
        // Emptiness is checked before format, so each case gets its own message.
        if (TextUtils.isEmpty(email)) {
            binding.emailInputLayout.setError(getString(R.string.str_pls_enter_email));
            return;
        }
        if (!DeviceHelper.isValidEmail(email)) {
            binding.emailInputLayout.setError(getString(R.string.str_pls_enter_valid_email));
            return;
        }
        // The button stays hidden while the request runs, so a second tap cannot send a duplicate.
        binding.continueButton.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        DeviceHelper.initSpinnerWebView(binding.webView);
        UserEmailRequest request = new UserEmailRequest();
        request.setUserEmail(email);
        // The callback holds this activity and handles the reply.
        CloudConfigApiClient.sendRecoveryCode(request, new TokenLoginCallback(this));
    }
}
