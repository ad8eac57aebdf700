/*
 * Reads one whole file from a USB storage device into a byte array and passes it to a
 * GetFileCallback. Callers set file and callback, and the inherited volume, before execute,
 * because the constructor takes only a priority. readFile claims the task by swapping the state
 * from NEW to RUNNING and looks the file up. It rejects missing files, directories and empty
 * files, then fills a buffer of the file's length from an input stream. Every outcome goes either
 * to onFileRead or, through reportError, to onReadFailed.
 */
package operation;

import app.callback.GetFileCallback;
import com.valtalix.everest.sdk.usb.exception.USBException;
import fs.FileInfo;
import logging.Logger;
import usb.errors.ErrorMapper;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.task.Task.TaskState;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicReference;

public final class ReadFileOperation extends UsbOperation {
    public FileEntry2 file;
    public int size;
    public GetFileCallback callback;

    public ReadFileOperation(Priority priority) {
        super(priority);
    }

    /**
     * Pausing, resuming and cancelling do nothing for this operation.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void cancel() {

    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            readFile();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Logger.tag("qb.e").exception(e);
            // Exceptions other than USBException and IOException that leave readFile land here as
            // FILE_READ_FAILED.
            reportError(OperationStatus.FILE_READ_FAILED);
        }
    }

    public final void readFile() {
        OperationStatus fileGettingFailed = OperationStatus.FILE_GETTING_FAILED;
        FileEntry2 file = this.file;
        AtomicReference<TaskState> state = this.state;
        TaskState oldState = TaskState.NEW;
        TaskState runningState = TaskState.RUNNING;
        while (true) {
            if (state.compareAndSet(oldState, runningState)) {

                FileInfo fileInfo;
                try {
                    fileInfo = fileSystem.getDeviceState().getFile(volume, file);
                } catch (USBException | IOException e) {
                    if (e instanceof USBException) {
                        reportError(ErrorMapper.toStatus((USBException) e, fileGettingFailed));
                    } else {
                        reportError(fileGettingFailed);
                    }
                    // reportError has already fired, so stop here.
                    return;
                }
                if (fileInfo == null) {
                    reportError(OperationStatus.FILE_NOT_FOUND);
                } else if (fileInfo.isDirectory()) {
                    reportError(OperationStatus.FOLDER_CANNOT_BE_READ);
                } else {
                    if (fileInfo.getLength() != 0) {
                        // The long length is cast to int, so lengths above Integer.MAX_VALUE wrap.
                        // For example, 3,000,000,000 becomes -1,294,967,296, the array allocation
                        // below then throws NegativeArraySizeException, and execute reports
                        // FILE_READ_FAILED.
                        this.size = (int) fileInfo.getLength();

                        try {
                            InputStream fileStream = fileSystem.getDeviceState().openInputStream(volume, file);
                            try {
                                byte[] bytes = new byte[size];

                                // A single read may return fewer bytes than asked, so read until
                                // the buffer is full.
                                int offset = 0;
                                while (offset < size) {
                                    int n = fileStream.read(bytes, offset, size - offset);
                                    // A negative count means the stream ended before size bytes
                                    // arrived. The IOException closes the stream and is reported
                                    // as LIBAUMS_IO_EXCEPTION.
                                    if (n < 0) {
                                        throw new IOException("Unexpected end of stream");
                                    }
                                    offset += n;
                                }

                                Logger.tag("qb.e").info("Get completed for the file %s", file.path);
                                // The state is COMPLETED before the callback receives the bytes.
                                state.set(TaskState.COMPLETED);
                                callback.onFileRead(bytes);
                            } catch (Throwable e) {
                                try {
                                    fileStream.close();
                                } catch (Throwable closeError) {
                                    // A failure while closing is attached to the first error, so
                                    // the original cause is still the one thrown.
                                    e.addSuppressed(closeError);
                                }
                                throw e;
                            }
                            fileStream.close();
                        } catch (USBException e) {
                            reportError(ErrorMapper.toStatus(e, fileGettingFailed));
                        } catch (IOException e) {
                            Logger.tag("qb.e").exception(e);
                            reportError(OperationStatus.LIBAUMS_IO_EXCEPTION);
                        }
                        return;
                    }

                    // A zero-length file gets FILE_SIZE_ZERO instead of an empty array.
                    reportError(OperationStatus.FILE_SIZE_ZERO);

                }
                return;
            } else if (state.get() != oldState) {
                break;
            } else continue;
        }
        throw new IllegalStateException("Operation cannot be executed!");
    }

    public final void reportError(OperationStatus status) {
        // The callback is told before the state becomes COMPLETED.
        callback.onReadFailed(status);

        AtomicReference<TaskState> state = this.state;

        TaskState completed = TaskState.COMPLETED;

        state.set(completed);
    }
}
