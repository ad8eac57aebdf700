/*
 * Routes a LiveData value to one of four screens, chosen by the type code given at construction;
 * the owner and the value are cast to what that branch expects. Type 0 drives the firmware update
 * screen from status strings. Type 1 closes the verify-previously-backed-up screen once the value
 * is true, and type 2 passes a backup status to the contacts restore fragment's card update. Every
 * other type sets the photos fragment's paused text and refreshes its in-progress card from a
 * pause reason. A type code that does not match its owner fails with a ClassCastException.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.device.Actions;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

/*
 * Observer shared by several screens; the type selects the screen that handles the value
 * */
public final class LiveDataDispatchObserver implements Observer
{

    /**
     * 0, 1 and 2 select a fixed screen; any other value falls to the photos fragment branch.
     */
    public final int type;
    /**
     * Stored as Object and cast in each branch, so it must be the class that the type code
     * expects.
     */
    public final Object activity;

    /**
     * Constructor
     *
     * @param type     selects the screen that handles the value
     * @param activity activity or fragment that handles the value
     */
    public LiveDataDispatchObserver ( int type, Object activity ) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged ( @Nullable Object object ) {
        switch ( type ) {
            case 0:
            {
                FirmwareUpdatingActivity firmwareActivity = ( FirmwareUpdatingActivity ) activity;
                String message = ( String ) object;
                timber.log.Timber.Forest.d ( "Notification message = " + message, new Object[0] );
                // Created for every message but used only by the branches that call
                // finishWithResult.
                Intent intent = new Intent ();
                // A null message does nothing beyond the log line above.
                if ( message != null ) {
                    if ( message.equals ( "FIRMWARE_REBOOT_COMPLETED" ) ) {
                        intent.putExtra ( "KEY_IS_FIRWARE_UPDATED", true );
                        // Hands finishWithResult an intent with KEY_IS_FIRWARE_UPDATED set to
                        // true.
                        firmwareActivity.finishWithResult ( intent );
                    } else if ( message.equals ( "FIRMWARE_ALREADY_UPDATED" ) ) {
                        intent.putExtra ( "KEY_IS_FIRWARE_UPDATED", true );
                        // The second flag separates an update already applied by another host from
                        // one completed here; both set the updated flag.
                        intent.putExtra ( "KEY_IS_FIRWARE_UPDATED_BY_OTHER_HOST", true );
                        firmwareActivity.finishWithResult ( intent );
                    } else if ( message.equals ( "FIRMWARE_DOWNLOAD_COMPLETE" ) ) {
                        // Download finished: the download spinner gives way to its done icon and
                        // grey text, and the upload row appears with dark text and a spinner.
                        firmwareActivity.mDownloadingProgressBar.setVisibility ( View.INVISIBLE );
                        firmwareActivity.mDownloadingCompeltedImageView.setVisibility ( View.VISIBLE );
                        firmwareActivity.mDownloadingFirmwareTextView.setTextColor ( androidx.core.content.ContextCompat.getColor ( firmwareActivity,
                                android.R.color.darker_gray ) );
                        firmwareActivity.mUploadingFirmwareRelativeLayout.setVisibility ( View.VISIBLE );
                        firmwareActivity.mUploadingFirmwareTextView.setTextColor ( androidx.core.content.ContextCompat.getColor ( firmwareActivity,
                                android.R.color.black ) );
                        firmwareActivity.mUploadingProgressBar.setVisibility ( View.VISIBLE );
                    } else if ( message.equals ( "FIRMWARE_UPLOAD_COMPLETE" ) ) {
                        // Upload finished: both the download and upload rows are set to done,
                        // including the download row already set by the previous message, and the
                        // reboot row appears with its spinner.
                        firmwareActivity.mDownloadingProgressBar.setVisibility ( View.INVISIBLE );
                        firmwareActivity.mDownloadingCompeltedImageView.setVisibility ( View.VISIBLE );
                        firmwareActivity.mUploadingProgressBar.setVisibility ( View.INVISIBLE );
                        firmwareActivity.mUploadingCompeltedImageView.setVisibility ( View.VISIBLE );
                        firmwareActivity.mUploadingFirmwareTextView.setTextColor ( androidx.core.content.ContextCompat.getColor ( firmwareActivity,
                                android.R.color.darker_gray ) );
                        firmwareActivity.mRebootingRelativeLayout.setVisibility ( View.VISIBLE );
                        firmwareActivity.mRebootingFirmwareTextView.setTextColor ( androidx.core.content.ContextCompat.getColor ( firmwareActivity,
                                android.R.color.black ) );
                        firmwareActivity.mRebootingProgressBar.setVisibility ( View.VISIBLE );
                    } else if ( message.equals ( "RETRY_CHARGER_CONNECTION" ) ) {
                        // Retry keeps this screen open, hides the update panels and shows the
                        // connecting animation and text instead.
                        firmwareActivity.mUpdatingAlertFirmwareTextView.setVisibility ( View.GONE );
                        firmwareActivity.mFirmwareUpgradeRelativeLayout.setVisibility ( View.GONE );
                        DeviceHelper.loadConnectingAnimation ( firmwareActivity.mConnectingWebView );
                        firmwareActivity.mConnectingWebView.setVisibility ( View.VISIBLE );
                        firmwareActivity.mFirmwareUpdatingTextView.setText ( firmwareActivity.getString ( R.string.connecting_to_charger ) );
                    } else {
                        // Any unrecognised string is treated as an error: for example, a message
                        // TIMEOUT finishes with ERROR set to TIMEOUT and KEY_IS_FIRWARE_UPDATED
                        // set to false.
                        intent.putExtra ( "ERROR", message );
                        intent.putExtra ( "KEY_IS_FIRWARE_UPDATED", false );
                        firmwareActivity.finishWithResult ( intent );
                    }
                }
                break;
            }
            case 1:
            {
                Activity verifyActivity = ( VerifyPreviousBackedUpContentActivity ) activity;
                // Unboxing means a null value throws here; false leaves the screen open.
                if ( ( Boolean ) object ) {
                    verifyActivity.finish ();
                }
                break;
            }
            case 2:
                ContactsRestoreFragment.updateBackupCards ( ( ContactsRestoreFragment ) activity, ( BackupNotifier.Status2 ) object );
                break;
            default:
            {
                PhotosFragment fragment = ( PhotosFragment ) activity;
                Actions.PauseReason reason = ( Actions.PauseReason ) object;
                // While BackupService.restoreInProgress is set, the text says restore paused;
                // otherwise it says backup paused.
                if ( BackupService.restoreInProgress ) {
                    fragment.viewModel.pausedStatusText = fragment.getResources ().getString ( R.string.str_restore_paused );
                } else {
                    fragment.viewModel.pausedStatusText = fragment.getResources ().getString ( R.string.str_backup_paused );
                }
                // The paused text is stored for every reason, but the card is refreshed only for a
                // real pause; NO_PAUSE leaves it untouched.
                if ( reason != Actions.PauseReason.NO_PAUSE ) {
                    fragment.updateInProgressCard ( null, reason );
                }
                break;
            }
        }
    }
}
