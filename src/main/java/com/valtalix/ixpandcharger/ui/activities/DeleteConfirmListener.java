/*
 * Handles the two buttons of the media viewer's delete confirmation dialog. The positive button
 * dismisses the dialog and shows the viewer's loading indicator. It then asks the file system
 * capabilities of the viewer's current file to delete that file at critical priority, with a
 * ViewerCallbacks.DeleteHandler bound to the file and the viewer receiving the outcome, and
 * registers any returned task with the tracker for the file's storage key. The negative button
 * only dismisses the dialog.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import app.backup.FileEntry2;
import app.backup.Priority;
import callbacks.ViewerCallbacks;
import base.App2;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import app.task.Task;
import app.operation.OperationFactory;
import app.io2.TaskTracker;

import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

/**
 * Dialog listener for a confirmation dialog displayed for deleting images or videos
 */
public final class DeleteConfirmListener implements MessageDialog.MessageDialogListener
{
    public final MessageDialog dialog;
    public final MediaViewerActivity activity;

    /**
     * Constructor
     * @param activity image viewer activity
     * @param dialog confirmation dialog
     */
    public DeleteConfirmListener(MediaViewerActivity activity, MessageDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onPositiveClick() {
        dialog.dismiss ();
        activity.imgLoading.setVisibility ( View.VISIBLE );
        OperationFactory operationFactory = App2.service.getOperationFactory();
        // Read once into a local, so the delete call and the handler both use the file that was
        // current when the button was pressed, even if the viewer's file field changes later.
        FileEntry2 fileEntry = activity.file;
        Priority priority = Priority.CRITICAL;
        FileRepository repository = App2.service.fileRepositoryProvider.get();
        FileSystemCapabilities fileSystem = repository.getCapabilities(fileEntry);
        // The tracker is picked by the file's storage key, not by the file itself.
        TaskTracker tracker = repository.trackers.getTracker(fileEntry.storageKey);
        Task task = fileSystem.delete(fileEntry, priority, new ViewerCallbacks.DeleteHandler(fileEntry, activity));
        // A null return from delete is skipped, so the tracker never receives null.
        if (task != null) {
            tracker.add(task);
        }
    }

    @Override
    public final void onNegativeClick() {

        dialog.dismiss ();
    }
}
