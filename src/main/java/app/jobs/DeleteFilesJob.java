/*
 * Deletes a list of entries one after another on a single OS3 location. execute walks the list
 * under the NEW-to-RUNNING transition and stops at the first entry that fails; deleteFile records
 * that failure in lastError, which the loop checks before each entry. An unreachable network makes
 * deleteFile retry the same entry immediately. onComplete fires only when every entry was deleted.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import app.os3.OS3Helper;
import app.os32.Os3FileClient;
import callbacks.OS3StorageLocation;
import storage.ConnectionState;
import app.task.Task.TaskState;
import rest.PathBuilder;
import app.callback.DeleteCallback;
import com.valtalix.everest.sdk.os3.OS3Exception;

import java.util.List;

/**
 * Job to delete the files
 */
public final class DeleteFilesJob extends AbstractJob {
    public final Iterable<FileEntry2> files;
    public final DeleteCallback callback;
    public final OS3StorageLocation connection;

    public DeleteFilesJob(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        super(priority);
        this.files = files;
        this.callback = callback;
        // Every entry is deleted on the location of the first one, and an empty list makes next()
        // throw NoSuchElementException here.
        connection = (OS3StorageLocation) files.iterator().next().createdTime;
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    /**
     * Counts consecutive network retries. A success resets it to 0, so each entry gets its own
     * budget of five.
     */
    public int retryCount = 0;
    public OperationStatus lastError = null;

    @Override
    public final void execute() throws IllegalStateException {
        while (true) {
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                // Once lastError is set, deleteFile has already called onError and set COMPLETED,
                // so the remaining entries are skipped.
                for (FileEntry2 file : files) {
                    if (lastError != null) {
                        break;
                    }
                    deleteFile(file);
                }
                // With an error the task is already COMPLETED, so only a fully successful pass
                // calls onComplete.
                if (lastError == null) {
                    callback.onComplete();
                    state.set(TaskState.COMPLETED);
                }
                break;
            }
            if (state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }

    public final void deleteFile(FileEntry2 file) {
        OS3StorageLocation connection = this.connection;
        String fileIdentifier = file.path;
        try {
            // Entries with isLocal set are removed through the file service's DELETE; all others
            // go through deleteDir.
            if (file.isLocal) {
                Os3FileClient fileClient = bleOperations.getOs3FileClient();
                fileClient.execute(fileClient.fileService.delete(
                        PathBuilder.build(connection.getBaseUrl(), "file", fileIdentifier, null),
                        connection.deviceUserId, connection.deviceUserAuthCode, "json"));
            } else {
                bleOperations.getOs3FileClient().deleteDir(connection.getBaseUrl(), true,
                        fileIdentifier, connection.deviceUserId, connection.deviceUserAuthCode);
            }
            retryCount = 0;
        } catch (OS3Exception e) {
            // This job maps errors with toOs3ErrorCode.
            OperationStatus errorCode = OS3Helper.toOs3ErrorCode(e);
            // Retries happen at once with no delay. If every attempt is unreachable there are six
            // calls, logged as retries 1 to 5, then onError(NETWORK_NOT_REACHABLE).
            if (OperationStatus.NETWORK_NOT_REACHABLE == errorCode && retryCount < 5) {
                // retry up to 5 times while the network is unreachable
                retryCount = retryCount + 1;
                Logger.log.warn("Delete operation failed:Retries:" + retryCount);
                deleteFile(file);
                return;
            }

            if (this.lastError == OperationStatus.NETWORK_NOT_REACHABLE) {
                connection.setConnectionState(ConnectionState.ERROR);
            }
            this.lastError = errorCode;
            callback.onError(errorCode);
            state.set(TaskState.COMPLETED);
        }
    }
}
