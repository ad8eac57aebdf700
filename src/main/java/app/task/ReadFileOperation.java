/*
 * Reads a whole file into a byte array as a one-shot task. The file, accessor, callback and
 * optional memory preferences are public fields that must be assigned before execute. read claims
 * the task by moving the state from NEW to RUNNING, checks permission, existence, type and size,
 * then opens a handle, optionally frees memory, reads the bytes and closes the handle. cancel sets
 * COMPLETED, so a cancelled task that has not started throws IllegalStateException when executed.
 */
package app.task;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import callbacks.OS3StorageLocation;
import app.filesystem.FileSystemOps;
import app.filesystem.OpenMode;
import app.callback.GetFileCallback;
import logging.Logger;
import network.ConnectivityHelper;
import storage.ConnectionState;
import app.task.Task.TaskState;
import storage.StorageLocation;
import storage.StorageType;
import app.task2.BaseTask;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ReadFileOperation extends BaseTask {
    public FileEntry2        file;
    public Long              handle;
    public FileSystemOps     accessor;
    public GetFileCallback   callback;
    /**
     * When null, read skips the memory check entirely; cleanMemory requires it to be set.
     */
    public BackupPreferences memoryConfig;

    public ReadFileOperation( Priority priority) {
        super(priority);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void cancel() {
        this.state.set(TaskState.COMPLETED);
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            this.read();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.log.error(message, new Object[0]);
            this.fail(OperationStatus.FILE_READ_FAILED);
        }

    }

    // Runs the garbage collector until used memory drops below 70% of the memory class, giving up after the fifth retry.
    public final boolean cleanMemory( int index) {
        Runtime.getRuntime().gc();
        // Integer division truncates to whole megabytes before the comparison, so 180.9 MB used
        // counts as 180. With a memoryClassMb of 256, the limit is 179.2, and 180 triggers another
        // pass.
        double runMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
        Objects.requireNonNull(memoryConfig);
        if (runMemory > BackupPreferences.memoryClassMb * 0.7) {
            // read calls this with 1, so up to six collections run in total before it returns
            // false.
            if (index <= 5) {
                return this.cleanMemory(index + 1);
            } else {
                Logger.log.debug("cleanMemory : unable to clear the memory", new Object[0]);
                return false;
            }
        } else {
            Logger.log.debug("cleanMemory : memory cleared", new Object[0]);
            return true;
        }
    }

    public final void read() {
        AtomicReference<TaskState> state = this.state;
        TaskState newState = TaskState.NEW;
        TaskState nextState = TaskState.RUNNING;

        do {
            if (state.compareAndSet(newState, nextState)) {
                FileEntry2 file = this.file;
                StorageType type = file.createdTime.getType();
                // Permission is needed only for INTERNAL_MEMORY and SD_CARD storage; any other
                // type proceeds without it.
                if (!StorageType.INTERNAL_MEMORY.equals(type) && !StorageType.SD_CARD.equals(type) || PermissionChecker.isGranted()) {
                    FileSystemOps accessor = this.accessor;
                    // The entry must pass exists. One that passes isDirectory is reported as
                    // FOLDER_CANNOT_BE_READ, so only entries failing isDirectory go on.
                    if (!accessor.exists(file)) {
                        this.fail(OperationStatus.FILE_NOT_FOUND);
                    } else if (accessor.isDirectory(file)) {
                        this.fail(OperationStatus.FOLDER_CANNOT_BE_READ);
                    } else {
                        boolean isChanged = file.isReadOnly;
                        // The size is queried again when the cached size is 0 or the entry is
                        // flagged isReadOnly. A fresh size of 0 ends the run as FILE_SIZE_ZERO;
                        // any other value replaces the cached size.
                        if (file.size == 0L || isChanged) {
                            long size = accessor.getSize(file);
                            if (size == 0L) {
                                this.fail(OperationStatus.FILE_SIZE_ZERO);
                                return;
                            }

                            file.size = size;
                        }

                        this.handle = accessor.openHandle(file, OpenMode.READ);
                        // A negative handle means the open failed, and the branch after this block
                        // picks the status.
                        if (this.handle >= 0L) {
                            try {
                                long memory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
                                // On NO_AVAILABLE_MEMORY the callback is called directly rather
                                // than through fail, so the state stays RUNNING. The finally block
                                // still closes the handle.
                                if (memoryConfig != null && memory > BackupPreferences.memoryClassMb * 0.7 && !this.cleanMemory(1)) {
                                    this.callback.onError(OperationStatus.NO_AVAILABLE_MEMORY);
                                    return;
                                }

                                // The buffer is sized from file.size cast to int, and one read
                                // call fills it from the handle.
                                byte[] buffer = new byte[(int) file.size];
                                accessor.read(buffer, this.handle);
                                String message = "Get completed for the file " + file.path;
                                Logger.log.info(message, new Object[0]);
                                // The state becomes COMPLETED before onSuccess runs, unlike fail,
                                // which calls the callback first.
                                state.set(TaskState.COMPLETED);
                                this.callback.onSuccess(buffer);
                            } finally {
                                accessor.closeHandle(this.handle);
                            }

                            return;
                        }

                        Logger.log.error("prepareForGet: File ", new Object[0]);
                        StorageLocation location = file.createdTime;
                        ConnectionState connection = location.getConnectionState();
                        // A disconnected location gives STORAGE_LOCATION_NOT_CONNECTED. A
                        // connected OS3 location gives BAD_FILE_DESCRIPTOR if its host is
                        // reachable and STORAGE_LOCATION_NOT_CONNECTED if not. Other connected
                        // storage gives BAD_FILE_DESCRIPTOR.
                        if (connection != ConnectionState.CONNECTED) {
                            this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                        } else {
                            OperationStatus status = OperationStatus.BAD_FILE_DESCRIPTOR;
                            if (StorageType.OS3.equals(type)) {
                                OS3StorageLocation os3 = (OS3StorageLocation) location;
                                String hostName = os3.hostName;
                                if (ConnectivityHelper.isReachable(os3.port, hostName)) {
                                    this.fail(status);
                                } else {
                                    this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                                }
                            } else {
                                this.fail(status);
                            }
                        }
                    }
                } else {
                    this.fail(OperationStatus.PERMISSION_NOT_GRANTED);
                }

                return;
            }
        } while (state.get() == newState);

        throw new IllegalStateException("Operation cannot be executed!");
    }

    /**
     * Reports the status before marking the task COMPLETED.
     */
    public final void fail( OperationStatus status) {
        this.callback.onError(status);
        this.state.set(TaskState.COMPLETED);
    }
}
