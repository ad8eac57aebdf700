/*
 * Reads one byte range from a file on a USB device and passes the whole range to a ReadCallback in
 * a single call. execute claims the operation by moving the state from NEW to RUNNING and fetches
 * the file info. It then checks the target and the requested range, opens a stream, skips to the
 * offset and reads exactly length bytes. Every outcome after the claim goes through either onRead
 * or fail, and both set COMPLETED.
 */
package operation;

import static app.backup.OperationStatus.FILE_NOT_FOUND;
import static app.backup.OperationStatus.FILE_READ_FAILED;
import static app.backup.OperationStatus.FILE_SIZE_ZERO;
import static app.backup.OperationStatus.FOLDER_CANNOT_BE_READ;
import static app.backup.OperationStatus.LIBAUMS_IO_EXCEPTION;
import static app.backup.OperationStatus.WRONG_LENGTH_VALUE;
import static app.backup.OperationStatus.WRONG_OFFSET_VALUE;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

import com.google.common.io.ByteStreams;
import com.valtalix.everest.sdk.usb.exception.USBException;
import app.callback.ReadCallback;
import fs.FileInfo;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import storage.usb.StorageVolume;
import usb.errors.ErrorMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a range of bytes from a file and hands it to the callback.
 */
public final class FileReadOperation extends UsbOperation {

    public final FileEntry2 file;

    /**
     * Must be zero or more; it is checked only after the file info has been fetched.
     */
    public final long offset;

    /**
     * Must fit in an int, because the whole range is buffered in a single array.
     */
    public final long length;

    public final ReadCallback callback;

    public FileReadOperation(FileEntry2 file, long offset, long length,
            Priority priority, ReadCallback cb) {

        super(priority);

        this.file = file;
        this.offset = offset;
        this.length = length;
        this.callback = cb;

        volume = ((StorageVolume) file.storage).getDevice();
    }

    @Override
    public final void execute() throws IllegalStateException {

        final FileEntry2 file = this.file;
        // Fallback status used when a USB error has no more specific mapping, and for a short
        // read.
        final OperationStatus failed = FILE_READ_FAILED;

        for (;;) {

            if (state.compareAndSet(NEW, RUNNING)) {
                FileInfo info = null;

                /*
                 * get file info
                 */
                try {
                    // A null result counts as a missing file. The checks then run in this order:
                    // missing, directory, empty, length, offset.
                    info = apiHolder.getApi().getFileInfo(volume, file);
                } catch (USBException | IOException e) {
                    if (e instanceof USBException) {
                        fail(ErrorMapper.map((USBException) e, failed));
                    } else {
                        fail(failed);
                    }
                    return;
                }

                if (info == null) {
                    fail(FILE_NOT_FOUND);
                    return;
                }

                if (info.isDirectory()) {
                    fail(FOLDER_CANNOT_BE_READ);
                    return;
                }

                if (info.getSize() == 0L) {
                    fail(FILE_SIZE_ZERO);
                    return;
                }

                if (length > Integer.MAX_VALUE) {
                    fail(WRONG_LENGTH_VALUE);
                    return;
                }

                if (offset < 0) {
                    fail(WRONG_OFFSET_VALUE);
                    return;
                }

                /*
                 * read needed count of bytes
                 */
                try (InputStream stream = apiHolder.getApi().openInputStream(volume, file)) {

                    // The buffer always has the requested length; for example, length 4096
                    // allocates 4096 bytes however much of the file lies beyond the offset.
                    final byte[] bytes = new byte[(int) length];

                    // skip all bytes before offset
                    long toSkip = offset;
                    // skip may return zero before the end, so one byte is read to make progress,
                    // and a -1 from read ends the loop with bytes still left to skip. For example,
                    // a 100-byte file with offset 150 reaches the end, read returns -1, and the
                    // read below then yields 0 bytes.
                    while (toSkip > 0) {
                        long skipped = stream.skip(toSkip);
                        if (skipped <= 0) {
                            if (stream.read() < 0) {
                                break;
                            }
                            skipped = 1;
                        }
                        toSkip -= skipped;
                    }

                    // ByteStreams.read keeps reading until the array is full or the stream ends,
                    // so a short total means the range ran past the end of the file.
                    int total = ByteStreams.read(stream, bytes, 0, bytes.length);

                    // Any total other than length is reported as FILE_READ_FAILED, including when
                    // the stream ends early.
                    if (total != length) {

                        Logger.tag("qb.g")
                                .error("execute: was read incorrect number of bytes");

                        fail(failed);
                        return;
                    }

                    callback.onRead(bytes);
                    state.set(COMPLETED);
                    return;

                } catch (USBException e) {
                    fail(ErrorMapper.map(e, failed));

                } catch (IOException e) {
                    Logger.tag("qb.g").logException(e);
                    fail(LIBAUMS_IO_EXCEPTION);
                }
                // Reached only after one of the catches; try-with-resources has already closed the
                // stream by then.
                return;
            }
            if (state.get() != NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }

    /**
     * Reports the status before marking the operation finished; every failure path after the claim
     * uses it.
     */
    public final void fail(OperationStatus status) {
        callback.onError(status);
        state.set(COMPLETED);
    }

	/**
	 * Always answers false; the read runs to its end within one execute call.
	 */
	@Override
    public final boolean suspend() {
		return false;
	}

}
