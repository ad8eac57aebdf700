/*
 * Shows a spinner while cloud configuration is fetched, then reveals the content. On every resume
 * the screen resets to the loading state. If the launching intent carries a user email, it builds
 * a password-grant LoginRequest from the email and password extras and hands it, with this
 * activity, to BackupCallback for CloudConfigApiClient.fetchConfigAsync. showContent is the static
 * hook that swaps the loading layout for the data layout.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.cloudconfig.CloudConfigApiClient;
import app.auth.LoginRequest;
import app.ui.binding.ConnectingBindingBase;
import app.callbacks2.DispatchingClickListener;
import scheduling.BackupCallback;
import app.charger.support.DeviceHelper;

public class CheckEmailActivity extends AppCompatActivity {
    public ConnectingBindingBase binding;

    public static final int NO_FLAG = 0;

    public static void showContent(CheckEmailActivity activity) {
        activity.binding.loadingLayout.setVisibility(View.GONE);
        activity.binding.dataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_check_email);

        binding.actionButton.setOnClickListener(new DispatchingClickListener(2, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The reset runs on every resume, so coming back to this screen shows the spinner and
        // starts the fetch again.
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.dataLayout.setVisibility(View.GONE);
        DeviceHelper.initSpinnerWebView(binding.webView);
        // Without the email extra nothing is fetched, and the spinner stays until something else
        // calls showContent. A missing password extra gives a null password.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_KEY_USER_EMAIL")) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(getIntent().getStringExtra("EXTRA_KEY_USER_EMAIL"));
            loginRequest.setPassword(getIntent().getStringExtra("EXTRA_KEY_USER_PASSWORD"));
            loginRequest.usePasswordGrant();
            loginRequest.useDefaultClientId();
            CloudConfigApiClient.fetchConfigAsync(new BackupCallback(this, loginRequest));
        }
    }
}
