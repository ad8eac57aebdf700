/*
 * Acts on an option picked in a bottom sheet, with the type code choosing the screen. For type 0
 * the media viewer handles its options sheet: Delete opens a non-cancelable confirmation dialog
 * wired to a DeleteConfirmListener. The tvAlready option starts a restore of the current file
 * through BackupService when its local copy is missing, and the sheet is dismissed for every
 * option. Any other type hands the owner, the sheet and the picked id to
 * FreeUpSpaceFragment.applySortOption.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.device.Actions;
import app.charger.support.DeviceHelper;
import app.charger.support.SelectionHolder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;
import com.valtalix.ixpandcharger.ui.widget.PhotosSortDialogFragmnet;
import com.valtalix.ixpandcharger.ui.widget.ViewerOptionsDialogFragment;

import java.util.ArrayList;

/**
 * Handles the option picked in a bottom sheet; the type selects the screen that handles it
 */
public final class ViewerOptionsObserver implements Observer<Integer>
{

    /**
     * Cast per branch: a MediaViewerActivity for type 0, otherwise a FreeUpSpaceFragment.
     */
    public final Object activity;

    /**
     * A ViewerOptionsDialogFragment for type 0, otherwise a PhotosSortDialogFragmnet.
     */
    public final BottomSheetDialogFragment action;

    public final int type;

    /**
     * Constructor
     *
     * @param activity activity or fragment that handles the option
     * @param action   bottom sheet the option was picked in
     * @param type     selects the screen that handles the option
     */
    public ViewerOptionsObserver ( Object activity, BottomSheetDialogFragment action, int type ) {
        this.type = type;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged ( @NonNull Integer integer )
    {
        switch ( type )
        {
            case 0:
            {
                MediaViewerActivity viewer = ( MediaViewerActivity ) activity;
                BottomSheetDialogFragment optionsDialog = ( ViewerOptionsDialogFragment ) action;
                int itemId = integer;
                // Ids other than tvAlready and tvDelete do nothing except dismiss the sheet below.
                if ( itemId != R.id.tvAlready )
                {
                    if ( itemId == R.id.tvDelete )
                    {
                        // onDeleteRequested is called before the dialog is built.
                        viewer.onDeleteRequested ();
                        // Any non-photo type is named as a video in the dialog's description.
                        String mediaName = viewer.file.type == FileType.PHOTO
                                ? viewer.getResources ().getString ( R.string.str_photo )
                                : viewer.getResources ().getString ( R.string.str_video );
                        MessageDialog dialog = MessageDialog.newInstance ( viewer.getString ( R.string.str_permanently_delete ),
                                viewer.getResources ().getString ( R.string.str_delete_desc, mediaName ),
                                viewer.getResources ().getString ( R.string.str_delete ),
                                viewer.getResources ().getString ( R.string.str_cancel ),
                                R.layout.dialog_message_generic );
                        // The listener is assigned to the dialog's field directly and keeps the
                        // dialog so that either button can dismiss it.
                        dialog.listener = new DeleteConfirmListener ( viewer, dialog );
                        // Not cancelable, so back presses and outside taps do not close it; only
                        // its buttons do.
                        dialog.setCancelable ( false );
                        dialog.show ( viewer.getSupportFragmentManager (), "" );
                    }
                }
                else if ( viewer.isLocalFileMissing )
                {
                    // Reached only for tvAlready when the local file is missing; with a local copy
                    // present, the option just dismisses the sheet.
                    viewer.clRestoreProgress.setVisibility ( View.VISIBLE );
                    viewer.isRestoreInProgress = true;
                    ArrayList< FileEntry2 > files = new ArrayList<> ();
                    files.add ( viewer.file );
                    Intent intent = new Intent ( viewer, BackupService.class );
                    intent.setAction ( Actions.ACTION_START_MEDIA_RESTORE );
                    // The file list goes through the SelectionHolder singleton rather than the
                    // intent, and the token is incremented before it is sent as sync_token; a
                    // token of 4 becomes 5, and 5 is sent.
                    SelectionHolder holder = SelectionHolder.getInstance ();
                    holder.files = files;
                    intent.putExtra ( "sync_token", ++holder.token );
                    // From Android O on, the service is started as a foreground service; earlier
                    // versions use a plain startService.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
                    {
                        DeviceHelper.startForegroundService ( viewer, intent );
                    }
                    else
                    {
                        viewer.startService ( intent );
                    }
                }
                // Dismissed for every option id in this branch.
                optionsDialog.dismiss ();
                break;
            }
            default:
                // For every non-zero type the owner is cast to FreeUpSpaceFragment and the sheet
                // to the sort sheet.
                FreeUpSpaceFragment.applySortOption((FreeUpSpaceFragment) activity, (PhotosSortDialogFragmnet) action ,integer);
                break;
        }

    }
}
