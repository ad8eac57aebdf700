/*
 * Deletes a list of entries from one USB storage device and reports a single success or failure to
 * a DeleteCallback. The device comes from the first entry alone, and every entry is then looked up
 * on that device. deleteEntries claims the task by swapping its state from NEW to RUNNING, deletes
 * entries in order and stops at the first failure. execute turns exceptions that escape it into
 * DELETE_FAILED or LIBAUMS_IO_EXCEPTION reports, and each report is followed by setting the state
 * to COMPLETED.
 */
package operation;

import app.callback.DeleteCallback;
import com.valtalix.everest.sdk.usb.exception.USBException;
import status.DeviceState;
import fs.FileInfo;
import fs.Volume;
import logging.Logger;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import storage.usb.StorageVolume;
import massstorage.StorageDevice;
import app.task.Task.TaskState;
import usb.UsbFsUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DeleteOperation extends UsbOperation {
    public final Iterable<FileEntry2> entries;
    public final DeleteCallback callback;

    public DeleteOperation(DeleteCallback callback, Priority priority, List entries) {
        super(priority);
        this.entries = entries;
        this.callback = callback;
        // An empty list fails here, because next() throws NoSuchElementException before the
        // operation is built.
        StorageVolume node = (StorageVolume) ((FileEntry2) entries.iterator().next()).createdTime;
        this.volume = node.getDevice();
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            deleteEntries();
        } catch (IllegalStateException e) {
            // A refused second run is passed on to the caller, and no callback fires.
            throw e;
        } catch (IOException e) {
            // IOExceptions are not caught inside deleteEntries, for example one from
            // fileInfo.delete, so they end up here as LIBAUMS_IO_EXCEPTION.
            Logger.tag("LIBAUMS").error(e, "UsbDeleteOperation: some IOException");
            callback.onDeleteFailed(OperationStatus.LIBAUMS_IO_EXCEPTION);
            state.set(TaskState.COMPLETED);
        } catch (Exception e) {
            Logger.tree.error(e, "UsbDeleteOperation:");
            callback.onDeleteFailed(OperationStatus.DELETE_FAILED);
            state.set(TaskState.COMPLETED);
        }
    }

    public final void deleteEntries() throws IOException {
        AtomicReference<TaskState> state = this.state;

        while (true) {
            TaskState oldState = TaskState.NEW;
            if (state.compareAndSet(oldState, TaskState.RUNNING)) {
                boolean deleteSuccessfull = false;
                for (FileEntry2 fileEntry2 : entries) {
                    DeviceState deviceState = fileSystem.getDeviceState();
                    StorageDevice device = this.volume;
                    // Each lookup and delete runs under the device state's monitor, so one entry's
                    // work is not interleaved with other code that locks the same object.
                    synchronized (deviceState) {
                        try {
                            Volume fsVolume = UsbFsUtils.getVolume(device);
                            // The entry's absolute path is made relative to the volume and then
                            // searched from the root directory.
                            FileInfo fileInfo = fsVolume.getRootDirectory().search(UsbFsUtils.getRelativePath(fsVolume, fileEntry2.path));
                            if (fileInfo == null) {
                                // A missing file counts as deleted
                                Logger.tag("a").warn("delete: file %s not found, return true", fileEntry2.path);
                                deleteSuccessfull = true;
                            } else if (!fileInfo.isRoot()) {
                                fileInfo.delete();
                                Logger.tag("a").debug("delete: successful for %s", fileEntry2.name);
                                deleteSuccessfull = true;
                            } else {
                                Logger.tag("a").warn("delete: can not delete root folder ");
                                deleteSuccessfull = false;
                            }
                        } catch (USBException e) {
                            Logger.tag("a").warn("delete: delete failed, reason %s", e.errorDetail);
                            deleteSuccessfull = false;
                        }
                    }
                    // The loop stops at the first failure, and entries deleted before it stay
                    // deleted, yet the whole operation reports DELETE_FAILED. For three entries
                    // where the second is the root, the first is removed and the third is never
                    // tried.
                    if (!deleteSuccessfull) {
                        break;
                    }
                }
                if (deleteSuccessfull) {

                    callback.onDeleted();
                    state.set(TaskState.COMPLETED);
                } else {
                    OperationStatus error = OperationStatus.DELETE_FAILED;
                    callback.onDeleteFailed(error);
                    state.set(TaskState.COMPLETED);
                }
                return;
            }
            if (state.get() != oldState)
                throw new IllegalStateException("Operation cannot be executed!");
        }
    }
}
