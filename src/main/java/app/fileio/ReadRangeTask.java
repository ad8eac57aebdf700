/*
 * Reads length bytes starting at offset from one file and passes them to a ReadCallback. doWork
 * runs only from NEW. It checks permission, existence, that the path is a regular file, a
 * non-empty file, a length that fits an int, and a non-negative offset, reporting the first
 * failure. It then skips to the offset and reads. An exact byte count goes to onSuccess, while a
 * short read or an IOException is logged and reported as FILE_READ_FAILED through the inherited
 * fail. onError forwards the status to the callback.
 */
package app.fileio;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import app.task2.ReadTask;

import app.callback.ReadCallback;

import logging.Logger;

import app.task.Task.TaskState;

import com.google.common.io.ByteStreams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ReadRangeTask extends ReadTask {
    public final File file;
    public final ReadCallback callback;
    public final long offset;
    public final long length;

    public ReadRangeTask(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        super(priority);
        this.file = new File(file.path);
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    @Override
    public final void doWork() {
        // This default stays FILE_READ_FAILED for both the short-read path and the IOException
        // path.
        OperationStatus status = OperationStatus.FILE_READ_FAILED;
        while (!this.state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (this.state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
        if (!PermissionChecker.hasPermission()) {
            fail(OperationStatus.PERMISSION_NOT_GRANTED);
        } else if (!this.file.exists()) {
            fail(OperationStatus.FILE_NOT_FOUND);
        } else if (!this.file.isFile()) {
            fail(OperationStatus.FOLDER_CANNOT_BE_READ);
        } else if (this.file.length() == 0) {
            fail(OperationStatus.FILE_SIZE_ZERO);
        } else if (this.length > Integer.MAX_VALUE) {
            fail(OperationStatus.WRONG_LENGTH_VALUE);
        } else if (this.offset < 0) {
            fail(OperationStatus.WRONG_OFFSET_VALUE);
        } else {
            byte[] bytes;
            // try-with-resources closes both the buffered and the file stream on every path.
            try (FileInputStream fStream = new FileInputStream(this.file); BufferedInputStream inputStream = new BufferedInputStream(fStream)) {
                bytes = new byte[(int) this.length];
                // skip and read may each move fewer bytes than asked, so both repeat until done or
                // end of file; a range past the end then gives a short count.
                long skipped = 0;
                for (long n; skipped < this.offset && (n = inputStream.skip(this.offset - skipped)) > 0; ) {
                    skipped += n;
                }
                // ByteStreams.read keeps reading until the array is full or the stream ends.
                // Example: a 100-byte file with offset 90 and length 20 skips 90, reads 10, and
                // fails because 10 is not 20.
                int total = ByteStreams.read(inputStream, bytes, 0, bytes.length);
                if (total == this.length) {
                    this.callback.onSuccess(bytes);
                    this.state.set(TaskState.COMPLETED);
                    return;
                }
                Object[] args = new Object[0];
                Logger.logger.error("doRead: was read incorrect number of bytes", args);
                this.fail(status);
            } catch (IOException ex) {
                Object[] dummy = new Object[0];
                Logger.logger.logException(ex, "doRead: ", dummy);
                this.fail(status);
            }
        }
    }

    @Override
    public final void onError(OperationStatus status) {
        this.callback.onError(status);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

}
