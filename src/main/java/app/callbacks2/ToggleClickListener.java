/*
 * Click listener with two uses, picked by type. Type 0 restores the auto-backup settings screen to
 * its normal layout, with the switch set to the given flag and the settings sections shown or
 * hidden to match. Any other type either requests Bluetooth scan and connect permissions or shows
 * the Bluetooth card in the activities fragment.
 */
package app.callbacks2;

import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.AutoBackupSettingsActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ToggleClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each click repeats the same choice rather than toggling.
     */
    public final boolean enabled;
    public final int type;
    public final Object target;

    public ToggleClickListener(int i, Object obj, boolean z) {
        this.type = i;
        this.target = obj;
        this.enabled = z;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        boolean z = this.enabled;
        Object obj = this.target;
        switch (i) {
            case 0:
                AutoBackupSettingsActivity autoBackupSettingsActivity = (AutoBackupSettingsActivity) obj;
                // The status view and info text are hidden first, so only the switch and the
                // sections below it remain.
                autoBackupSettingsActivity.binding.statusView.setVisibility(View.GONE);
                autoBackupSettingsActivity.binding.infoText.setVisibility(View.GONE);
                autoBackupSettingsActivity.binding.autoBackupSwitch.setVisibility(View.VISIBLE);
                autoBackupSettingsActivity.binding.autoBackupSwitch.setChecked(z);
                if (z) {
                    autoBackupSettingsActivity.binding.settingsLayout.setVisibility(View.VISIBLE);
                    autoBackupSettingsActivity.binding.disabledLayout.setVisibility(View.GONE);
                    return;
                } else {
                    autoBackupSettingsActivity.hideBackupSections();
                    return;
                }
            default:
                ActivitiesFragment activitiesFragment = (ActivitiesFragment) obj;
                int i2 = ActivitiesFragment.defaultIndex;
                if (z) {
                    // Request code 20007 identifies this request in the fragment's permission
                    // result callback.
                    activitiesFragment.requestPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 20007);
                    return;
                } else {
                    activitiesFragment.showBluetoothCard();
                    return;
                }
        }
    }
}
