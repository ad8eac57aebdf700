/*
 * Receives the result of an availability check, and mode decides what happens next. Mode 0
 * forwards the result and the stored first-launch flag to the fragment's onAppUpgradeChecked. Any
 * other mode records the result in App.isCheckingFirmwareUpgrade. Then, while the fragment's
 * activity is alive, it either opens NewUpdateAvailableActivity with request code 1003 or, on a
 * first launch with no update, may start an automatic backup once.
 */
package app.callbacks3;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.NewUpdateAvailableActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import logging.AppLogger;
import app.prefs.AppSettings;
import app.charger.support.BackupTrigger;
import app.charger.support.DeviceHelper;

public final class FirmwareUpgradeCheckCallback implements DeviceHelper.UpgradeCallback {
    public final int mode;

    public final ActivitiesFragment fragment;

    public final boolean isFirstLaunch;

    public FirmwareUpgradeCheckCallback(ActivitiesFragment fragment, boolean isFirstLaunch, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.isFirstLaunch = isFirstLaunch;
    }

    @Override
    public final void onResult(boolean isAvailable) {
        switch (mode) {
            case 0: {
                fragment.onAppUpgradeChecked(isAvailable, isFirstLaunch);
                break;
            }
            default: {
                App.isCheckingFirmwareUpgrade = isAvailable;
                AppLogger.Delegate logger = AppLogger.log;
                logger.debug("onPostExecute() : IS_CHECKING_FIRMWARE_UPGRADE_STATUS = = " + App.isCheckingFirmwareUpgrade);
                // Skipped entirely when the fragment is detached or its activity is finishing, so
                // no screen is started from an activity that is going away.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (isAvailable) {
                        fragment.isUpdateScreenShown = true;
                        Intent intent = new Intent(fragment.getActivity(), NewUpdateAvailableActivity.class);
                        // If the update screen is already in the task, the activities above it are
                        // closed instead of a second copy being stacked on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.startActivityForResult(intent, 1003);
                            // Passing 0 for both animations starts the screen with no transition.
                            activity.overridePendingTransition(0, 0);
                        }
                    } else {
                        logger.debug(androidx.fragment.app.n_2.f("CheckFirmwareUpgradeAvailability: onPostExecute(): isFirstLaunch = ",
                                isFirstLaunch));
                        // All four conditions must hold: first launch, a stored choice other than
                        // LATER, auto-backup on, and no backup triggered yet. The flag is set
                        // before triggering, so a repeated result cannot start a second backup.
                        if (isFirstLaunch && AppSettings.getUpdateChoice() != AppSettings.UpdateChoice.LATER
                                && AppSettings.isAutoBackupEnabled() && !AppSettings.isBackupTriggered()) {
                            AppSettings.setBackupTriggered(true);
                            BackupTrigger.getInstance().trigger(fragment.getActivity());
                        }
                    }
                }
                break;
            }
        }
    }
}
