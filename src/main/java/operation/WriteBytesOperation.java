/*
 * Writes an in-memory byte array to a file on a USB storage volume in a single write. doWork
 * checks the target first: it must not be a directory, the data must be present and the volume
 * must have room. It then claims the task by moving state from NEW to RUNNING, writes, and signals
 * success through the listener's target. Failures are reported as statuses through
 * finishWithStatus, and notifyResult forwards a status to the ByteArrayTransferListener.
 */
package operation;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.copy.ByteArrayTransferListener;

import com.valtalix.everest.sdk.usb.exception.USBException;

import app.callback2.ResultListener;
import java.io.OutputStream;

import fs.FileInfo;
import storage.usb.StorageVolume;
import usb.errors.ErrorMapper;
import app.task.Task;

public final class WriteBytesOperation extends UsbWriteOperation {
    public final FileEntry2 fileEntry;
    public final ResultListener listener;
    public final byte[] data;
    public final StorageVolume storageVolume;

    public WriteBytesOperation(ByteArrayTransferListener byteArrayTransferListener, FileEntry2 fileEntry, Priority priority, byte[] data) {
        super(priority);
        this.data = data;
        this.fileEntry = fileEntry;
        // createdTime carries the entry's StorageVolume, used for the free-space check and the
        // volume id.
        this.storageVolume = (StorageVolume) fileEntry.createdTime;
        this.listener = byteArrayTransferListener;
        this.volumeId = this.storageVolume.getId();
    }

    @Override
    public final void notifyResult(OperationStatus operationStatus) {
        ((ByteArrayTransferListener) this.listener).onResult(operationStatus);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void doWork() throws Exception {
        OutputStream stream;
        StorageVolume storageVolume = this.storageVolume;
        FileEntry2 entry = this.fileEntry;
        // A non-NEW state throws here instead of returning quietly.
        if (!this.state.get().equals(Task.TaskState.NEW)) {
            throw new IllegalStateException("Operation cannot be executed!");
        }
        try {
            FileInfo fileInfo = fileSystem.files().getFileInfo(this.volumeId, entry);
            // A null FileInfo is accepted, so a path that does not exist yet is written; only an
            // existing directory is rejected.
            if (fileInfo != null && fileInfo.isDirectory()) {
                finishWithStatus(OperationStatus.NOT_FILE);
                return;
            }
        } catch (USBException e) {
            finishWithStatus(ErrorMapper.map(e, OperationStatus.FILE_WRITE_FAILED));
            return;
        }
        byte[] data = this.data;
        if (data == null) {
            finishWithStatus(OperationStatus.NO_DATA_TO_WRITE);
        } else {
            // Free space is compared with the whole array: 500 bytes free and a 600-byte array
            // stop with STORAGE_LOCATION_NO_FREE_SPACE before any stream is opened.
            if (storageVolume.getFreeSpace() < data.length) {
                finishWithStatus(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                return;
            }
            // If another thread moved the state away from NEW meanwhile, this call returns without
            // reporting any status.
            while (!this.state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING)) {
                if (this.state.get() != Task.TaskState.NEW) {
                    return;
                }
            }
            stream = fileSystem.files().openOutputStream(this.volumeId, entry);
            try {
                stream.write(data);
                // COMPLETED and onWritten happen before the stream is closed; a failure from
                // onWritten also closes the stream and propagates out of doWork.
                this.state.set(Task.TaskState.COMPLETED);
                ByteArrayTransferListener transferListener = (ByteArrayTransferListener) this.listener;
                transferListener.target.onWritten(transferListener.argument);
            } catch (Throwable t) {
                try {
                    stream.close();
                } catch (Throwable suppressed) {
                    t.addSuppressed(suppressed);
                }
                throw t;
            }
            stream.close();
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
