/*
 * Handles more ActivitiesFragment card taps by actionId. Id 0 hides the private-access card and
 * stores that it was shown, and id 1 asks the system to enable Bluetooth. Id 2 starts a firmware
 * upgrade when no backup is running, and id 3 opens sign-up or a network error screen depending on
 * connectivity. Any other id dismisses the backup config card. Every branch acts through fields
 * and methods of the one fragment passed in.
 */
package app.callbacks3;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.NetworkErrorActivity;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;
import network.ConnectivityHelper;
import logging.Logger;

// Click handler for ActivitiesFragment cards; actionId selects which card action runs.
public final class ActivitiesOptionClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivitiesFragment fragment;

    public ActivitiesOptionClickListener(final ActivitiesFragment fragment, final int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.actionId) {
            case 1: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                try {
                    // The fragment's activity-result callback identifies the outcome of the enable
                    // prompt by request code 20008. The null argument means no options Bundle is
                    // passed.
                    fragment.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 20008, null);
                }
                catch (final SecurityException ex) {
                    // A SecurityException is only logged, and the tap then has no other effect.
                    Logger.logException(ex);
                }
                return;
            }
            case 0: {
                final ActivitiesFragment fragment = this.fragment;
                fragment.privateAccessCard.setVisibility(View.GONE);
                final SharedPreferences.Editor edit = AppSettings.getPreferences().edit();
                edit.putBoolean("KEY_HAS_SHOWN_PRIVATE_ACCESS_UPDATE_CARD", true);
                // Sets KEY_HAS_SHOWN_PRIVATE_ACCESS_UPDATE_CARD to true after the view is already
                // gone; apply writes it asynchronously.
                edit.apply();
                return;
            }
            case 2: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                // The firmware card's upgrade starts only when no backup is running; otherwise a
                // long toast (duration 1) asks the user to wait.
                if (!BackupService.backupServiceRunning) {
                    fragment.startFirmwareUpgrade(true);
                }
                else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.str_pls_wait_for_backup_to_complete), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 3: {
                final ActivitiesFragment fragment = this.fragment;
                final int defaultIndex = ActivitiesFragment.defaultIndex;
                // Connectivity is checked only at tap time. Without a network the user lands on
                // NetworkErrorActivity and does not reach sign-up.
                if (ConnectivityHelper.isNetworkAvailable(fragment.getActivity())) {
                    DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), SignUpActivity.class));
                }
                else {
                    DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), NetworkErrorActivity.class));
                }
                return;
            }
            default: {
                // Uses the same static dismissCard helper that ActivitiesCardClickListener uses
                // for the firmware check card.
                ActivitiesFragment.dismissCard(this.fragment.backupConfigCard);
                return;
            }
        }
    }
}
