/*
 * Handles the permanent-delete confirmation for a contact in ContactDetailActivity. Confirming
 * shows a toast, restarts the activity's delete task for the selected contact and marks the screen
 * busy behind an overlay; cancelling only dismisses.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class ContactDeleteListener implements MessageDialog.MessageDialogListener {
    public final ContactDetailActivity activity;
    public final MessageDialog dialog;

    public ContactDeleteListener(ContactDetailActivity contactDetailActivity, MessageDialog messageDialog) {
        this.activity = contactDetailActivity;
        this.dialog = messageDialog;
    }

    @Override
    public final void onPositiveClick() {
        this.dialog.dismiss();
        ContactDetailActivity activity = this.activity;
        Toast.makeText(activity, activity.getString(R.string.str_deleting_contacts), Toast.LENGTH_SHORT).show();
        int index = activity.selectedPosition;
        // An index outside the contact list still shows the toast but starts no task and leaves
        // the screen usable.
        if (index >= 0 && index < activity.contacts.size()) {
            AsyncTask deleteTask = activity.deleteTask;
            if (deleteTask != null) {
                // Any earlier delete task is cancelled, with interruption allowed, so only the
                // newest one stays referenced by the activity.
                deleteTask.cancel(true);
            }
            (activity.deleteTask = activity.new DeleteContactTask(activity)).execute(new Void[0]);
            activity.isBusy = true;
            activity.progressOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNegativeClick() {
        this.dialog.dismiss();
    }
}
