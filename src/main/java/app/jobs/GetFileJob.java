/*
 * Downloads the full contents of one remote file into memory and passes the bytes to the callback.
 * The file, callback and connection fields have no constructor arguments, so they must be assigned
 * before execute runs. Before downloading, fetchFile compares used heap with 70% of the memory
 * class and asks cleanMemory to run garbage collection repeatedly. execute reports unexpected
 * exceptions as FILE_GETTING_FAILED, while the IllegalStateException for a task that has already
 * run is rethrown.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import app.os3.OS3Helper;
import callbacks.OS3StorageLocation;
import app.task.Task.TaskState;
import app.callback.GetFileCallback;
import com.valtalix.everest.sdk.os3.OS3Exception;

public final class GetFileJob extends AbstractJob {
    /**
     * Public and mutable; fetchFile reads this field and connection only once it starts.
     */
    public FileEntry2 file;
    public GetFileCallback callback;
    public OS3StorageLocation connection;

    @Override
    public final boolean suspend() {
        return false;
    }

    /**
     * Cancelling before execute moves state off NEW, so fetchFile then throws the
     * IllegalStateException that execute rethrows.
     */
    @Override
    public final void cancel() {
        state.set(TaskState.COMPLETED);
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            fetchFile();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Logger.log.warn(e.getMessage() == null ? e.toString() : e.getMessage());
            callback.onError(OperationStatus.FILE_GETTING_FAILED);
            state.set(TaskState.COMPLETED);
        }
    }

    /**
     * Each call runs gc and then measures used heap in MB. Starting from 1, it recurses up to
     * attempts 6 and gives up when memory is still high, so gc runs at most six times.
     */
    public final boolean cleanMemory(int attempts) {
        Runtime.getRuntime().gc();
        // used memory in MB
        long memory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                / 1048576L;
        // Example: a memory class of 256 MB gives a limit of 179.2 MB.
        if (memory > (backupPreferences.getMemoryClassMb() * 0.7)) {
            if (attempts <= 5) {
                return cleanMemory(attempts + 1);
            } else {
                Logger.log.debug("cleanMemory : unable to clear the memory");
                return false;
            }
        } else {
            Logger.log.debug("cleanMemory : memory cleared");
            return true;
        }
    }

    public final void fetchFile() {
        OS3StorageLocation connection = this.connection;
        FileEntry2 entry = this.file;
        while (true) {
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                // Only entries with isLocal set are downloaded; anything else is refused as a
                // folder.
                if (!entry.isLocal) {
                    callback.onError(OperationStatus.FOLDER_CANNOT_BE_READ);
                    state.set(TaskState.COMPLETED);
                    return;
                }
                long memory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                        / 1048576L;
                // Garbage collection is tried only when usage is already over the limit, and this
                // check is skipped entirely when backupPreferences is null.
                if (backupPreferences != null && memory > (backupPreferences.getMemoryClassMb() * 0.7) &&
                        !cleanMemory(1)) {
                    callback.onError(OperationStatus.NO_AVAILABLE_MEMORY);
                    return;
                }
                byte[] os3FileData = null;
                try {
                    os3FileData = bleOperations.getOs3FileClient()
                            .getFileContents(connection.getBaseUrl(),
                                    entry.path, null,
                                    null, null,
                                    false, connection.deviceUserId,
                                    connection.deviceUserAuthCode);
                } catch (OS3Exception e) {
                    OperationStatus errorCode = OS3Helper.statusToErrorCode(e);
                    callback.onError(errorCode);
                    state.set(TaskState.COMPLETED);
                    return;
                }
                // Reached only when the download did not throw an OS3Exception.
                Logger.log.info(String.format("Get completed for the file %s", entry.path));
                // COMPLETED is set before onSuccess, so the callback sees a finished task.
                state.set(TaskState.COMPLETED);
                callback.onSuccess((os3FileData));
                break;
            }
            if (state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }

    public GetFileJob(Priority priority) {
        super(priority);
    }
}
