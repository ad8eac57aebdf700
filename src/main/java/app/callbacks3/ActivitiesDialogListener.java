/*
 * Reacts to the two buttons of a message dialog on the activities screen. Either button first
 * resets the fragment's controller with updateState(false, false).
 */
package app.callbacks3;

import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

public final class ActivitiesDialogListener implements MessageDialog.DialogListener {
    public final ActivitiesFragment activitiesFragment;

    public ActivitiesDialogListener(ActivitiesFragment activitiesFragment) {
        this.activitiesFragment = activitiesFragment;
    }

    @Override
    public final void onConfirm() {
        ActivitiesFragment fragment = this.activitiesFragment;
        fragment.controller.updateState(false, false);
        // The backup flag is read at the moment of confirmation. While a backup runs, confirming
        // only shows a long wait toast and does not show the activities later.
        if (!BackupService.backupServiceRunning) {
            fragment.showActivities(true);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.str_pls_wait_for_backup_to_complete), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCancel() {
        this.activitiesFragment.controller.updateState(false, false);
    }
}
