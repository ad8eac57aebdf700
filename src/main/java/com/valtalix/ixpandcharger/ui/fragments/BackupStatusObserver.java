/*
 * Maps backup and restore status updates onto the activities fragment's cards, or, for type 0,
 * opens the verify screen when asked. For other types, each Status2 value picks one card by its
 * state's ordinal, fills that card's title, lock icon, text and click listeners, and hides the
 * sibling cards; the shared progress bar is then set from the status progress. A null status hides
 * the cards and resets the button label to start backup. A pause reason other than NO_PAUSE takes
 * over before any state handling. The fragment's views and LiveData are touched directly, so
 * callbacks must arrive on the main thread, as LiveData observers do.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.VerifyPreviousBackedUpContentActivity;

import app.backup.OperationStatus;
import app.backup2.BackupType;
import app.callbacks3.ActivitiesCardClickListener;
import app.callbacks3.ActivitiesClickListener;
import app.callbacks3.ActivitiesOptionClickListener;
import app.callbacks3.ActivitiesPermissionClickListener2;
import app.callbacks3.ActivitiesTipsClickListener;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.prefs.AppSettings;

public final class BackupStatusObserver implements Observer {

  public final ActivitiesFragment fragment;
  /**
   * 0 selects the launch branch; any other value handles Status2 updates.
   */
  public final int type;

  public BackupStatusObserver(final ActivitiesFragment activitiesFragment, final int type) {
    this.type = type;
    this.fragment = activitiesFragment;
  }

  @Override
  public void onChanged(Object o) {
    switch (type) {
      case 0:
        // The launch branch unboxes the value directly and needs a non-null Boolean; false does
        // nothing.
        boolean shouldShow = (Boolean) o;
        if (shouldShow) {
          // The flag is cleared before launching so that a later redelivery of the latest LiveData
          // value, such as when the fragment becomes active again, sees false and does not open
          // the screen a second time.
          VerifyPreviousBackedUpContentService.launchRequested.setValue(Boolean.FALSE);
          DeviceHelper.startActivityNoAnimation(
                  fragment.getActivity(),
                  new Intent(
                          fragment.getActivity(),
                          VerifyPreviousBackedUpContentActivity.class
                  )
          );
        }
        break;
      default:
        // The value is cast without a check; values posted to this observer must be Status2 or
        // null.
        final BackupNotifier.Status2 status = (BackupNotifier.Status2) o;
        // No status means no operation to show, so these seven cards are hidden and the label goes
        // back to start backup.
        if (status == null) {
          fragment.preparingCard.setVisibility(View.GONE);
          fragment.backupProgressCard.setVisibility(View.GONE);
          fragment.completedCard.setVisibility(View.GONE);
          fragment.failedCard.setVisibility(View.GONE);
          fragment.pausedCard.setVisibility(View.GONE);
          fragment.emptyCard.setVisibility(View.GONE);
          fragment.noItemsCard.setVisibility(View.GONE);
          fragment.tvStartStopBackup.setText(fragment.getResources().getString(R.string.str_start_backup));
        } else {
          // A paused operation shows only the pause controls. The state switch and the progress
          // bar update below are skipped, so the cards keep whatever they showed before. A null
          // LiveData, a null value or NO_PAUSE all fall through to normal handling.
          if (BackupService.pauseReasonLiveData != null
                  && BackupService.pauseReasonLiveData.getValue() != null && BackupService.pauseReasonLiveData.getValue() != Actions.PauseReason.NO_PAUSE) {
            fragment.setPauseControlsVisible(true);
          } else {
            // The controls are disabled for every state handled below, including ordinals with no
            // case here.
            fragment.setBackupControlsEnabled(false);
            // The switch branches on the enum's declaration position, so inserting or reordering
            // constants in that enum changes which card a state gets. Ordinals 0, 4, 6 and any
            // above 9 hit the default and only update the progress bar.
            switch (status.state.ordinal()) {
              default:
                break;
              case 9:
                // Ordinal 9 shows the completed card. The home activity is refreshed only while
                // the fragment has an activity that is not finishing; the cast assumes the host is
                // a HomeActivity.
                fragment.completedCard.setVisibility(View.VISIBLE);
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                  ((HomeActivity) fragment.getActivity()).refreshHomeState();
                }
                // Only media backups start the completion task; contact backups skip it.
                if (status.backupType == BackupType.MEDIA) {
                  // BackupCompletionTask is an inner class, so it is created through the fragment
                  // instance and keeps a reference to it.
                  final ActivitiesFragment.BackupCompletionTask backupCompletionTask = fragment.new BackupCompletionTask();
                  backupCompletionTask.execute();
                }
                ((MaterialCardView) fragment.completedCard.findViewById(R.id.clBackupRestoreCompleteCard)).setOnClickListener(new ActivitiesPermissionClickListener2(fragment, 2));
                TextView title = fragment.completedCard.findViewById(R.id.tvTitle);
                TextView countStatusTextView = fragment.completedCard.findViewById(R.id.tvCountStatus);
                ImageView lockLayoutParent = fragment.completedCard.findViewById(R.id.lock_layout_Parent);
                // Restores never show the lock icon; backups show it only when status.manual is
                // set, the same rule the other cards use.
                if (!status.isBackup) {
                  title.setText(fragment.getString(R.string.str_restore_completed));
                  lockLayoutParent.setVisibility(View.GONE);
                } else {
                  title.setText(fragment.getString(R.string.str_backup_completed));
                  if (status.manual) {
                    lockLayoutParent.setVisibility(View.VISIBLE);
                  } else {
                    lockLayoutParent.setVisibility(View.GONE);
                  }
                }
                // The text is compared against the localized no-items string, so the status text
                // must come from that same resource for a match. On a match, showUpToDateCard
                // takes over and the sibling cards are not hidden here. The text must be non-null,
                // since equals is called on it.
                if (status.text.equals(fragment.getString(R.string.str_backup_no_items))) {
                  fragment.showUpToDateCard();
                } else {
                  countStatusTextView.setText(status.text);
                  // Hides every sibling card so the completed card stands alone.
                  fragment.preparingCard.setVisibility(View.GONE);
                  fragment.backupProgressCard.setVisibility(View.GONE);
                  fragment.pausedCard.setVisibility(View.GONE);
                  fragment.failedCard.setVisibility(View.GONE);
                  fragment.cameraBackupCard.setVisibility(View.GONE);
                  fragment.noItemsCard.setVisibility(View.GONE);
                  fragment.emptyCard.setVisibility(View.GONE);
                  fragment.pausedCard.setVisibility(View.GONE);
                }
                break;
              case 8:
                // Ordinal 8 shows the in-progress card, with the status text as the file progress
                // and the pause line hidden.
                fragment.backupProgressCard.setVisibility(View.VISIBLE);
                TextView restoreTitle = fragment.backupProgressCard.findViewById(R.id.tvBackupRestoreTitle);
                TextView backupRestoreFiles = fragment.backupProgressCard.findViewById(R.id.tvBackupProgress);
                TextView pauseStatus = fragment.backupProgressCard.findViewById(R.id.tvPauseStatus);
                AppCompatImageView ivThumbnail = fragment.backupProgressCard.findViewById(R.id.ivThumbnail);
                ImageView lockLayputParent1 = fragment.backupProgressCard.findViewById(R.id.lock_layout_Parent);
                backupRestoreFiles.setVisibility(View.VISIBLE);
                if (!status.isBackup) {
                  restoreTitle.setText(fragment.getString(R.string.str_restoring));
                  lockLayputParent1.setVisibility(View.GONE);
                } else {
                  if (status.manual) {
                    lockLayputParent1.setVisibility(View.VISIBLE);
                  } else {
                    lockLayputParent1.setVisibility(View.GONE);
                  }

                  restoreTitle.setText(fragment.getString(R.string.backing_up));
                  // Media backups load the current file item as the thumbnail and contact backups
                  // use a fixed drawable. Restores and other types leave the previous thumbnail in
                  // place.
                  if (status.backupType == BackupType.MEDIA) {
                    DeviceHelper.getInstance();
                    DeviceHelper.loadImage(fragment, ivThumbnail, status.fileItem);
                  } else if (status.backupType == BackupType.CONTACT) {
                    ivThumbnail.setImageResource(R.drawable.default_progress);
                  }
                }
                pauseStatus.setVisibility(View.GONE);
                backupRestoreFiles.setText(status.text);
                fragment.preparingCard.setVisibility(View.GONE);
                fragment.completedCard.setVisibility(View.GONE);
                fragment.failedCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                fragment.cameraBackupCard.setVisibility(View.GONE);
                fragment.noItemsCard.setVisibility(View.GONE);
                fragment.emptyCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                break;
              case 7:
                // Ordinal 7 shows the paused card with the status text as its message; the card's
                // own progress bar and progress text are hidden.
                fragment.pausedCard.setVisibility(View.VISIBLE);
                TextView tvBackupProgressPauseCard = fragment.pausedCard.findViewById(R.id.tvBackupProgressPauseCard);
                TextView tvBackupPauseMessage = fragment.pausedCard.findViewById(R.id.tvBackupPauseMessage);
                ProgressBar backupProgressBarPauseCard = fragment.pausedCard.findViewById(R.id.backupProgressBarPauseCard);
                ImageView lockLayputParent = fragment.pausedCard.findViewById(R.id.lock_layout_Parent);
                LinearLayout incrementingBackupLayout = fragment.pausedCard.findViewById(R.id.incrementingBackupLayout);
                TextView tvResume = incrementingBackupLayout.findViewById(R.id.tvResume);
                TextView tvLearnMore = incrementingBackupLayout.findViewById(R.id.tvLearnMore);
                // For a partial operation, the incrementing-backup row is shown and gets a
                // learn-more listener and a resume listener; otherwise the row is hidden.
                if (status.isPartial) {
                  incrementingBackupLayout.setVisibility(View.VISIBLE);
                  tvLearnMore.setOnClickListener(new ActivitiesTipsClickListener(fragment, 1));
                  tvResume.setOnClickListener(new ActivitiesCardClickListener(fragment, 2));
                } else {
                  incrementingBackupLayout.setVisibility(View.GONE);
                }
                backupProgressBarPauseCard.setVisibility(View.GONE);
                tvBackupProgressPauseCard.setVisibility(View.GONE);
                tvBackupPauseMessage.setText(status.text);
                MaterialCardView card = fragment.pausedCard.findViewById(R.id.clBackupRestorePausedCard);
                if (status.manual) {
                  lockLayputParent.setVisibility(View.VISIBLE);
                } else {
                  lockLayputParent.setVisibility(View.GONE);
                }
                fragment.preparingCard.setVisibility(View.GONE);
                fragment.backupProgressCard.setVisibility(View.GONE);
                fragment.completedCard.setVisibility(View.GONE);
                fragment.failedCard.setVisibility(View.GONE);
                fragment.cameraBackupCard.setVisibility(View.GONE);
                fragment.noItemsCard.setVisibility(View.GONE);
                fragment.emptyCard.setVisibility(View.GONE);
                break;
              case 5:
                // Ordinal 5 shows the failed card and refreshes the home activity under the same
                // activity checks as the completed case.
                fragment.failedCard.setVisibility(View.VISIBLE);
                if (fragment.getActivity() != null) {
                  if (!fragment.getActivity().isFinishing()) {
                    ((HomeActivity) fragment.getActivity()).refreshHomeState();
                  }
                }
                final TextView tvTitle = fragment.failedCard.findViewById(R.id.tvTitle);
                TextView tvBackupFailedLearnMore = fragment.failedCard.findViewById(R.id.tvBackupFailedLearnMore);
                final ImageView backupFailIvLock = fragment.failedCard.findViewById(R.id.lock_layout_Parent);
                // The learn-more listener receives the whole status, so it can act on this
                // failure's details.
                tvBackupFailedLearnMore.setOnClickListener(new ActivitiesClickListener(fragment, status, 0));
                OperationStatus errorCode = status.errorCode;
                // Backup failures pass the error code to the fragment's handler. Restore failures
                // react only to a full storage location: they call closeBackupStatus and show the
                // low-space card with its learn-more listener.
                if (status.isBackup) {
                  tvTitle.setText(fragment.getString(R.string.str_unable_to_finish));
                  if (status.manual) {
                    backupFailIvLock.setVisibility(View.VISIBLE);
                  } else {
                    backupFailIvLock.setVisibility(View.GONE);
                  }
                  fragment.handleOperationStatus(errorCode);
                } else {
                  tvTitle.setText(fragment.getString(R.string.unable_to_finish_restore));
                  backupFailIvLock.setVisibility(View.GONE);
                  if (errorCode != null && errorCode == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
                    fragment.closeBackupStatus();
                    fragment.lowSpaceCard.setVisibility(View.VISIBLE);
                    fragment.lowSpaceCard.findViewById(R.id.tvLearnMore).setOnClickListener(new ActivitiesCardClickListener(fragment, 1));
                  }
                }
                ((MaterialCardView) fragment.failedCard.findViewById(R.id.clBackupRestoreFailedCard)).setOnClickListener(new ActivitiesOptionClickListener(fragment, 4));
                ((TextView) fragment.failedCard.findViewById(R.id.tvBackupFailedMessage)).setText(status.text);
                fragment.preparingCard.setVisibility(View.GONE);
                fragment.backupProgressCard.setVisibility(View.GONE);
                fragment.completedCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                fragment.cameraBackupCard.setVisibility(View.GONE);
                fragment.noItemsCard.setVisibility(View.GONE);
                fragment.emptyCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                break;
              case 3:
                // Ordinal 3 is delegated to the fragment with NO_PAUSE, because a paused state was
                // already ruled out above.
                fragment.showProgressForStatus(status, Actions.PauseReason.NO_PAUSE);
                break;
              case 2:
                // Ordinal 2 applies only to backups. The stored flag, false when never saved, is
                // passed to showMultipleSessionCard.
                if (status.isBackup) {
                  fragment.showMultipleSessionCard(AppSettings.getInstance().getBoolean("KEY_SHOULD_SHOW_MULTIPLE_SESSION_CARD", false));
                }
                break;
              case 1:
                // Ordinal 1 shows the preparing card, titled for restore or backup, with the same
                // lock rule as the other cards.
                fragment.preparingCard.setVisibility(View.VISIBLE);
                TextView tvPreparingType = fragment.preparingCard.findViewById(R.id.tvPreparingType);
                final ImageView preparingCardIvLock = fragment.preparingCard.findViewById(R.id.lock_layout_Parent);
                if (!status.isBackup) {
                  tvPreparingType.setText(fragment.getString(R.string.str_preparing_for_restore));
                  preparingCardIvLock.setVisibility(View.GONE);
                } else {
                  tvPreparingType.setText(fragment.getString(R.string.str_preparing_to_backup));
                  if (status.manual) {
                    preparingCardIvLock.setVisibility(View.VISIBLE);
                  } else {
                    preparingCardIvLock.setVisibility(View.GONE);
                  }
                }

                fragment.backupProgressCard.setVisibility(View.GONE);
                fragment.completedCard.setVisibility(View.GONE);
                fragment.failedCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                fragment.cameraBackupCard.setVisibility(View.GONE);
                fragment.noItemsCard.setVisibility(View.GONE);
                fragment.emptyCard.setVisibility(View.GONE);
                fragment.pausedCard.setVisibility(View.GONE);
                break;
            }
            // This runs after every handled ordinal, including the default. A negative progress
            // hides the bar; any other value, for example 42, shows the bar with the purple
            // drawable and sets it to 42. The drawable is reloaded on each update.
            int progress = status.progress;
            if (progress < 0) {
              fragment.backupRestoreProgressBar.setVisibility(View.GONE);
            } else {
              fragment.backupRestoreProgressBar.setVisibility(View.VISIBLE);
              fragment.backupRestoreProgressBar.setProgressDrawable(fragment.getResources().getDrawable(R.drawable.purple_progress));
              fragment.backupRestoreProgressBar.setProgress(progress);
            }
          }
        }
        break;
    }
  }
}
