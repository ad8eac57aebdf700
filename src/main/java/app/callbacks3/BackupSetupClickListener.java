/*
 * Handles backup setup taps from ActivitiesFragment by actionId. Id 0 hides the freed-space card
 * and removes the freed-media-size extra from the activity's intent. Any other id restarts backup
 * setup: it resets the stored backup config state, records Actions.BACKUP_SETUP_TRIGGER as the
 * trigger source and opens PermissionActivity.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.ui.activities.PermissionActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class BackupSetupClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivitiesFragment fragment;

    public BackupSetupClickListener(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            default: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                // The config state is reset first and the trigger source is written next, both
                // before PermissionActivity is started.
                AppSettings.setBackupConfigState(AppSettings.BackupConfigState.BACKUP_NOT_CONFIGURED);
                final int triggerSource = Actions.BACKUP_SETUP_TRIGGER;
                final SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                edit.putInt("KEY_BACKUP_SETUP_TRIGGER_SOURCE", triggerSource);
                edit.apply();
                final Intent intent = new Intent(fragment.getActivity(), PermissionActivity.class);
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), intent);
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                fragment.freedSpaceCard.setVisibility(View.GONE);
                // Removing the extra from the activity's own intent means later reads through
                // getIntent no longer find EXTRA_FREED_UP_MEDIA_SIZE.
                fragment.getActivity().getIntent().removeExtra("EXTRA_FREED_UP_MEDIA_SIZE");
                return;
            }
        }
    }
}
