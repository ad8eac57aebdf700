/*
 * Starts cleaning up the items selected in the free-up-space fragment when the confirmation dialog
 * is accepted; declining does nothing. Any cleanup task already held by the activity is cancelled
 * before the new one is stored in its place and started, and the progress view is then shown.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.AsyncTask;
import android.view.View;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import java.util.ArrayList;

/**
 * Dialog listener that starts cleaning up the selected items when confirmed.
 *
 */
public final class FreeUpSpaceDialogListener implements MessageDialog.MessageDialogListener {

    public final FreeUpSpaceActivity activity;

    public FreeUpSpaceDialogListener(FreeUpSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClick() {
        // Copies the selection into a new list so the task gets its own list rather than the
        // fragment's collection.
        ArrayList items = new ArrayList();
        items.addAll(activity.fragment.getSelectedItems());
        // An empty selection starts nothing and leaves any running task alone.
        if (!items.isEmpty()) {
            AsyncTask cleanupTask = activity.cleanupTask;
            if (cleanupTask != null) {
                // cancel(true) allows the running task's thread to be interrupted.
                cleanupTask.cancel(true);
            }
            FreeUpSpaceActivity.CleanupTask task = activity.new CleanupTask(items, activity);
            activity.cleanupTask = task;
            task.execute(new Void[0]);
            activity.binding.progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNegativeClick() {
    }
}
