/*
 * Updates the media viewer after a delete attempt, choosing the outcome by a type code fixed at
 * construction. Type 0 puts the viewer into its delete-failed state: it hides the loading
 * indicator, turns the top bar red, shows a photo- or video-specific failure message with a close
 * icon, and hides the options and close buttons. Any other type calls the activity's
 * onDeleteMessageClose instead.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import app.backup.FileType;

import com.valtalix.ixpandcharger.R;

/**
 * Shows the delete failure state (type 0) or closes the delete message (other types)
 */

public final class DeleteFailureRunnable implements Runnable
{
    /**
     * 0 selects the failure display; every other value closes the delete message.
     */
    public final int type;

    public final MediaViewerActivity activity;

    public DeleteFailureRunnable ( MediaViewerActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run ()
    {
        switch(type)
        {
            case 0:
                // Only a visible indicator is changed; one that is already gone or invisible is
                // left as it is.
                if ( activity.imgLoading.getVisibility() == View.VISIBLE )
                {
                    activity.imgLoading.setVisibility(View.GONE);
                }
                activity.viewerTopBar.setBackgroundColor ( activity.getResources ().getColor ( R.color.colorRedError ) );
                // Any type other than PHOTO, video included, gets the video failure text.
                if ( activity.file.type == FileType.PHOTO )
                {
                    activity.tvDeleteMessage.setText ( activity.getString ( R.string.str_delete_photo_failed ) );
                } else
                {
                    activity.tvDeleteMessage.setText ( activity.getString ( R.string.str_delete_video_failed ) );
                }
                activity.viewerTopBar.setBackgroundColor ( activity.getResources ().getColor ( R.color.colorRedError ) );
                activity.tvDeleteMessage.setVisibility ( View.VISIBLE );
                activity.ivDeleteMessageClose.setVisibility ( View.VISIBLE );
                // Options and close are hidden while the failure message and its close icon are
                // shown.
                activity.btnOptions.setVisibility ( View.GONE );
                activity.btnClose.setVisibility ( View.GONE );
                break;
            default:
                activity.onDeleteMessageClose();
                break;

        }

    }
}
