/*
 * Activity that keeps its content behind a loading pane until backup setup data is present or
 * backup was deferred. When neither holds, it registers a ConnectionStateListener with
 * DeviceConnectionManager, marks onboarding as in progress and starts a connection; that
 * listener's work happens elsewhere. Both onDestroy and resetConnectionState clear the onboarding
 * flag and unregister the listener.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;

import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;

import com.valtalix.ixpandcharger.R;

import app.ui.binding.ConfirmBinding;

import app.callbacks2.ClickHandler;
import app.callbacks2.ConnectionStateListener;

import app.device.DeviceConnectionManager;

import app.backup2.MapperEntry;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

public class ReducePrivateAccessSignupActivity extends androidx.appcompat.app.AppCompatActivity
{
    public static final int NONE_CODE = 0;
    public ConnectionStateListener secureBackupListener;
    public ConfirmBinding binding;


    /**
     * Static helper that undoes what onCreate started: the onboarding flag goes off, the listener
     * is removed if one exists, and then a runnable built from 15 and this activity is posted to
     * the UI thread.
     */
    public static void resetConnectionState(ReducePrivateAccessSignupActivity activity)
    {
        DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
        if (activity.secureBackupListener != null)
        {
            DeviceConnectionManager.getInstance().removeListener(activity.secureBackupListener);
        }
        activity.runOnUiThread(new androidx.activity.q_2(15, activity));
    }

    public void showContentState()
    {
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reduce_private_access_signup);
        Spanned formattedText = HtmlCompat.fromHtml(getString(R.string.str_secure_backup_desc, getString(R.string.str_private_access_note)), HtmlCompat.FROM_HTML_MODE_COMPACT);
        binding.descriptionText.setText(formattedText);
        // Start state: continue is disabled and only the loading pane is visible; the branches
        // below lift this.
        binding.continueButton.setEnabled(false);
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);

        DeviceHelper.initSpinnerWebView(binding.spinnerWebView);
        MapperEntry mapperEntry = AppSettings.getMapperEntry();
        AppSettings.BackupState backupState = AppSettings.getBackupState();

        // Example: with no mapper entry but state LATER, the content is shown and the pending
        // prompt is cleared, yet continue stays disabled because the check below needs the entry.
        if (mapperEntry != null || backupState == AppSettings.BackupState.LATER)
        {
            showContentState();
            AppSettings.setPromptPending(false);
        }
        else
        {
            if (secureBackupListener != null)
            {
                DeviceConnectionManager.getInstance().removeListener(secureBackupListener);
            }
            secureBackupListener = new ConnectionStateListener(1, this);
            DeviceConnectionManager.getInstance().addListener(secureBackupListener);
            // The onboarding flag and the prompt-showing setting are raised before the connection
            // starts; onDestroy lowers both again.
            DeviceConnectionManager.getInstance().isOnboardingInProgress = true;
            AppSettings.setPromptShowing(true);
            DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
        }

        // Only an existing mapper entry enables continue, whichever branch ran above.
        if (mapperEntry != null)
        {
            showContentState();
            binding.continueButton.setEnabled(true);
        }

        binding.acceptButton.setOnClickListener(new ClickHandler(5, this));
        binding.continueButton.setOnClickListener(new com.google.android.material.datepicker.r_2(9, this));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
        if (secureBackupListener != null)
        {
            DeviceConnectionManager.getInstance().removeListener(secureBackupListener);
        }
        AppSettings.setPromptShowing(false);
    }
}
