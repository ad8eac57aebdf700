/*
 * Streams a file to a remote OS3 storage location chunk by chunk. Byte arrays are taken from a
 * blocking queue that a producer fills, and each is written at the running offset kept in
 * bytesWritten. doWork may run several times for one file. Each run writes until the queue is
 * empty, the end marker EmptyBytes.INSTANCE arrives, or canRun stops the batch, then leaves the
 * job SUSPENDED so a later run continues from the same offset. After every poll a QueueSignal
 * carrying operationId goes to the source location's signal queue, and generateId returns that
 * same id. pause, resume and cancel only move the shared state, which doWork checks on entry.
 */
package app.jobs;

import android.text.TextUtils;

import app.callback.WriteCallback;
import com.valtalix.everest.sdk.os3.OS3Exception;
import storage.ConnectionState;
import app.task.Task.TaskState;
import error.ErrorDetails;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import app.os3.OS3Helper;
import app.io2.QueueSignal;
import callbacks.OS3StorageLocation;
import app.backup3.EmptyBytes;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.regex.Pattern;

public final class StreamWriteOperation extends AbstractSharedJob {

    public final BlockingQueue<byte[]> dataQueue;
    public long bytesWritten;
    public final WriteCallback listener;
    public final FileEntry2 srcFileItem;
    public final FileEntry2 destFileItem;
    public final UUID operationId;
    public final OS3StorageLocation storageLocation;
    /**
     * Counts consecutive failed attempts since the last successful write; it is reset to 0 on each
     * success, so the five-retry limit applies per chunk rather than per file.
     */
    public int retryCount = 0;

    public StreamWriteOperation(WriteCallback delegate, final FileEntry2 srcFileItem, final FileEntry2 destinationDir, Priority priority, UUID operationId, ArrayBlockingQueue<byte[]> dataQueue) {
        super(priority);
        this.operationId = operationId;
        this.srcFileItem = srcFileItem;
        // A path on the charger: not resolved against the phone's working directory.
        destFileItem = new FileEntry2(destinationDir.storageLocation, srcFileItem.name, new File(destinationDir.path, srcFileItem.name).getPath(), srcFileItem.isLocal);
        destFileItem.type = srcFileItem.type;
        destFileItem.modifiedTime = srcFileItem.modifiedTime;
        this.dataQueue = dataQueue;
        this.listener = delegate;
        this.storageLocation = (OS3StorageLocation) destinationDir.storageLocation;
        Logger.tree.debug("OS3WriteOperation : destFileItem - " + destFileItem.path + " , getModifiedDate - " + destFileItem.modifiedTime);
    }

    @Override
    public void doWork() {
        // A job may start from NEW or be re-run from SUSPENDED; a PAUSED, NEW_PAUSED or COMPLETED
        // job throws here.
        if (!(state.compareAndSet(TaskState.NEW, TaskState.RUNNING) || state.compareAndSet(TaskState.SUSPENDED, TaskState.RUNNING)))
            throw new IllegalStateException("Operation cannot be executed!");
        boolean match;
        try {
            // batchSize counts down once per successful chunk, and canRun decides from it whether
            // this run goes on.
            int batchSize = limit;
            // The offset continues from bytesWritten, so a file spread over several runs writes
            // each later run's chunks after those already written.
            long start = bytesWritten;
            long end;
            do {
                byte[] chunk = dataQueue.poll();
                // signal that a chunk has been taken from the queue
                storageRegistry.forLocation(srcFileItem.storageLocation).getSignalQueue().put(new QueueSignal(operationId));
                // The end marker is recognised by identity with EmptyBytes.INSTANCE, so any other
                // zero-length array would be written as an ordinary empty chunk.
                if (chunk != null && chunk == EmptyBytes.INSTANCE) {
                    Logger.tree.info(String.format("Write completed for the file %s", destFileItem.path));
                    state.set(TaskState.COMPLETED);
                    listener.onComplete();
                    break;
                }
                // An empty queue ends this run without failing; the data written so far stays
                // counted in bytesWritten.
                if (chunk == null) {
                    suspend();
                    break;
                }
                // Example: with bytesWritten at 1,000 and a 500-byte chunk, start is 1,000 and end
                // is 1,500, and the next chunk starts at 1,500.
                end = start + chunk.length;
                match = writeChunk(start, end, chunk);
                // On a failed write the offset and the batch budget stay unchanged, because
                // writeChunk has already reported the error.
                if (match) {
                    --batchSize;
                    start = end;
                }
            } while (canRun(batchSize));
            // Only a run still RUNNING becomes SUSPENDED; a job that completed or was paused
            // meanwhile keeps that state.
            state.compareAndSet(TaskState.RUNNING, TaskState.SUSPENDED);
        } catch (Exception e) {
            String message = e.getMessage() == null ? e.toString() : e.getMessage();
            Logger.tree.error(message);
            if (storageLocation.getFreeSpace() < srcFileItem.size)
                finishWithError(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
            else
                finishWithError(OperationStatus.FILE_WRITE_FAILED);
        }
    }

    /**
     * Writes one chunk at offset start and returns true on success; on an OS3Exception it either
     * retries by calling itself with the same arguments and returns that result, or reports the
     * error and returns false.
     */
    public boolean writeChunk(long start, long end, byte[] chunk) {
        final Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
        try {
            os3Client.get().putData(storageLocation.getBaseUrl(), destFileItem.path, chunk,
                    start, 0L, destFileItem.modifiedTime / 1000L, true, storageLocation.deviceUserId, storageLocation.deviceUserAuthCode);
            // bytesWritten advances only after putData returns, so the progress reported to the
            // listener never counts a chunk that failed.
            bytesWritten += chunk.length;
            listener.onProgress(bytesWritten);
            retryCount = 0;
            Logger.tree.info(String.format("putData: current progress: %s", end));
        } catch (OS3Exception e) {
            FileEntry2 dest = destFileItem;
            String fileName = dest.name;
            // A name containing any of \ / : * ? " < > | is reported as INVALID_FILE_NAME whatever
            // the server error was, and is never retried.
            if (pattern.matcher(fileName).find()) {
                finishWithError(OperationStatus.INVALID_FILE_NAME);
            } else {
                final OperationStatus errorType = OS3Helper.toOs3ErrorCode(e);
                if (errorType != OperationStatus.NETWORK_NOT_REACHABLE) {
                    long freeSpace = storageLocation.getFreeSpace();
                    long fileSize = srcFileItem.size;
                    // When the location has less free space than the whole source file, the
                    // failure is reported as STORAGE_LOCATION_NO_FREE_SPACE.
                    if (freeSpace < fileSize) {
                        finishWithError(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                        if (errorType == OperationStatus.NETWORK_NOT_REACHABLE) {
                            storageLocation.setConnectionState(ConnectionState.ERROR);
                        }
                        finishWithError(errorType);
                    } else {
                        // An UNKNOWN status is retried only when the error message equals
                        // FILE_UPLOAD_ERROR, ignoring case; any other UNKNOWN error fails at once.
                        if (errorType == OperationStatus.UNKNOWN) {
                            ErrorDetails status = e.status;
                            if (status != null) {
                                if (!TextUtils.isEmpty(status.getErrorMessage()) && status.getErrorMessage().equalsIgnoreCase("FILE_UPLOAD_ERROR")) {
                                    if (retryCount < 5) {
                                        retryCount++;
                                        Logger.tree.error("Write operation failed with unknown error:Retries:" + retryCount);
                                        return writeChunk(start, end, chunk);
                                    }
                                }
                            }
                            finishWithError(errorType);
                        } else {
                            finishWithError(errorType);
                        }
                    }
                } else {
                    // An unreachable network is retried up to five times, and the sixth
                    // consecutive failure reports the error.
                    if (retryCount < 5) {
                        retryCount++;
                        Logger.tree.error("Write operation failed:Retries:" + retryCount);
                        return writeChunk(start, end, chunk);
                    } else {
                        finishWithError(errorType);
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public void resume() {
        // Reverses pause: NEW_PAUSED returns to NEW and PAUSED becomes SUSPENDED, and doWork
        // accepts both of those states.
        if (state.compareAndSet(TaskState.NEW_PAUSED, TaskState.NEW))
            return;
        state.compareAndSet(TaskState.PAUSED, TaskState.SUSPENDED);
    }

    @Override
    public void cancel() {
        // Cancelling sets COMPLETED unconditionally, so any later doWork call throws.
        state.set(TaskState.COMPLETED);
    }

    @Override
    public void pause() {
        // A running job becomes PAUSED; because doWork's last step moves only RUNNING to
        // SUSPENDED, the pause outlasts the end of the current run.
        if (state.compareAndSet(TaskState.NEW, TaskState.NEW_PAUSED))
            return;
        if (state.compareAndSet(TaskState.RUNNING, TaskState.PAUSED))
            return;
        state.compareAndSet(TaskState.SUSPENDED, TaskState.PAUSED);
    }

    @Override
    public void onError(OperationStatus errorType) {
        listener.onFailure(errorType);
    }

    @Override
    public UUID generateId() {
        return operationId;
    }
}
