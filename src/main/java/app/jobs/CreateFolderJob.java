/*
 * Creates one folder under a remote directory entry and hands the listener the new entry. execute
 * validates the input before touching state, joins the parent path and the new name, then sends a
 * single dir POST under the NEW-to-RUNNING transition. Every outcome sets COMPLETED and makes one
 * callback.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.copy.OperationListener;
import app.os3.OS3Helper;
import app.os32.Os3FileClient;
import callbacks.OS3StorageLocation;
import app.task.Task.TaskState;
import rest.PathBuilder;
import app.callback.CreateFolderCallback;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;

public final class CreateFolderJob extends AbstractJob {
    public final FileEntry2 source;
    public final String newName;
    public final CreateFolderCallback callback;
    public final OS3StorageLocation connection;

    public CreateFolderJob(OperationListener callback, FileEntry2 source,
                           Priority priority, String newName) {
        super(priority);
        this.source = source;
        this.newName = newName;
        this.callback = callback;
        this.connection = (OS3StorageLocation) source.createdTime;
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        OS3StorageLocation connection = this.connection;
        // These checks run before the state transition, so a rejected request moves straight from
        // NEW to COMPLETED.
        if (source == null || newName == null) {
            callback.onError(OperationStatus.PATH_IS_EMPTY);
            state.set(TaskState.COMPLETED);
            return;
        }
        if (source.isLocal) {
            callback.onError(OperationStatus.NOT_FOLDER);
            state.set(TaskState.COMPLETED);
            return;
        }
        String newDestinationPath;
        // The join avoids a double slash: "/a/" with name "b" and "/a" with name "b" both give
        // "/a/b".
        if (source.path.endsWith("/")) {
            newDestinationPath = source.path + newName;

        } else {
            newDestinationPath = source.path + "/" + newName;
        }
        // The new entry shares the parent's createdTime, so later jobs cast the same location from
        // it, and is marked with isLocal false.
        FileEntry2 newEntry = new FileEntry2(source.createdTime, newName, newDestinationPath, false);
        while (true) {
            // Only the caller that wins NEW to RUNNING sends the request; server errors are mapped
            // to a status and reported through onError.
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                try {
                    Os3FileClient fileClient = bleOperations.getOs3FileClient();
                    JobStatus status = fileClient.execute(fileClient.dirService.post(
                            PathBuilder.build(connection.getBaseUrl(), "dir", newEntry.path, null),
                            connection.deviceUserId, connection.deviceUserAuthCode, "json"));
                    callback.onSuccess((newEntry));
                    state.set(TaskState.COMPLETED);
                } catch (OS3Exception e) {
                    OperationStatus errorCode = OS3Helper.statusToErrorCode(e);
                    callback.onError(errorCode);
                    state.set(TaskState.COMPLETED);
                }
                break;
            }
            // A state other than NEW means the task already ran or was completed, so running it
            // again is refused.
            if (state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }

    }


}
