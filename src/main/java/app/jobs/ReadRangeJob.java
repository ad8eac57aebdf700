/*
 * Reads one byte range of a file on an OS3 storage location and hands the bytes to a ReadCallback
 * in a single request. doWork validates the entry and offset, frees heap if usage is high, then
 * fetches the range with the file client from bleOperations. Failures go through handleError or
 * onError, and onError forwards them to the consumer.
 */
package app.jobs;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import callbacks.OS3StorageLocation;
import app.di.AppComponent;
import app.callback.ReadCallback;
import logging.Logger;
import base.App2;
import app.os3.OS3Helper;
import app.task.Task.TaskState;
import com.valtalix.everest.sdk.os3.OS3Exception;

public final class ReadRangeJob extends AbstractJobHolder {
    public final FileEntry2 source;
    public final long offset;
    public final long length;
    public final ReadCallback consumer;
    public final OS3StorageLocation context;

    public ReadRangeJob(FileEntry2 source, long offset, long length, Priority priority, ReadCallback consumer) {
        super(priority);
        // Both helpers come from the application's component providers; bleOperations supplies the
        // file client used in doWork.
        AppComponent component = App2.appComponent;
        this.bleOperations = component.newWorkerProvider.get();
        this.backupPreferences = component.newFileReaderProvider.get();
        this.source = source;
        this.offset = offset;
        this.length = length;
        this.consumer = consumer;
        this.context = (OS3StorageLocation) source.context;
    }

    @Override
    public final void onError(OperationStatus operationStatus) {
        consumer.onError(operationStatus);
    }

    @Override
    public final void doWork() throws Exception {
        OS3StorageLocation os3StorageLocation = this.context;
        // Runs only from NEW; a second call throws IllegalStateException.
        if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            // Only entries with isLocal set are read; others are rejected as unreadable folders,
            // and zero-size files and negative offsets are rejected before any request.
            if (!source.isLocal) {
                handleError(OperationStatus.FOLDER_CANNOT_BE_READ);
                return;
            }
            if (source.size == 0) {
                handleError(OperationStatus.FILE_SIZE_ZERO);
                return;
            }
            if (offset < 0) {
                handleError(OperationStatus.WRONG_OFFSET_VALUE);
                return;
            }

            try {
                //used heap in MiB
                double usedTotal = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
                if (usedTotal > BackupPreferences.memoryClassMb * 0.7) {
                    if (!cleanMemory(1)) {
                        onError(OperationStatus.NO_AVAILABLE_MEMORY);
                        return;
                    }
                }

                // The end position is offset + length, e.g. offset 100 and length 50 request
                // positions 100 to 150.
                byte[] bytes = bleOperations.getFileClient().getFileBytes(os3StorageLocation.getBaseUrl(),
                        source.path, offset, offset + length, Boolean.FALSE, Boolean.FALSE,
                        os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
                consumer.onRead(bytes);
                state.set(TaskState.COMPLETED);
            } catch (OS3Exception e) {
                OperationStatus status = OS3Helper.statusToErrorCode(e);
                handleError(status);
            }
        } else {
            throw new IllegalStateException("Operation cannot be executed!");
        }
    }

    /**
     * Starting from 1, it runs the garbage collector once per call up to a count of 6, returning
     * true as soon as usage is at or below 70% of memoryClassMb and false when the sixth attempt
     * still exceeds it.
     */
    public final boolean cleanMemory(int retryCount) {
        Runtime.getRuntime().gc();

        double usedTotal = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
        if (usedTotal > BackupPreferences.memoryClassMb * 0.7) {
            //run the garbage collector again, up to five retries
            if (retryCount <= 5) {
                return cleanMemory(retryCount + 1);
            } else {
                Logger.instance.debug("cleanMemory : unable to clear the memory");
                return false;
            }
        } else {
            Logger.instance.debug("cleanMemory : memory cleared");
            return true;
        }
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
