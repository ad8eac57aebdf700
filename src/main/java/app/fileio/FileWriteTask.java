/*
 * Writes a byte array to a file in a single call. The first run checks for write permission, that
 * an existing path is a regular file, that data is present and that the storage location has room.
 * Success goes to callback.onSuccess, and failures pass through fail, with onError forwarding
 * statuses to callback.onResult.
 */
package app.fileio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import storage.StorageLocation;
import listener.ResultListener;
import logging.Logger;
import app.task2.WriteTask;

import static app.backup.OperationStatus.FILE_WRITE_FAILED;
import static app.backup.OperationStatus.NOT_FILE;
import static app.backup.OperationStatus.NO_DATA_TO_WRITE;
import static app.backup.OperationStatus.PERMISSION_NOT_GRANTED;
import static app.backup.OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

public final class FileWriteTask extends WriteTask {

    public final byte[] data;
    public final ResultListener callback;
    public final File file;
    public final StorageLocation storage;

    public FileWriteTask(ResultListener callback,
                         FileEntry2 request,
                         Priority priority,
                         byte[] data) {
        super(priority);
        this.data = data;
        file = new File(request.path);
        // createdTime holds the storage location that the free-space check uses.
        storage = request.createdTime;
        this.callback = callback;
    }

    /**
     * Pausing, cancelling and resuming do nothing, and suspend returns false, so once started a
     * write runs to its end.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void doWork() throws Exception {
        // If the task is not NEW, these checks are skipped and the compare-and-set below throws.
        if (state.get().equals(NEW)) {
            var permissionState = PermissionChecker.hasWritePermission();
            if (!permissionState) {
                fail(PERMISSION_NOT_GRANTED);
                return;
            }

            // A missing file is allowed, because FileOutputStream creates it.
            var exists = file.exists();
            if (exists && !file.isFile()) {
                fail(NOT_FILE);
                return;
            }

            if (data == null) {
                fail(NO_DATA_TO_WRITE);
                return;
            }

            // Example: 500 bytes free and 800 bytes of data fails here; equal sizes pass.
            if (storage.getFreeSpace() < data.length) {
                fail(STORAGE_LOCATION_NO_FREE_SPACE);
                return;
            }
        }

        while (!state.compareAndSet(NEW, RUNNING)) {
            if (state.get() != NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }

        // FileOutputStream truncates an existing file, so its old content is replaced rather than
        // appended to.
        try (var fout = new FileOutputStream(file)) {
            fout.write(data);
            // The listener is notified before the state becomes COMPLETED.
            callback.onSuccess();
            state.set(COMPLETED);
        } catch (IOException e) {
            Logger.log.error(e.getMessage());
            fail(FILE_WRITE_FAILED);
        }

    }

    @Override
    public final void onError(OperationStatus status) {
        callback.onResult(status);
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
