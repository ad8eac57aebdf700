/*
 * Copies a file to a USB volume from chunks supplied on a blocking queue, working in resumable
 * slices. The first doWork call builds the target path under the destination folder, checks space
 * and name clashes, creates the folder when missing and opens the output stream. Later calls
 * resume a SUSPENDED task. Each slice takes up to limit chunks, signals the source location after
 * every poll and reports cumulative progress, then moves the task to SUSPENDED. The
 * EmptyBytes.EMPTY marker instead completes the task, closes the stream and calls onComplete.
 */
package operation;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.EmptyBytes;

import com.valtalix.everest.sdk.usb.exception.USBException;

import app.callback.WriteCallback;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import fs.FileInfo;
import app.io2.QueueSignal;
import storage.usb.StorageVolume;
import usb.errors.ErrorMapper;
import logging.Logger;
import app.task.Task;

public final class WriteStreamOperation extends UsbWriteOperation {
    public final FileEntry2 destFolder;
    public final StorageVolume executor;
    public final WriteCallback listener;
    public FileEntry2 targetFile;
    public final UUID operationId;
    public final FileEntry2 sourceFile;
    /**
     * Set to null when the target already exists, after any queued chunks are cleared.
     */
    public BlockingQueue<byte[]> queue;
    /**
     * Running total across all slices, passed to onProgress after each chunk.
     */
    public long bytesWritten;
    public BufferedOutputStream outputStream;

    public WriteStreamOperation(
            WriteCallback writeCallback,
            FileEntry2 sourceFile,
            FileEntry2 destFolder,
            Priority priority,
            UUID operationId,
            ArrayBlockingQueue<byte[]> queue) {
        super(priority);
        this.sourceFile = sourceFile;
        this.destFolder = destFolder;
        this.operationId = operationId;
        this.executor = (StorageVolume) destFolder.createdTime;
        this.queue = queue;
        this.listener = writeCallback;
        this.volumeId = this.executor.getId();
    }

    /**
     * Returns the caller-supplied id, so the QueueSignal messages and the operation carry the same
     * UUID.
     */
    @Override
    public final UUID generateId() {
        return this.operationId;
    }

    @Override
    public final void notifyResult(OperationStatus operationStatus) {
        this.listener.onError(operationStatus);
    }

    /**
     * Sets COMPLETED before notifying, so each early exit from doWork leaves the task finished and
     * reports through onError.
     */
    @Override
    public final void finishWithStatus(OperationStatus operationStatus) {
        this.state.set(Task.TaskState.COMPLETED);
        notifyResult(operationStatus);
    }

    @Override
    public final void doWork() throws IOException {
        WriteCallback writeCallback = this.listener;
        // Fixed target state: reaching it in the write loop marks completion, and the finally
        // block checks for it.
        Task.TaskState taskState = Task.TaskState.COMPLETED;
        FileEntry2 source;
        do {
            // Only the caller that moves NEW to RUNNING prepares the file; if the swap fails while
            // the state stays NEW the loop retries, otherwise it falls through to the resume
            // logic.
            boolean started = this.state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING);
            source = this.sourceFile;
            if (started) {
                Logger.tag("l").debug("usb prepareForWrite: prepare file %s", source.name);
                StorageVolume executor = this.executor;
                // Free space is checked against source.size: 1000 bytes free and a 2000-byte
                // source stop with STORAGE_LOCATION_NO_FREE_SPACE.
                if (executor.getFreeSpace() < source.size) {
                    finishWithStatus(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                    return;
                }
                FileEntry2 folder = this.destFolder;
                // The target path joins the destination folder path and the source name, so
                // /backup and photo.jpg give /backup/photo.jpg; createdTime and isLocal come from
                // the source entry.
                this.targetFile =
                        new FileEntry2(
                                source.createdTime,
                                source.name,
                                new File(folder.path, source.name).getAbsolutePath(),
                                source.isLocal);
                // An existing target is not overwritten; pending chunks are discarded and the
                // queue reference dropped before reporting FILE_EXISTS.
                if (this.fileSystem.files().exists(this.volumeId, this.targetFile)) {
                    BlockingQueue<byte[]> blockingQueue = this.queue;
                    if (blockingQueue != null) {
                        blockingQueue.clear();
                        this.queue = null;
                    }
                    finishWithStatus(OperationStatus.FILE_EXISTS);
                    return;
                }
                boolean folderExists = this.fileSystem.files().exists(this.volumeId, folder);
                try {
                    if (!folderExists) {
                        FileInfo createdFolder = this.fileSystem.files().createFolder(this.volumeId, folder);
                        Logger.tag("l").debug("prepareForWrite: created dest folder %s", createdFolder.getPath());
                    }
                    this.outputStream = this.fileSystem.files().openOutputStream(this.volumeId, this.targetFile);
                    // beginWrite follows a successful open, and break leaves the retry loop once
                    // preparation is done.
                    executor.beginWrite();
                    break;
                } catch (USBException e) {
                    Logger.tag("l").logException(e);
                    // A USB error from creating the folder or opening the stream is mapped with
                    // CREATE_FOLDER_OPERATION_FAILED as fallback.
                    finishWithStatus(ErrorMapper.map(e, OperationStatus.CREATE_FOLDER_OPERATION_FAILED));
                    return;
                }
            }
        } while (this.state.get() == Task.TaskState.NEW);
        // On a resumed call the task must be SUSPENDED and is switched back to RUNNING; any other
        // state, such as COMPLETED, ends the call without writing.
        if (this.state.get() != Task.TaskState.RUNNING) {
            while (!this.state.compareAndSet(Task.TaskState.SUSPENDED, Task.TaskState.RUNNING)) {
                if (this.state.get() != Task.TaskState.SUSPENDED) {
                    return;
                }
            }
        }
        try {
            // Counts down this slice's chunk budget; canRun decides whether another chunk is
            // taken.
            int i = this.limit;
            do {
                byte[] chunk = this.queue.poll();
                // A QueueSignal with this operation's id goes to the source location's signal
                // queue after every poll, including an empty one.
                repository.forLocation(source.createdTime).getSignalQueue().offer(new QueueSignal(this.operationId));
                // An empty queue ends the slice through suspend instead of blocking on poll.
                if (chunk == null) {
                    suspend();
                    break;
                }
                // EmptyBytes.EMPTY marks the end of the data
                if (chunk == EmptyBytes.EMPTY) {
                    this.state.set(taskState);
                    Logger.tag("l").info("Write completed for the file %s", this.targetFile.path);
                    break;
                }
                this.outputStream.write(chunk);
                int length = chunk.length;
                // Progress is cumulative: chunks of 4096 and 1000 bytes report 4096, then 5096.
                writeCallback.onProgress(this.bytesWritten += (long) length);
                i--;
            } while (canRun(i));
            // Moves a still-running task to SUSPENDED so a later doWork resumes it; a completed or
            // otherwise changed state ends the spin.
            while (!this.state.compareAndSet(Task.TaskState.RUNNING, Task.TaskState.SUSPENDED) && this.state.get() == Task.TaskState.RUNNING) {
            }
        } finally {
            // Only a completed task closes the stream and calls onComplete; a suspended slice
            // leaves the stream open for the next call, and a close failure is rethrown, skipping
            // onComplete.
            if (taskState == this.state.get()) {
                try {
                    if (this.outputStream != null) {
                        this.outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                writeCallback.onComplete();
            }
        }
    }
}
