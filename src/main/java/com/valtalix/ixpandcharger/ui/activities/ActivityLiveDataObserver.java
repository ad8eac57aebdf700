/*
 * Turns LiveData updates into screen changes, picking one of several branches by the integer type
 * given at construction and casting the stored owner to the class that branch expects. Type 0
 * takes a Boolean connection state and, during a restore, either starts the restore service or
 * clears the restore state. Type 1 takes a restore status and redraws the restore progress area of
 * a MediaViewerActivity. Type 2 reacts only to true, and any other type hands the value to a
 * PhotosFragment as a backup status.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import app.device.Actions;
import logging.Logger;
import app.prefs.AppSettings;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import java.io.File;

public final class ActivityLiveDataObserver implements Observer {
    public final Object activity;
    /**
     * Chooses the branch in onChanged; the owner passed with it must match the class that branch
     * casts to, or the cast throws.
     */
    public final int type;

	public ActivityLiveDataObserver(int type,Object object) {
        this.type =type;
		this.activity = object;
	}

	@Override
	public final void onChanged(Object observer) {
	    if(type==0) {
            ChooseProfileActivity chooseProfileActivity = (ChooseProfileActivity) this.activity;
            Boolean connected = (Boolean) observer;
            // A connection change means nothing to this screen unless a restore was started;
            // otherwise the value is ignored.
            if (BackupService.restoreInProgress) {
                if (connected) {
                    chooseProfileActivity.mProgressBar.setVisibility(View.GONE);
                    // An empty or null pending path means there is nothing queued, so only the
                    // progress bar is hidden.
                    if (!TextUtils.isEmpty(chooseProfileActivity.pendingRestorePath)) {
                        chooseProfileActivity.prepareRestore();
                        String folder = chooseProfileActivity.pendingRestorePath;
                        Intent intent = new Intent(chooseProfileActivity, BackupService.class);
                        intent.setAction(Actions.ACTION_RESTORE);
                        // The folder is passed with a trailing separator, e.g. a pending path of
                        // Backups/Alpha is sent as Backups/Alpha/.
                        intent.putExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION", folder + File.separator);
                        // From API 26 on, the service is started through the foreground-service
                        // helper; older releases use a plain startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            DeviceHelper.startForegroundService(chooseProfileActivity, intent);
                        } else {
                            chooseProfileActivity.startService(intent);
                        }
                        // Clearing the path after the start means a repeated true does not launch
                        // a second restore.
                        chooseProfileActivity.pendingRestorePath = null;
                    }
                } else {
                    // On a lost connection every piece of restore state is undone: the pending
                    // path, the shared in-progress flag and the saved restore folder, before the
                    // error is shown.
                    chooseProfileActivity.pendingRestorePath = null;
                    chooseProfileActivity.mProgressBar.setVisibility(View.GONE);
                    BackupService.restoreInProgress = false;
                    AppSettings.setRestoreFolder("");
                    chooseProfileActivity.showConnectionError();
                }
            }
        } else if(type ==1 ) {
            MediaViewerActivity mediaViewerActivity = (MediaViewerActivity) this.activity;
            BackupNotifier.Status2 status = (BackupNotifier.Status2) observer;
            Logger.Tree tree = Logger.tree;
            tree.debug("setRestoreStatusView restoreStatus = %s", new Object[]{status});
            // Any status is ignored while there is no progress view.
            if (mediaViewerActivity.clRestoreProgress != null) {
                // A null status or a restore that is not running both hide the progress area.
                if (status == null) {
                    mediaViewerActivity.clRestoreProgress.setVisibility(View.GONE);
                } else if (!mediaViewerActivity.isRestoreInProgress) {
                    mediaViewerActivity.clRestoreProgress.setVisibility(View.GONE);
                } else {
                    mediaViewerActivity.clRestoreProgress.setVisibility(View.VISIBLE);
                    mediaViewerActivity.tvBackupStatus.setText(mediaViewerActivity.getString(R.string.str_restoring));
                    // A status with no file item is the overall result, not per-file progress, so
                    // only then is the completed state examined.
                    if (status.fileItem == null) {
                        tree.debug("setBackupStatusView backupStatus.getItem() == null");
                        if (status.state == app.backup2.BackupState.COMPLETED) {
                            mediaViewerActivity.tvBackupStatus.setText(status.text);
                            mediaViewerActivity.ivBackupItemThumb.setVisibility(View.VISIBLE);
                            // A non-null error code shows the failure image and leaves the
                            // progress bar and pause control as they are.
                            if (status.errorCode != null) {
                                mediaViewerActivity.ivBackupItemThumb.setImageResource(R.drawable.fail_cards);
                            } else {
                                mediaViewerActivity.backupProgressBar.setVisibility(View.GONE);
                                mediaViewerActivity.ivResumePauseBackup.setVisibility(View.INVISIBLE);
                                mediaViewerActivity.ivBackupItemThumb.setImageResource(R.drawable.success_cards);
                                // Success hides the bar and pause control, then posts a task one
                                // second later on a new Handler.
                                new Handler().postDelayed(new androidx.activity.d_2(15, mediaViewerActivity), 1000L);
                            }
                        } else {
                            mediaViewerActivity.ivBackupItemThumb.setVisibility(View.INVISIBLE);
                        }
                    }
                    // This check runs after the completion handling, so a non-negative
                    // restoreProgress shows the bar again even after success hid it; a negative
                    // value keeps it hidden.
                    if (mediaViewerActivity.restoreProgress < 0) {
                        mediaViewerActivity.backupProgressBar.setVisibility(View.GONE);
                    } else {
                        mediaViewerActivity.backupProgressBar.setVisibility(View.VISIBLE);
                        mediaViewerActivity.backupProgressBar.setProgressDrawable(mediaViewerActivity.getResources()
                                .getDrawable(R.drawable.green_progress));
                        mediaViewerActivity.backupProgressBar.setProgress(mediaViewerActivity.restoreProgress);
                    }
                }
            }
        } else if(type==2 && Boolean.TRUE.equals(observer)) {
            // The completion is reset to false here; that reset is not a completion to act on.
            VerifyPreviousBackedUpContentActivity verifyActivity = (VerifyPreviousBackedUpContentActivity) this.activity;
            VerifyPreviousBackedUpContentService.contactsCompleted.postValue(Boolean.FALSE);
            // The verify screen continues ten seconds after contacts are reported complete.
            new Handler().postDelayed(new VerifyPreviousBackedUpContentActivity.ContinueRunnable(verifyActivity), 10000L);
        } else if (type != 2) {
            ((PhotosFragment) this.activity).updateBackupStatusView((BackupNotifier.Status2) observer);
        }
	}
}
