/*
 * Reads a whole file into one byte array and hands it to a GetFileCallback. readFile runs only
 * from NEW. It checks permission, then rejects folders, missing files and empty files, and then
 * opens a FileInputStream that is always closed in a finally block. Failures go through
 * reportFailure, which calls onError and sets COMPLETED. execute logs any exception other than
 * IllegalStateException and reports FILE_READ_FAILED. pause, resume and cancel are no-ops, and
 * suspension is refused.
 */
package app.fileio;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import app.task2.BaseTask;

import app.callback.GetFileCallback;

import logging.Logger;

import app.task.Task.TaskState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class ReadFileTask extends BaseTask {
    public final File file;
    public final GetFileCallback callback;
    /**
     * Kept in a field so that the finally block can close it after reading.
     */
    public FileInputStream stream;

    public ReadFileTask(FileEntry2 file, Priority priority, GetFileCallback callback) {
        super(priority);
        this.file = new File(file.path);
        this.callback = callback;
    }


    @Override
    public void execute() throws IllegalStateException {
        try {
            this.readFile();
        } catch (IllegalStateException ex) {
            throw ex;
        } catch (Exception ex) {
            Object[] format_args = {};
            Logger.logger.error(ex.getMessage(), format_args);
            reportFailure(OperationStatus.FILE_READ_FAILED);
        }
    }


    public final void readFile() throws Exception {
        // The compare-and-set repeats while the state is still NEW. Any other state throws, so the
        // file is read at most once.
        while (!this.state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (this.state.get() != TaskState.NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }
        if (!PermissionChecker.hasPermission()) {
            reportFailure(OperationStatus.PERMISSION_NOT_GRANTED);
        } else if (this.file.isDirectory()) {
            reportFailure(OperationStatus.FOLDER_CANNOT_BE_READ);
        } else if (!this.file.exists()) {
            reportFailure(OperationStatus.FILE_NOT_FOUND);
        } else {
            // An empty file is rejected before any stream is opened.
            if (this.file.length() == 0) {
                reportFailure(OperationStatus.FILE_SIZE_ZERO);
                return;
            }
            try {
                this.stream = new FileInputStream(this.file);
            } catch (FileNotFoundException ex) {
                reportFailure(OperationStatus.FILE_NOT_FOUND);
                return;
            }
            try {
                long allocatedMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024L * 1024L);
                // The array is sized to the whole file length as it is at this moment.
                byte[] bytes = new byte[(int) this.file.length()];
                this.stream.read(bytes);
                final String completedMessage = String.format("Get completed for the file %s", this.file.getAbsolutePath());
                Object[] args = {};
                Logger.logger.info(completedMessage, args);
                // COMPLETED is set before onSuccess, so the callback already sees a finished task.
                state.set(TaskState.COMPLETED);
                this.callback.onSuccess(bytes);
            } finally {
                if (stream != null) {
                    this.stream.close();
                }
            }
        }
    }

    public final void reportFailure(final OperationStatus status) {
        this.callback.onError(status);
        this.state.set(TaskState.COMPLETED);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean suspend() {
        return false;
    }
}
