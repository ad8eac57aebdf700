/*
 * Settings screen that lists rows in a RecyclerView and reacts to taps and switch changes.
 * onResume rebuilds every row from AppSettings and the backup service's running flag, so coming
 * back from a sub-screen shows current values. The adapter reports to this activity as both item
 * listener and toggle listener, and rows are told apart only by their title resource. onCreate
 * also counts page views while analytics is disabled.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.ui.binding.RecyclerBinding;

import app.callbacks2.DismissDialogListener;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

import interaction.SettingsAdapter;

import java.util.ArrayList;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.device.Actions;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import storage.ConnectionState;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity implements SettingsAdapter.ItemListener
{
    public RecyclerBinding binding;
    /**
     * Bound by ButterKnife; a click on it calls onBackClick.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * isRestore picks the texts. true gives the unable-to-restore title and a body of two strings
     * joined by a space; false gives the generic charger-not-connected title and text.
     */
    public void showConnectionErrorDialog(boolean isRestore)
    {
        MessageDialog dialog = MessageDialog.newInstance(isRestore ? getString(R.string.unable_to_restore_title) : getString(R.string.str_charger_not_connected_title),
                isRestore ? String.format("%s %s", getString(R.string.to_restore_your_content), getString(R.string.make_sure_you_are_connected)) : getResources().getString(R.string.str_charger_not_connected_desc),
                getResources().getString(android.R.string.ok),
                "",
                R.layout.dialog_message_generic);
        dialog.listener = new DismissDialogListener(dialog);
        dialog.show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.ivBack)
    public void onBackClick()
    {
        onBackPressed();
    }

    /**
     * Holds one row's data. Because this is an inner class, each item holds a reference to this
     * activity.
     */
    public final class SettingItem
    {
        public final int titleRes;
        public final String subtitle, value;
        public final boolean clickable, toggleable;
        /**
         * The only mutable field; onSettingToggled reads it as the switch's new state.
         */
        public boolean checked;
        public final boolean enabled;

        /**
         * Mind the parameter mapping: name becomes subtitle and desc becomes value.
         */
        public SettingItem(int titleRes, String name, boolean clickable, String desc, boolean toggle, boolean isChecked, boolean isEnabled)
        {
            this.titleRes = titleRes;
            this.subtitle = name;
            this.clickable = clickable;
            this.value = desc;
            this.toggleable = toggle;
            this.checked = isChecked;
            this.enabled = isEnabled;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Finishes without animation after the default back handling, matching how sub-screens are
        // opened.
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        ButterKnife.bind(this);
        // Counted only while analytics is off. The count starts at 0, so the first such visit
        // stores 1.
        if(!AppSettings.isAnalyticsEnabled())
        {
            SharedPreferences preferences = AppSettings.getSettingsPreferences();
            int settingsPageViewCount = preferences.getInt("KEY_SETTINGS_PAGE_VIEW_COUNT", 0);
            settingsPageViewCount++;
            SharedPreferences.Editor editor = AppSettings.getSettingsPreferences().edit();
            editor.putInt("KEY_SETTINGS_PAGE_VIEW_COUNT", settingsPageViewCount);
            editor.apply();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<SettingItem> items = new ArrayList<>();
        // Shows Off when backup was deferred, the schedule is disabled or charging-only is off,
        // and On only when none of these hold. Example: not LATER, schedule on and charging-only
        // off gives Off.
        String autoBackup = (AppSettings.getBackupState() == AppSettings.BackupState.LATER || !AppSettings.isScheduleEnabled() || !AppSettings.isChargingOnly()) ? getString(R.string.str_off) : getString(R.string.str_on);
        // Auto backup and restore all are both disabled while BackupService reports that it is
        // running.
        items.add(new SettingItem(R.string.str_auto_backup, "", true, autoBackup, false, false, !BackupService.backupServiceRunning));
        String network = AppSettings.isLocalNetwork() ? AppSettings.getLocalNetworkName() : AppSettings.getDefaultNetworkName();
        // The subtitle is the local network name when local networking is set, and otherwise the
        // default name. The row is disabled only when the network is local and a backup is
        // running.
        items.add(new SettingItem(R.string.str_network, network, true, "", false, false, !AppSettings.isLocalNetwork() || !BackupService.backupServiceRunning));
        items.add(new SettingItem(R.string.str_charger_info, "", true, "", false, false, true));
        items.add(new SettingItem(R.string.str_restore_all_content, "", true, "", false, false, !BackupService.backupServiceRunning));
        boolean isAnalyticsEnabled = AppSettings.isAnalyticsEnabled();

        // Analytics is the one toggleable row, and its switch starts from the stored setting.
        items.add(new SettingItem(R.string.str_analytics, "", false, "", true, isAnalyticsEnabled, true));
        items.add(new SettingItem(R.string.str_permissions, "", false, "", false, false, true));

        // A new adapter on every resume carries the fresh list, and this activity receives both
        // taps and toggles.
        SettingsAdapter settingsAdapter = new SettingsAdapter();
        settingsAdapter.itemListener = this;
        settingsAdapter.items = items;
        settingsAdapter.toggleListener = this;
        binding.recyclerView.setAdapter(settingsAdapter);
    }

    /**
     * A row was tapped: auto backup, network and charger info open their screens; restore all
     * asks the backup service to restore everything while the charger is connected, otherwise it
     * explains that it is not; permissions opens the app's system settings.
     */
    @Override
    public void onSettingClicked(int position, SettingItem item)
    {
        if (item.titleRes == R.string.str_auto_backup) {
            DeviceHelper.startActivityNoAnimation(this, new Intent(this, AutoBackupSettingsActivity.class));
        } else if (item.titleRes == R.string.str_network) {
            DeviceHelper.startActivityNoAnimation(this, new Intent(this, NetworkSettingsActivity.class));
        } else if (item.titleRes == R.string.str_charger_info) {
            DeviceHelper.startActivityNoAnimation(this, new Intent(this, ChargerSettingsActivity.class));
        } else if (item.titleRes == R.string.str_restore_all_content) {
            OS3StorageLocation connection = App.storageLocation;
            // Restore needs the current storage location to be connected; otherwise the restore
            // variant of the dialog is shown.
            if (connection != null && connection.state == ConnectionState.CONNECTED) {
                Intent intent = new Intent(this, BackupService.class);
                intent.setAction(Actions.ACTION_RESTORE_ALL);
                // From Android O the service is started through the helper's foreground path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DeviceHelper.startForegroundServiceSafely(this, intent);
                } else {
                    startService(intent);
                }
            } else {
                showConnectionErrorDialog(true);
            }
        } else if (item.titleRes == R.string.str_permissions) {
            Intent intent = new Intent();
            // The package URI points to this app's own page in system settings.
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /** Only the analytics row has a switch; its new state is saved. */
    @Override
    public void onSettingToggled(int position, SettingItem item)
    {
        if (item.titleRes == R.string.str_analytics) {
            AppSettings.setAnalyticsEnabled(item.checked);
        }
    }
}
