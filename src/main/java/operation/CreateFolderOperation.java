/*
 * Creates one subfolder, named by folderName, inside the target folder on a USB storage device and
 * reports the result to a listener. execute claims the task by moving its state from NEW to
 * RUNNING. prepareForCreate then checks that the target exists, is a directory and does not
 * already hold the new name. Any failed check reports its own status and ends the run. Only after
 * those checks does execute ask the device state to create the folder and hand the mapped entry to
 * onSuccess. Every path that reports ends with the state COMPLETED.
 */
package operation;

import app.callback.CreateFolderCallback;
import com.valtalix.everest.sdk.usb.exception.USBException;
import app.copy.OperationListener;
import fs.FileInfo;
import logging.Logger;
import mapping.EntryMapper;
import usb.errors.ErrorMapper;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import storage.usb.StorageVolume;
import app.task.Task.TaskState;
import usb.UsbFsUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public final class CreateFolderOperation extends UsbOperation {
    public final FileEntry2 target;
    public final StorageVolume folderNode;
    public final CreateFolderCallback listener;
    public final String folderName;

    public CreateFolderOperation(OperationListener listener, FileEntry2 target, Priority priority, String folderName) {
        super(priority);
        this.target = target;
        this.folderName = folderName;
        this.listener = listener;
        // The target's createdTime must hold a StorageVolume, or the cast throws
        // ClassCastException. Its device becomes the volume that every later device-state call
        // uses.
        this.folderNode = (StorageVolume) target.createdTime;
        this.volume = folderNode.getDevice();
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        FileEntry2 folder = target;
        AtomicReference<TaskState> state = this.state;
        while (true) {
            TaskState oldState = TaskState.NEW;
            // Only one caller can win the swap from NEW. If the swap fails and the state no longer
            // reads NEW, the task has already started or finished, so a second run is refused.
            if (state.compareAndSet(oldState, TaskState.RUNNING)) {
                try {
                    if (prepareForCreate()) {
                        File folderFile = new File(folder.path, this.folderName);
                        // This is rebuilt with the same arguments as in prepareForCreate. For path
                        // "/backup" and name "photos" it gets name "photos" and path
                        // "/backup/photos", keeps the parent's createdTime and isSelected, and is
                        // then typed FOLDER.
                        FileEntry2 fileEntry = new FileEntry2(folderFile.getName(), folderFile.getAbsolutePath(), folder.createdTime, false, folder.isSelected);
                        fileEntry.type = FileType.FOLDER;
                        FileInfo createdFolder = fileSystem.getDeviceState().createFolder(volume, fileEntry);
                        ((OperationListener) this.listener).onSuccess(EntryMapper.toFileEntry(createdFolder, this.folderNode, UsbFsUtils.getVolumeName(UsbFsUtils.getVolume(folderNode.getDevice())), folder.isSelected));
                        state.set(TaskState.COMPLETED);
                        return;
                    }
                    return;
                } catch (USBException | IOException e) {
                    // A USBException is mapped to a status, with CREATE_FOLDER_OPERATION_FAILED as
                    // the fallback; any IOException reports LIBAUMS_IO_EXCEPTION.
                    if (e instanceof USBException)
                        reportError(ErrorMapper.toStatus((USBException) e, OperationStatus.CREATE_FOLDER_OPERATION_FAILED));
                    else
                        reportError(OperationStatus.LIBAUMS_IO_EXCEPTION);
                }
                return;
            }
            if (state.get() != oldState)
                throw new IllegalStateException("Operation cannot be executed!");
        }
    }

    public final void reportError(OperationStatus status) {
        // COMPLETED is set before the listener hears of the error, so the listener already sees a
        // finished task.
        state.set(TaskState.COMPLETED);
        ((OperationListener) this.listener).onError(status);
    }

    public final boolean prepareForCreate() {
        FileEntry2 folder = target;
        FileInfo folderInfo;
        try {
            folderInfo = fileSystem.getDeviceState().getFile(volume, folder);
        } catch (USBException | IOException e) {
            if (e instanceof USBException)
                reportError(ErrorMapper.toStatus((USBException) e, OperationStatus.CREATE_DIRECTORY_FAILED));
            else
                reportError(OperationStatus.CREATE_DIRECTORY_FAILED);
            return false;
        }
        // A null lookup is reported as FOLDER_NOT_FOUND, and a file in place of the folder as
        // NOT_FOLDER; in both cases false tells execute to stop without reporting again.
        if (folderInfo == null) {
            reportError(OperationStatus.FOLDER_NOT_FOUND);
            return false;
        } else if (!folderInfo.isDirectory()) {
            reportError(OperationStatus.NOT_FOLDER);
            return false;
        } else {
            File newFolder = new File(folder.path, folderName);
            FileEntry2 f = new FileEntry2(newFolder.getName(), newFolder.getAbsolutePath(), folder.createdTime, false, folder.isSelected);
            f.type = FileType.FOLDER;

            // An existing entry at the new path ends the run with FOLDER_EXISTS, and nothing is
            // created.
            if (fileSystem.getDeviceState().exists(volume, f)) {

                Logger.tag("c").verbose("prepareForCreate: folder %s already created", folderName);
                OperationStatus error = OperationStatus.FOLDER_EXISTS;
                reportError(error);
                return false;
            }
        }
        return true;
    }
}
