/*
 * Uploads one in-memory byte array to a remote OS3 storage location as a single file and reports
 * the outcome to a ByteArrayTransferListener. doWork checks the job while it is still NEW, then
 * claims it by moving the state from NEW to RUNNING and sends the whole array in one putFile call.
 * Upload errors are mapped to an OperationStatus and passed to finishWithError, and onError
 * forwards statuses to the listener's onFailure.
 */
package app.jobs;

import app.callback2.ResultListener;
import com.valtalix.everest.sdk.os3.OS3Exception;
import app.copy.ByteArrayTransferListener;
import storage.ConnectionState;
import app.task.Task.TaskState;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.os3.OS3Helper;
import callbacks.OS3StorageLocation;

public final class ByteWriteOperation extends AbstractSharedJob {

    public final FileEntry2 fileItem;
    public final byte[] data;
    public final ResultListener listener;
    public final OS3StorageLocation storageLocation;

    public ByteWriteOperation(ByteArrayTransferListener listener, FileEntry2 fileItem, Priority priority, byte[] data) {
        super(priority);
        this.data = data;
        this.fileItem = fileItem;
        this.listener = listener;
        this.storageLocation = (OS3StorageLocation) fileItem.storageLocation;
    }

    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void doWork() {
        // The checks run only for a job still NEW and are ordered, so a non-local entry reports
        // NOT_FILE even when data is also null.
        if (state.get().equals(TaskState.NEW)) {
            if (!fileItem.isLocal) {
                finishWithError(OperationStatus.NOT_FILE);
                return;
            }
            if (data == null) {
                finishWithError(OperationStatus.NO_DATA_TO_WRITE);
                return;
            }

            // upper size limit for a single upload
            if (data.length > 800000000) {
                // Example: an array of exactly 800000000 bytes passes this check, while one of
                // 800000001 bytes fails it.
                finishWithError(OperationStatus.SIZE_LIMIT_EXCEEDED);
                return;
            }

            // The free-space check is against the exact array length, so a location with one byte
            // less than data.length is rejected before any network call.
            if (storageLocation.getFreeSpace() < data.length) {
                finishWithError(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                return;
            }
        }

        // If the state has already left NEW, for example through a second call, the job throws
        // instead of uploading again.
        if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            try {
                os3Client.get().putFile(storageLocation.getBaseUrl(), fileItem.path, data, false,
                        storageLocation.deviceUserId, storageLocation.deviceUserAuthCode);
                ((ByteArrayTransferListener) listener).onSuccess();
                state.set(TaskState.COMPLETED);
            } catch (OS3Exception e) {
                final OperationStatus errorType = OS3Helper.toOs3ErrorCode(e);
                // An unreachable network also marks the whole storage location's connection as
                // ERROR before the failure is reported.
                if (errorType == OperationStatus.NETWORK_NOT_REACHABLE) {
                    storageLocation.setConnectionState(ConnectionState.ERROR);
                }
                finishWithError(errorType);
            }
        } else {
            throw new IllegalStateException("Operation cannot be executed!");
        }
    }

    @Override
    public void onError(OperationStatus errorType) {
        ((ByteArrayTransferListener) listener).onFailure(errorType);
    }

}
