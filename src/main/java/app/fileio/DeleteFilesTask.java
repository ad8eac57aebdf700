/*
 * Deletes a list of entries in order, removing folders with their contents, and stops at the first
 * entry that cannot be removed. When the loop ends, the callback gets either onSuccess or
 * onError(DELETE_FAILED), and the task is marked COMPLETED. An exception other than
 * IllegalStateException is logged and reported the same way.
 */
package app.fileio;

import android.os.Build;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.task2.BaseTask;

import app.callback.DeleteCallback;

import logging.Logger;

import app.task.Task.TaskState;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

public final class DeleteFilesTask extends BaseTask {
    public final Iterable<FileEntry2> files;
    public final DeleteCallback callback;

    public DeleteFilesTask(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        super(priority);
        this.files = files;
        this.callback = callback;
    }


    @Override
    public final void execute() throws IllegalStateException {
        try {
            this.runDelete();
        } catch (IllegalStateException ex) {
            throw ex;
        } catch (Exception ex) {
            Object[] args = {};
            Logger.logger.error(ex.getMessage(), args);
            callback.onError(OperationStatus.DELETE_FAILED);
            state.set(TaskState.COMPLETED);
        }
    }

    public final void runDelete() {
        while (!this.state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (this.state.get() != TaskState.NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }
        // status starts false. With an empty list the loop never runs, so onError(DELETE_FAILED)
        // is reported.
        boolean status = false;
        for (FileEntry2 file : files) {
            File fileToDelete = new File(file.path);
            status = deleteRecursively(fileToDelete);
            if (!status)
                break;
        }
        TaskState completed = TaskState.COMPLETED;
        if (status) {
            callback.onSuccess();
            state.set(completed);
        } else {
            callback.onError(OperationStatus.DELETE_FAILED);
            state.set(completed);
        }
    }


    @Override
    public final boolean suspend() {
        return false;
    }

    /**
     * Children are deleted first, but their results are ignored; only the outcome for root is
     * returned. If a child stays behind, deleting root fails and false comes back. A root that is
     * already gone counts as deleted.
     */
    public static boolean deleteRecursively(File root) {
        // A link to a folder is removed itself, not followed; java.nio.file needs API 26.
        if (root.isDirectory() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Files.isSymbolicLink(root.toPath()))) {
            // listFiles returns null when the folder cannot be listed. The loop then throws a
            // NullPointerException, which execute reports as DELETE_FAILED.
            for (File f : root.listFiles()) {
                deleteRecursively(f);
            }
        }
        return !root.exists() || root.delete();
    }

    @Override
    public String toString() {
        // Only the first entry appears in the text.
        Iterator<FileEntry2> i = this.files.iterator();
        if (i.hasNext())
            return "InternalDelete-" + i.next();
        return "InternalDelete-empty";
    }
}
