/*
 * One Observer class serves three LiveData streams, with kind choosing how onChanged casts owner
 * and the value. Kind 0 turns backup status updates into which of SecuringBackUpActivity's panels
 * is shown. Kind 1 refreshes ContactsRestoreFragment's view model on true and posts false back to
 * contactsCompletionData. Any other kind refreshes PhotosFragment's view model on every change.
 * The owner and values must have the types the chosen branch casts to, or onChanged throws
 * ClassCastException.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import app.backup.FileEntry2;
import app.backup.FileType;

import logging.Logger;

import app.charger.support.BackupNotifier;
import app.charger.support.BackupNotifier2;

public final class SwitchingLiveDataObserver implements Observer {
    // kind selects the owner type: 0 SecuringBackUpActivity, 1 ContactsRestoreFragment, otherwise PhotosFragment
    public final int kind;
    /**
     * Held as Object and cast in onChanged, so its runtime type must match kind.
     */
    public final Object owner;

    public SwitchingLiveDataObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0:
                SecuringBackUpActivity securingBackUpActivity = (SecuringBackUpActivity) this.owner;
                BackupNotifier2.StatusData statusData = (BackupNotifier2.StatusData) object;
                int NONE_CODE = SecuringBackUpActivity.NONE_CODE;
                // A null update changes nothing. Neither does any state ordinal not handled below,
                // so the last panel stays on screen.
                if (statusData != null) {
                    // Backup state ordinals: 1 preparing, 3 in progress, 7 paused, 9 finished
                    int ordinal = statusData.state.ordinal();
                    // Preparing shows only the preparing panel. The progress card is INVISIBLE
                    // rather than GONE, so it keeps its layout space.
                    if (ordinal == 1) {
                        securingBackUpActivity.connectingChargerCard.setVisibility(View.GONE);
                        securingBackUpActivity.clConnectingToChargerParent.setVisibility(View.GONE);
                        securingBackUpActivity.containerCardView.setVisibility(View.INVISIBLE);
                        securingBackUpActivity.clBackupPreparingParent.setVisibility(View.VISIBLE);
                        securingBackUpActivity.clBackupCompleteParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupFailedParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupPausedParent.setVisibility(View.GONE);
                    } else if (ordinal == 3) {
                        securingBackUpActivity.connectingChargerCard.setVisibility(View.GONE);
                        securingBackUpActivity.clConnectingToChargerParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupPreparingParent.setVisibility(View.GONE);
                        securingBackUpActivity.containerCardView.setVisibility(View.VISIBLE);
                        securingBackUpActivity.clBackupCompleteParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupFailedParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupPausedParent.setVisibility(View.GONE);
                        // Looked up inside the card on every update, so these IDs must exist in
                        // the card's layout.
                        TextView textView = (TextView) securingBackUpActivity.containerCardView.findViewById(R.id.tvBackupProgress);
                        AppCompatImageView imageView2 = (AppCompatImageView) securingBackUpActivity.containerCardView.findViewById(R.id.ivThumbnail);
                        ProgressBar progressBar = (ProgressBar) securingBackUpActivity.containerCardView.findViewById(R.id.backupRestoreProgressBar);
                        textView.setVisibility(View.VISIBLE);
                        String str = statusData.text;
                        textView.setText(str);
                        FileEntry2 fileEntry = statusData.file;
                        if (fileEntry != null) {
                            FileType fileType = fileEntry.type;
                            // Photos and videos hand the file and image view to
                            // tasks.DispatchRunnable, started on a new thread. Other types and a
                            // missing file show the default_progress drawable.
                            if (fileType == FileType.PHOTO || fileType == FileType.VIDEO) {
                                try {
                                    new Thread(new tasks.DispatchRunnable(3, securingBackUpActivity, fileEntry, imageView2)).start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                imageView2.setImageResource(R.drawable.default_progress);
                            }
                        } else {
                            imageView2.setImageResource(R.drawable.default_progress);
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgressDrawable(securingBackUpActivity.getResources().getDrawable(R.drawable.purple_progress));
                        // The value is passed unchanged, so it must already be on the bar's scale;
                        // with ProgressBar's default maximum of 100, a value of 45 fills 45
                        // percent.
                        progressBar.setProgress(statusData.progress);
                    } else if (ordinal == 7) {
                        securingBackUpActivity.connectingChargerCard.setVisibility(View.GONE);
                        securingBackUpActivity.clConnectingToChargerParent.setVisibility(View.GONE);
                        securingBackUpActivity.containerCardView.setVisibility(View.INVISIBLE);
                        securingBackUpActivity.clBackupPreparingParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupCompleteParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupFailedParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupPausedParent.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) securingBackUpActivity.clBackupPausedParent.findViewById(R.id.tvBackupPauseMessage);
                        textView.setText(securingBackUpActivity.getString(R.string.backup_pause_desc));
                    } else if (ordinal == 9) {
                        securingBackUpActivity.connectingChargerCard.setVisibility(View.GONE);
                        securingBackUpActivity.clConnectingToChargerParent.setVisibility(View.GONE);
                        securingBackUpActivity.containerCardView.setVisibility(View.INVISIBLE);
                        securingBackUpActivity.clBackupPreparingParent.setVisibility(View.GONE);
                        securingBackUpActivity.clBackupPausedParent.setVisibility(View.GONE);
                        // Success is recognised by comparing status with the localized
                        // str_backup_completed text, so the sender must put exactly that string in
                        // status. Any other text is shown as a failure.
                        String status = statusData.status;
                        String string = securingBackUpActivity.getString(R.string.str_backup_completed);
                        if (status.equals(string)) {
                            String str = statusData.text;
                            securingBackUpActivity.clBackupFailedParent.setVisibility(View.GONE);
                            securingBackUpActivity.clBackupCompleteParent.setVisibility(View.VISIBLE);
                            ((TextView) securingBackUpActivity.clBackupCompleteParent.findViewById(R.id.tvCountStatus)).setText(str);
                            // The activity finishes right after the complete panel is filled in.
                            securingBackUpActivity.finish();
                        } else {
                            securingBackUpActivity.clBackupCompleteParent.setVisibility(View.GONE);
                            // Failed repurposes the learn-more text as a try-again link handled by
                            // listeners.FragmentClickListener with kind 4, and shows
                            // statusData.text as the message.
                            securingBackUpActivity.clBackupFailedParent.setVisibility(View.VISIBLE);
                            TextView textView2 = (TextView) securingBackUpActivity.clBackupFailedParent.findViewById(R.id.tvBackupFailedLearnMore);
                            textView2.setText(securingBackUpActivity.getString(R.string.str_try_again));
                            textView2.setOnClickListener(new listeners.FragmentClickListener(4, securingBackUpActivity));
                            ((TextView) securingBackUpActivity.clBackupFailedParent.findViewById(R.id.tvBackupFailedMessage)).setText(statusData.text);
                        }
                    }
                }
                return;
            case 1:
                ContactsRestoreFragment contactsRestoreFragment = (ContactsRestoreFragment) this.owner;
                Boolean bool = (Boolean) object;
                int DEFAULT_VALUE = ContactsRestoreFragment.DEFAULT_VALUE;
                // Unboxed directly, so the value must not be null. Posting false makes false the
                // latest value of contactsCompletionData, so observers attaching later do not get
                // true again. A false value does nothing in this branch.
                if (bool) {
                    BackupNotifier.contactsCompletionData.postValue(Boolean.FALSE);
                    contactsRestoreFragment.viewModel.refresh();
                }
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) this.owner;
                Boolean bool2 = (Boolean) object;
                int IS_BACKUP_COMPLETED = PhotosFragment.DEFAULT_INDEX;
                Logger.instance.log("getBackupCompletedLD(): IS_COMPLETED = " + bool2, new Object[0]);
                // Refreshes for true and false alike; the value is only logged.
                photosFragment.viewModel.refresh();
        }
    }
}
