/*
 * Shows and edits the auto-backup preferences kept in AppSettings. refresh runs on every resume:
 * it detaches the switch listeners, copies the stored flags and the live permission states into
 * the views, then attaches listeners that write each later toggle straight back. The main switch
 * goes through onAutoBackupChanged. That either saves the flag and swaps the settings and disabled
 * sections, or, while setup is unfinished, shows a non-cancelable dialog driven by
 * BackupSetupDialogListener. BackupService.backupServiceRunning decides whether the switch or the
 * running-backup note is visible.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.callbacks2.BackupSetupDialogListener;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.ui.binding.AutoBackupSettingsBinding;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import base.BaseActivity;

/**
 * Auto-backup settings: the main switch, which media it takes, and the state of the permissions
 * it needs. Turning it on before backup was ever set up asks to run the setup
 * (BackupSetupDialogListener). While a backup runs the switch is replaced by a note.
 */
public class AutoBackupSettingsActivity extends BaseActivity {

    /**
     * Set once in onCreate; every other method reads its views through it, so none of them may run
     * before onCreate.
     */
    public AutoBackupSettingsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auto_backup_settings);
        // The toolbar becomes the action bar, so its home button reaches onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        }
        // The note shown while a backup runs leads to the app's system settings.
        binding.infoText.setOnClickListener(view -> openAppSettings());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored flags and permissions can change while this screen is in the background (a
        // permission granted in system settings, for example), so everything is read again on each
        // return.
        refresh();
    }

    /** Shows the current switches and permission states. */
    public void refresh() {
        // Listeners are cleared while the stored state is shown, so showing it saves nothing.
        binding.autoBackupSwitch.setOnCheckedChangeListener(null);
        binding.swPhotos.setOnCheckedChangeListener(null);
        binding.swVideos.setOnCheckedChangeListener(null);
        binding.swContacts.setOnCheckedChangeListener(null);

        // Both flags must hold. A stored auto-backup flag of true with setup unfinished still
        // shows the switch off and the sections hidden.
        boolean enabled = AppSettings.isBackupConfigured() && AppSettings.isAutoBackupEnabled();
        // While a backup runs, the switch is hidden but still set below, so it shows the stored
        // state when a later refresh makes it visible again.
        if (BackupService.backupServiceRunning) {
            binding.autoBackupSwitch.setVisibility(View.GONE);
            binding.statusView.setVisibility(View.VISIBLE);
            binding.infoText.setVisibility(View.VISIBLE);
        } else {
            binding.statusView.setVisibility(View.GONE);
            binding.infoText.setVisibility(View.GONE);
            binding.autoBackupSwitch.setVisibility(View.VISIBLE);
        }
        binding.autoBackupSwitch.setChecked(enabled);
        if (enabled) {
            binding.settingsLayout.setVisibility(View.VISIBLE);
            binding.disabledLayout.setVisibility(View.GONE);
        } else {
            hideBackupSections();
        }
        binding.swPhotos.setChecked(AppSettings.isPhotosEnabled());
        binding.swVideos.setChecked(AppSettings.isVideosEnabled());
        binding.swContacts.setChecked(AppSettings.isContactBackupEnabled());
        // Each status is read from the live permission check, not from a stored value, and shows
        // on or off.
        binding.tvPhotosPermissionStatus.setText(getString(DeviceHelper.hasStoragePermission(this) ? R.string.str_on : R.string.str_off));
        binding.tvContactsPermissionStatus.setText(getString(DeviceHelper.hasWriteContactsPermission() ? R.string.str_on : R.string.str_off));

        // Attached only after every setChecked above, so those programmatic changes fire no
        // listener; from here on each user toggle is saved to AppSettings at once.
        binding.autoBackupSwitch.setOnCheckedChangeListener((button, checked) -> onAutoBackupChanged(checked));
        binding.swPhotos.setOnCheckedChangeListener((button, checked) -> AppSettings.setPhotosEnabled(checked));
        binding.swVideos.setOnCheckedChangeListener((button, checked) -> AppSettings.setVideosEnabled(checked));
        binding.swContacts.setOnCheckedChangeListener((button, checked) -> AppSettings.setContactsEnabled(checked));
    }

    /**
     * The main switch moved. Turning it on without a finished setup asks to run the setup first;
     * otherwise the choice is saved and the sections follow it.
     */
    public void onAutoBackupChanged(boolean checked) {
        // Nothing is saved on this path, so the stored flag is untouched and the next refresh
        // shows the switch from the stored state.
        if (checked && !AppSettings.isBackupConfigured()) {
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_auto_backup),
                    getString(R.string.str_allow_auto_backup, getString(R.string.str_photos_videos)),
                    getString(R.string.str_allow),
                    getString(R.string.str_cancel),
                    R.layout.dialog_message_generic);
            dialog.listener = new BackupSetupDialogListener(this, dialog);
            // Back presses and outside taps do not dismiss this dialog.
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "");
            return;
        }
        // Only the main flag is written, so turning it off hides the media choices without
        // clearing the photo, video and contact flags, and they reappear unchanged.
        AppSettings.setAutoBackupEnabled(checked);
        if (checked) {
            binding.settingsLayout.setVisibility(View.VISIBLE);
            binding.disabledLayout.setVisibility(View.GONE);
        } else {
            hideBackupSections();
        }
    }

    /** Auto backup is off: the media choices are hidden and what it would do is explained. */
    public void hideBackupSections() {
        binding.settingsLayout.setVisibility(View.GONE);
        binding.disabledLayout.setVisibility(View.VISIBLE);
    }

    public void openAppSettings() {
        // The settings page is only opened while this screen is not finishing; the package URI
        // points the details page at this app.
        if (!isFinishing()) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so closing also goes through
        // DeviceHelper.finishWithoutAnimation.
        DeviceHelper.finishWithoutAnimation(this);
    }
}
