/*
 * Updates the activities and contacts restore screens when an observed value changes, with the
 * constructor's type choosing which of three branches runs in onChanged. Type 0 takes a byte count
 * and either runs the fragment's empty-state update or shows a new-content card while hiding the
 * five sections. Type 1 takes a flag that, when true, clears the previous-content values and swaps
 * the completed card for a confirm card. Any other type takes a pause reason and sets the pause
 * button, progress bar colour and status text on the contacts screen. The fragment passed in must
 * match the type, since each branch casts it.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.callbacks3.ActivitiesButtonClickListener;
import app.callbacks3.ActivitiesCardClickListener;
import app.device.Actions;
import app.prefs.AppSettings;
import app.prefs.ByteCounter;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

/** Observer shared by the activities and contacts restore screens; {@code type} selects the handler. */
public final class ActivitiesRestoreObserver implements Observer {
    
    /**
     * Selects the branch in onChanged: 0 and 1 expect an ActivitiesFragment, any other value a
     * ContactsRestoreFragment.
     */
    public final int type;
    public final Fragment fragment;
    
    public ActivitiesRestoreObserver(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }
    
    /**
     * The payload type depends on type: ByteCounter for 0, Boolean for 1, Actions.PauseReason
     * otherwise; a mismatch throws ClassCastException.
     */
    @Override public final void onChanged(Object object) {
        switch (this.type) {
            case 0:
                ActivitiesFragment fragment = (ActivitiesFragment) this.fragment;
                ByteCounter byteCounter = (ByteCounter) object;
                int i = ActivitiesFragment.defaultIndex;
                // A null counter leaves the screen as it is.
                if (byteCounter != null) {
                    // A zero count means there is nothing new to show, so the empty-state update
                    // runs instead of the card.
                    if (byteCounter.byteCount == 0) {
                        fragment.updateEmptyState();
                        return;
                    }
                    // The message wording depends on whether network backup is enabled; both
                    // strings take the count narrowed to an int as their argument.
                    String format2 = AppSettings.isNetworkBackupEnabled() ? App.instance.getApplicationContext().getString(R.string.net_backup_only_photos_videos_backup, Integer.valueOf(((int) byteCounter.byteCount) + 0)) : App.instance.getApplicationContext().getString(R.string.only_photos_videos_backup, Integer.valueOf(((int) byteCounter.byteCount) + 0));
                    fragment.newContentCard.setVisibility(View.VISIBLE);
                    ((MaterialCardView) fragment.newContentCard.findViewById(R.id.clNewContentToBackupCard)).setOnClickListener(new ActivitiesButtonClickListener(fragment, 4));
                    ((TextView) fragment.newContentCard.findViewById(R.id.tvCountStatus)).setText(format2);
                    // While the new-content card is visible, all five sections are hidden so that
                    // only the card shows.
                    fragment.sectionOne.setVisibility(View.GONE);
                    fragment.sectionTwo.setVisibility(View.GONE);
                    fragment.sectionThree.setVisibility(View.GONE);
                    fragment.sectionFour.setVisibility(View.GONE);
                    fragment.sectionFive.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                ActivitiesFragment fragment2 = (ActivitiesFragment) this.fragment;
                Boolean bool = (Boolean) object;
                int i2 = ActivitiesFragment.defaultIndex;
                // Only a true value acts; false leaves the screen unchanged.
                if (bool) {
                    // Both shared previous-content values are set to false before the cards are
                    // switched.
                    VerifyPreviousBackedUpContentService.previousContentStatus.setValue(false);
                    VerifyPreviousBackedUpContentService.previousContentFlag.setValue(false);
                    fragment2.completedCard.setVisibility(View.GONE);
                    fragment2.listAdapter.refresh();
                    fragment2.confirmCard.setVisibility(View.VISIBLE);
                    fragment2.confirmCard.findViewById(R.id.ivClose).setOnClickListener(new ActivitiesCardClickListener(fragment2, 3));
                    fragment2.refreshBackupState();
                    return;
                }
                return;
            default:
                ContactsRestoreFragment contactsRestoreFragment = (ContactsRestoreFragment) this.fragment;
                Actions.PauseReason pauseState = (Actions.PauseReason) object;
                int i3 = ContactsRestoreFragment.DEFAULT_VALUE;
                // The paused text depends on whether a restore is running, and it is stored on the
                // view model so it can be read back below.
                if (BackupService.restoreInProgress) {
                    contactsRestoreFragment.viewModel.statusText = contactsRestoreFragment.getResources().getString(R.string.str_restore_paused);
                } else {
                    contactsRestoreFragment.viewModel.statusText = contactsRestoreFragment.getResources().getString(R.string.str_backup_paused);
                }
                // Any reason other than NO_PAUSE shows the play icon, grey progress and the paused
                // text; NO_PAUSE shows the pause icon and orange progress and leaves the status
                // text unchanged.
                if (pauseState != Actions.PauseReason.NO_PAUSE) {
                    contactsRestoreFragment.ivResumePauseBackup.setImageResource(R.drawable.play);
                    contactsRestoreFragment.backupProgressBar.setProgressDrawable(contactsRestoreFragment.getResources().getDrawable(R.drawable.grey_progress));
                    contactsRestoreFragment.tvBackupStatus.setText(contactsRestoreFragment.viewModel.statusText);
                } else {
                    contactsRestoreFragment.ivResumePauseBackup.setImageResource(R.drawable.pause);
                    contactsRestoreFragment.backupProgressBar.setProgressDrawable(contactsRestoreFragment.getResources().getDrawable(R.drawable.orange_progress));
                }
                // In both cases the button is re-enabled at full opacity.
                contactsRestoreFragment.ivResumePauseBackup.setEnabled(true);
                contactsRestoreFragment.ivResumePauseBackup.setAlpha(1.0F);
                return;
        }
    }
}
