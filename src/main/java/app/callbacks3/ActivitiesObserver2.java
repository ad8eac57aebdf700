/*
 * Reacts to LiveData changes for the activities fragment, and the constructor's mode decides which
 * stream an instance handles. Mode 0 receives firmware-upgrade notification strings and turns each
 * one into a card visibility change or an Intent handed to handleFirmwareUpgradeResult. Every
 * other mode receives a pause reason and refreshes the backup or restore pause message. Both paths
 * write straight into fields of the fragment it was built with.
 */
package app.callbacks3;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.device.Actions;
import logging.AppLogger;

public final class ActivitiesObserver2 implements Observer<Object> {
    /**
     * Picks the branch in onChanged: 0 means firmware notifications and any other value means
     * pause reasons, so the observed LiveData must carry the matching type or the cast fails.
     */
    public final int mode;

    public final ActivitiesFragment fragment;

    public ActivitiesObserver2(ActivitiesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object p) {
        switch (mode) {
            case 0: {
                // The cast assumes the observed value is a String; a null message is logged and
                // then ignored.
                String message = (String) p;
                AppLogger.log.debug("Notification message = " + message);
                if (message != null) {
                    // One Intent carries the result for whichever branch hands it on, and branches
                    // that don't use it simply drop it.
                    Intent intent = new Intent();
                    if (message.equals("FIRMWARE_UPGRADE_AVAILABLE")) {
                        fragment.firmwareUpgradeCard.setVisibility(View.VISIBLE);
                        fragment.upgradeButton.setText(fragment.getString(R.string.start_upgrade));
                    } else if (message.equals("FIRMWARE_REBOOT_COMPLETED")) {
                        intent.putExtra("KEY_IS_FIRWARE_UPDATED", true);
                        fragment.handleFirmwareUpgradeResult(intent);
                    } else if (message.equals("FIRMWARE_ALREADY_UPDATED")) {
                        intent.putExtra("KEY_IS_FIRWARE_UPDATED", true);
                        intent.putExtra("KEY_IS_FIRWARE_UPDATED_BY_OTHER_HOST", true);
                        fragment.handleFirmwareUpgradeResult(intent);
                    } else if (!message.equals("FIRMWARE_DOWNLOAD_FAILED") && !message.equals("FIRMWARE_UPLOAD_FAILED")
                            && !message.equals("FIRMWARE_UPLOAD_FAILED_FILE_NOT_FOUND")
                            && !message.equals("FIRMWARE_UPDATE_FAILED")) {
                        // The four failure strings skip this branch and reach the else below; any
                        // other message does nothing unless it is the card-removal one.
                        if (message.equals("REMOVE_FIRMWARE_UPGRADE_CARD")) {
                            // Setting the shared event to null means an observer attached later
                            // receives null, which the null check above ignores, rather than a
                            // replay of this message.
                            FirmwareUpgradeService.upgradeEvents.setValue(null);
                            fragment.firmwareUpgradeCard.setVisibility(View.GONE);
                        }
                    } else {
                        // Reached only for the four failure strings; for example,
                        // FIRMWARE_UPLOAD_FAILED yields an Intent with KEY_IS_FIRWARE_UPDATED
                        // false and ERROR set to that same string.
                        intent.putExtra("KEY_IS_FIRWARE_UPDATED", false);
                        intent.putExtra("ERROR", message);
                        fragment.handleFirmwareUpgradeResult(intent);
                        // Cleared after reporting so a later observer does not receive the same
                        // failure again.
                        FirmwareUpgradeService.upgradeEvents.setValue(null);
                    }
                }
                break;
            }
            default: {
                Actions.PauseReason reason = (Actions.PauseReason) p;
                if (BackupService.restoreInProgress) {
                    fragment.viewModel.pauseMessage = fragment.getResources().getString(R.string.str_restore_paused);
                } else {
                    fragment.viewModel.pauseMessage = fragment.getResources().getString(R.string.str_backup_paused);
                }
                // The pause message above is set for every reason, including NO_PAUSE, but the
                // pause state is pushed to the fragment only for other reasons.
                if (reason != Actions.PauseReason.NO_PAUSE) {
                    fragment.updateBackupPauseState(null, reason);
                }
                break;
            }
        }
    }
}
