/*
 * Opens the migration flow. onCreate renders the description and a details text with a tappable
 * FAQ link, then chooses what to show. An unfinished app-launch migration gets the start prompt,
 * and a restore login keeps the layout as inflated. Any other case shows the migration info;
 * unless backup was set to LATER, it either starts a device connection with migrationCallback
 * registered, or posts a DispatchRunnable when a local session exists and the info was already
 * seen. onStop drops the listener and records whether it was still registered, and onRestart uses
 * that record to start the connection again.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import base.BaseActivity;

import app.callbacks2.ConnectionStatusListener;

import app.charger.support.DeviceHelper;

import app.device.DeviceConnectionManager;

import app.dispatch.DispatchRunnable;

import listeners.FragmentClickListener;

import app.prefs.AppSettings;

import androidx.core.text.HtmlCompat;

import app.ui.binding.ContentBinding;

import com.valtalix.ixpandcharger.R;

public class LocalStartMigrationActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Set only in the non-restore branch, and true there when a backup entry exists.
     */
    public boolean hasLocalSession;
    // Flag to check if it's a login restore flow
    public boolean isRestoreLogin;


    public boolean migrationInfoAccessed;
    public ContentBinding binding;
    public boolean isAppLaunchMigration;
    /**
     * At most one instance is registered at a time: onCreate removes any earlier one before adding
     * a new one.
     */
    public ConnectionStatusListener migrationCallback;
    /** Whether onStop dropped the listener before the connection called back. */
    public boolean migrationConnectionPending;

    // Function to display start prompt layout
    public final void showStartPrompt() {
        binding.startPromptLayout.setVisibility(View.VISIBLE);
        binding.migrationInfoLayout.setVisibility(View.GONE);
    }

    public final void setContinueEnabled(boolean enable) {
        binding.continueButton.setEnabled(enable);
        // The background follows the enabled state, so a disabled button also looks disabled.
        binding.continueButton.setBackground(enable ? getResources().getDrawable(R.drawable.button_rounded) : getResources().getDrawable(R.drawable.button_rounded_disabled));
    }

    public final void postToUi() {
        // The runnable gets this activity and runs on the UI thread, so it may touch views even
        // when postToUi is called from another thread.
        runOnUiThread(new DispatchRunnable(15, this));
    }


    @Override
    public final void onBackPressed() {
        // Ignore back button press if it's an app launch migration
        if (!isAppLaunchMigration) {
            // During an app-launch migration the back key does nothing, so the user cannot leave
            // this screen that way.
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate the layout using Data Binding
        binding = DataBindingUtil.setContentView(this, R.layout.activity_local_start_migration);
        binding.descriptionText.setText(HtmlCompat.fromHtml(getString(R.string.str_migration_description), DEFAULT_VALUE));

        // Format the detailed description text and add a clickable span
        SpannableString details = new SpannableString(getResources().getString(R.string.str_migration_detailed_description));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getString(R.string.str_migration_faq_url));
                startActivity(new Intent("android.intent.action.VIEW", uri));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super keeps the link colour; only the underline is removed.
                ds.setUnderlineText(false);
            }
        };
        // The FAQ phrase must occur in the description. For "Read more. View our FAQ" and "View
        // our FAQ", start is 11 and end is 23; if the phrase is absent, indexOf returns -1 and
        // setSpan throws.
        int start = getResources().getString(R.string.str_migration_detailed_description).indexOf(getString(R.string.str_view_our_faq));
        int end = getResources().getString(R.string.str_migration_detailed_description).indexOf(getString(R.string.str_view_our_faq)) + getString(R.string.str_view_our_faq).length();
        details.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.detailsText.setText(details);
        // Without LinkMovementMethod, the span would not receive taps.
        binding.detailsText.setMovementMethod(LinkMovementMethod.getInstance());

        // Fetch intent extras
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isRestoreLogin = extras.getBoolean("extra_value_is_restore_login", false);
            isAppLaunchMigration = extras.getBoolean("EXTRA_KEY_IS_APP_LAUNCH_MIGRATION_FLOW", false);
        }
        // This test comes first, so an app-launch migration takes this path even when
        // isRestoreLogin is also set.
        if (isAppLaunchMigration && !AppSettings.isMigrationDone()) {
            setContinueEnabled(false);
            showStartPrompt();
        } else if (!isRestoreLogin) {
            if (AppSettings.getBackupEntry() != null) {
                hasLocalSession = true;
            }
            migrationInfoAccessed = AppSettings.getPreferences().getBoolean("KEY_IS_MIGRATION_INFO_ACCESSED", false);

            setContinueEnabled(false);

            // Initialize migration info layout and web display
            binding.migrationInfoLayout.setVisibility(View.VISIBLE);
            binding.startPromptLayout.setVisibility(View.GONE);
            DeviceHelper.initSpinnerWebView(binding.spinnerWebView);

            // Check backup state and registered backup entry for migration
            if (AppSettings.getBackupState() != AppSettings.BackupState.LATER) {
                // For example, a local session whose info was never viewed still connects; only
                // when both are true does the code skip to postToUi.
                if (!hasLocalSession || !migrationInfoAccessed) {

                    if (migrationCallback != null) {
                        DeviceConnectionManager.getInstance().removeListener(migrationCallback);

                    }
                    migrationCallback = new ConnectionStatusListener(0, this);
                    DeviceConnectionManager.getInstance().addListener(migrationCallback);
                    // Both of these flags are cleared again in onStop.
                    DeviceConnectionManager.getInstance().isOnboardingInProgress = true;
                    AppSettings.setVaultActive(true);
                    AppSettings.setUserName("");
                    DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
                } else if (migrationInfoAccessed && hasLocalSession) {
                    postToUi();
                }

            } else {
                // Backup was postponed: show the start prompt
                showStartPrompt();
                // Choosing LATER also clears the pending-migration setting.
                AppSettings.setMigrationPending(false);
            }
        }
        // Attached in every branch, including restore login.
        binding.continueButton.setOnClickListener(new FragmentClickListener(2, this));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stop listening for connection events
        migrationConnectionPending = DeviceConnectionManager.getInstance().listeners.contains(migrationCallback);
        DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
        if (migrationCallback != null) {
            DeviceConnectionManager.getInstance().removeListener(migrationCallback);
        }
        // Runs on every stop, even when no connection was started.
        AppSettings.setVaultActive(false);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Resumes the connection dropped in onStop before it called back; a result given while
        // stopped is asked for again
        if (migrationConnectionPending) {
            // Restores the same listener and flags as onCreate before connecting again; the
            // pending flag itself is recomputed at the next onStop.
            DeviceConnectionManager.getInstance().addListener(migrationCallback);
            DeviceConnectionManager.getInstance().isOnboardingInProgress = true;
            AppSettings.setVaultActive(true);
            DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
        }
    }
}
