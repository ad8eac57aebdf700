/*
 * Reacts to an integer chosen in a bottom-sheet options dialog, casting the stored owner and
 * dialog according to the type given at construction. Type 0 is the contact viewer: the value is
 * the clicked view id, which starts a contact restore or opens a delete confirmation, in either
 * case only while the storage location is connected. Any other type passes the value, the owner
 * and the dialog to FreeUpSpaceFragment.onFilterOptionSelected.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import storage.ConnectionState;
import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;
import com.valtalix.ixpandcharger.ui.widget.ViewerOptionsDialogFragment;

public final class ViewerOptionsLiveDataObserver implements Observer {
    public final Object activity;
    public final BottomSheetDialogFragment bottomSheetDialogFragment;
    /**
     * Zero needs a ContactDetailActivity and a ViewerOptionsDialogFragment; any other value needs
     * a FreeUpSpaceFragment and a PhotosFilterDialogFragment, or the casts throw.
     */
    public final int type;

	public ViewerOptionsLiveDataObserver(Object object, BottomSheetDialogFragment c2, int type) {
        this.type =type ;
		this.activity = object;
        this.bottomSheetDialogFragment = c2;
	}

	@Override
	public final void onChanged(Object observer) {
	    if(type==0) {
            ContactDetailActivity contactDetailActivity = (ContactDetailActivity) this.activity;
            BottomSheetDialogFragment optionsDialog = (ViewerOptionsDialogFragment) this.bottomSheetDialogFragment;
            int intValue = (Integer) observer;
            ConnectionState connected = ConnectionState.CONNECTED;
            // The tvAlready id leads to restore and tvDelete to delete; any other id only
            // dismisses the dialog below.
            if (intValue != R.id.tvAlready) {
                if (intValue == R.id.tvDelete) {
                    OS3StorageLocation connection = App.storageLocation;
                    // A null storage location counts as not connected.
                    if (connection != null && connection.state == connected) {
                        MessageDialog dialog = MessageDialog.newInstance(contactDetailActivity.getString(R.string.str_permanently_delete),
                                contactDetailActivity.getResources()
                                .getString(R.string.str_delete_desc,
                                contactDetailActivity.getResources().getString(R.string.str_contact)),
                                contactDetailActivity.getResources().getString(R.string.str_delete),
                                contactDetailActivity.getResources().getString(R.string.str_cancel),
                                R.layout.dialog_message_generic);
                        // The listener does the delete only after the user confirms.
                        dialog.listener = new ContactDeleteListener(contactDetailActivity, dialog);
                        dialog.show(contactDetailActivity.getSupportFragmentManager(), "");
                    } else {
                        // The argument tells showErrorDialog which action failed: true for delete
                        // and false for restore.
                        contactDetailActivity.showErrorDialog(true);
                    }
                }
            } else {
                OS3StorageLocation connection = App.storageLocation;
                if (connection != null && connection.state == connected) {
                    Toast.makeText(contactDetailActivity, contactDetailActivity.getString(R.string.str_restoring_contacts), Toast.LENGTH_SHORT).show();
                    int index = contactDetailActivity.selectedPosition;
                    // Out-of-range selections show the toast but start no restore.
                    if (index >= 0 && index < contactDetailActivity.contacts.size()) {
                        AsyncTask restoreTask = contactDetailActivity.restoreTask;
                        if (restoreTask != null) {
                            // Any earlier restore task is cancelled, with interruption allowed,
                            // before the new one is stored and run.
                            restoreTask.cancel(true);
                        }
                        (contactDetailActivity.restoreTask = contactDetailActivity.new RestoreContactTask(contactDetailActivity)).execute(new Void[0]);
                        contactDetailActivity.isBusy = true;
                        contactDetailActivity.progressOverlay.setVisibility(View.VISIBLE);
                    }
                } else {
                    contactDetailActivity.showErrorDialog(false);
                }
            }
            // The options sheet is dismissed after every type-0 choice, whether or not an action
            // started.
            optionsDialog.dismiss();
        } else  {
            FreeUpSpaceFragment.onFilterOptionSelected((FreeUpSpaceFragment) this.activity, (PhotosFilterDialogFragment) this.bottomSheetDialogFragment, (Integer) observer);
        }
	}
}
