/*
 * Creates one named subfolder inside an existing folder and reports the result to an
 * OperationListener. The task runs only from NEW, and it checks that the parent exists and is a
 * folder and that the child does not exist yet. It then calls mkdirs. Success passes a new
 * FileEntry2 for the folder, and every failure or exception goes through reportFailure, so the
 * listener gets exactly one callback and the task ends COMPLETED.
 */
package app.fileio;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.copy.OperationListener;
import app.task2.BaseTask;

import app.callback.CreateFolderCallback;

import logging.Logger;

import storage.StorageLocation;
import app.task.Task.TaskState;

import java.io.File;

public final class CreateDirectoryTask extends BaseTask {
    public final StorageLocation options;
    public final File directory;
    public final String folderName;
    public final CreateFolderCallback callback;


    public CreateDirectoryTask(OperationListener callback, FileEntry2 file, Priority priority, String name) {
        super(priority);
        this.directory = new File(file.path);
        this.folderName = name;
        this.callback = callback;
        // The entry's createdTime value is kept so that the created folder's entry carries the
        // same StorageLocation.
        this.options = file.createdTime;
    }


    @Override
    public final void execute() throws IllegalStateException {
        OperationStatus status = OperationStatus.CREATE_DIRECTORY_FAILED;
        // The compare-and-set repeats while the state is still NEW. Any other state throws, so the
        // task can run at most once.
        while (!this.state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (this.state.get() != TaskState.NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }
        try {
            if (!this.directory.exists()) {
                status = OperationStatus.FOLDER_NOT_FOUND;
                reportFailure(status);
                return;
            }
            if (!this.directory.isDirectory()) {
                status = OperationStatus.NOT_FOLDER;
                reportFailure(status);
                return;
            }
            // The child path is the parent path, the separator character and the name. For
            // example, "/data/a" with the name "b" gives "/data/a/b".
            File createdFolderFile = new File(this.directory.getPath() + File.separatorChar + this.folderName);
            // An existing child is a failure either way: a folder gives FOLDER_EXISTS and a plain
            // file gives NOT_FOLDER.
            if (createdFolderFile.exists()) {
                if (createdFolderFile.isDirectory()) {
                    status = OperationStatus.FOLDER_EXISTS;
                    reportFailure(status);
                } else {
                    reportFailure(OperationStatus.NOT_FOLDER);
                }
                return;
            }
            if (createdFolderFile.mkdirs()) {
                ((OperationListener) callback).onSuccess(new FileEntry2(this.options, createdFolderFile.getName(), createdFolderFile.getPath(), false));
                this.state.set(TaskState.COMPLETED);
            } else {
                reportFailure(OperationStatus.CREATE_DIRECTORY_FAILED);
            }
        } catch (Exception ex) {
            final String errorMessage = " Exception: " + ex + " during folder creation: " + directory.getPath() + File.pathSeparator + folderName;
            Object[] format_args = {};
            Logger.logger.info(errorMessage, format_args);
            reportFailure(OperationStatus.CREATE_DIRECTORY_FAILED);
        }
    }

    /**
     * Used for every failure path: it calls onError, then marks the task COMPLETED.
     */
    public final void reportFailure(OperationStatus status) {
        ((OperationListener) callback).onError(status);
        this.state.set(TaskState.COMPLETED);
    }


    @Override
    public final boolean suspend() {
        return false;
    }
}
