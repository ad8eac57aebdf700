/*
 * Renames a file or directory on an OS3 storage location with one synchronous server move that
 * keeps it in the same parent folder. execute builds the new path, moves the entry with the file
 * or directory endpoint, then reports success or the mapped error to the callback and marks the
 * task COMPLETED.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import callbacks.OS3StorageLocation;
import app.copy.LatchResultListener;
import app.callback.RenameCallback;
import app.os3.OS3Helper;
import app.task.Task.TaskState;
import com.valtalix.everest.sdk.os3.OS3Exception;

public final class RenameJob extends AbstractJob {
    public final FileEntry2 source;
    public final String newName;
    public final RenameCallback listener;
    public final OS3StorageLocation context;

    /**
     * The LatchResultListener is stored as a RenameCallback, so it has to implement that
     * interface.
     */
    public RenameJob(LatchResultListener listener, FileEntry2 source, Priority priority, String newName) {
        super(priority);
        this.source = source;
        this.newName = newName;
        this.listener = listener;
        this.context = (OS3StorageLocation) source.context;
    }

    @Override
    public final void execute() throws IllegalStateException {
        final RenameCallback listener = this.listener;
        final FileEntry2 source = this.source;
        String destinationPath = source.path;
        // Keeps everything up to and including the last slash, e.g. "/docs/a.txt" with newName
        // "b.txt" gives "/docs/b.txt"; a path without a slash yields newName alone.
        destinationPath = destinationPath.substring(0, destinationPath.lastIndexOf('/') + 1).concat(newName);
        // Only a NEW job runs; any other state throws IllegalStateException.
        if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            OS3StorageLocation os3StorageLocation = this.context;
            // isLocal picks the file endpoint and other entries use the directory endpoint; in
            // both branches the state ends COMPLETED whether the move succeeds or fails.
            if (source.isLocal) {
                try {
                    apiHolder.getFileClient().moveFile(os3StorageLocation.getBaseUrl(),
                            source.path, Boolean.FALSE, Boolean.FALSE, null, destinationPath, null,
                            os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
                    listener.onSuccess();
                    state.set(TaskState.COMPLETED);
                } catch (final OS3Exception e) {
                    // The server error is mapped to an OperationStatus before it reaches the
                    // callback.
                    final OperationStatus operationStatus = OS3Helper.statusToErrorCode(e);
                    listener.onFailure(operationStatus);
                    state.set(TaskState.COMPLETED);
                }
            } else {
                try {
                    apiHolder.getFileClient().moveDirectory(os3StorageLocation.getBaseUrl(),
                            source.path, Boolean.FALSE, Boolean.FALSE, null, destinationPath, null,
                            os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
                    listener.onSuccess();
                    state.set(TaskState.COMPLETED);
                } catch (final OS3Exception e) {
                    final OperationStatus operationStatus = OS3Helper.statusToErrorCode(e);
                    listener.onFailure(operationStatus);
                    state.set(TaskState.COMPLETED);
                }
            }
        } else {
            throw new IllegalStateException("Operation cannot be executed!");
        }
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
