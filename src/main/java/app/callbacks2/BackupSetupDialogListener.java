/*
 * Handles the auto-backup settings dialog. Confirming resets the backup setup state, records that
 * setup was started from this settings screen and opens the permission screen without animation;
 * declining only switches the auto-backup toggle back off.
 */
package app.callbacks2;

import android.content.Intent;

import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.ui.activities.AutoBackupSettingsActivity;
import com.valtalix.ixpandcharger.ui.activities.PermissionActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class BackupSetupDialogListener implements MessageDialog.MessageDialogListener {
    public final AutoBackupSettingsActivity activity;
    public final MessageDialog dialog;

    public BackupSetupDialogListener(AutoBackupSettingsActivity autoBackupSettingsActivity, MessageDialog messageDialog) {
        this.activity = autoBackupSettingsActivity;
        this.dialog = messageDialog;
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onPositiveClick() {
        this.dialog.dismiss();
        AppSettings.setBackupConfigState(AppSettings.BackupConfigState.BACKUP_NOT_CONFIGURED);
        // apply updates the in-memory preferences at once and writes to disk later, so the
        // permission screen opened next can already read the stored trigger source.
        AppSettings.getPreferences().edit().putInt("KEY_BACKUP_SETUP_TRIGGER_SOURCE", Actions.TRIGGER_SOURCE_AUTO_BACKUP_SETTINGS).apply();
        AutoBackupSettingsActivity autoBackupSettingsActivity = this.activity;
        DeviceHelper.startActivityNoAnimation(autoBackupSettingsActivity, new Intent(autoBackupSettingsActivity, PermissionActivity.class));
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onNegativeClick() {
        this.dialog.dismiss();
        // Only the switch is reset here; no stored setting is changed on this path.
        this.activity.binding.autoBackupSwitch.setChecked(false);
    }
}
