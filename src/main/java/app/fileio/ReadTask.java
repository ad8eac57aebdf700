/*
 * Streams a file, or a MediaStore photo or video, into a bounded queue in chunks for a consumer
 * that stops at the EmptyBytes.EMPTY marker. prepareRead opens the stream and sizes the chunk
 * buffer. Each performRead call resumes the task from NEW, SUSPENDED or WAITING and reads until
 * canRun stops it, the queue refuses a chunk or the end is reached. A refused chunk is parked in
 * pendingChunk with the state set to WAITING, and the next run sends it first. The stream is
 * closed when a run finishes with the task COMPLETED, for example after the end marker is queued
 * or when memory cannot be freed.
 */
package app.fileio;

import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.EmptyBytes;
import app.task.Task.TaskState;
import app.callback.ReadListener;
import logging.Logger;
import base.App2;

public class ReadTask extends AbstractFileTask {
    public final BackupPreferences memoryConfig;
    /**
     * Set by prepareRead and cleared after closing; performRead treats null as nothing left to
     * read.
     */
    public final AtomicReference<BufferedInputStream> stream;
    public final ReadListener callback;
    public final UUID taskUuid;
    public final String mediaId;
    public final FileType mediaType;
    public BlockingQueue<byte[]> queue;
    /**
     * The chunk or end marker the queue refused; sending it takes priority over reading more.
     */
    public byte[] pendingChunk;

    public ReadTask(ReadListener callback,
                    FileEntry2 request,
                    Priority priority,
                    UUID taskUuid, ArrayBlockingQueue<byte[]> queue) {
        super(priority);
        progress = 0;
        file = new File(request.path);
        stream = new AtomicReference<>();
        memoryConfig = App2.instance.preferences.get();

        this.taskUuid = taskUuid;
        this.queue = queue;
        this.callback = callback;
        mediaId = request.title;
        mediaType = request.type;
    }

    @Override
    public final UUID generateId() {
        return taskUuid;
    }

    @Override
    public final void cancel() {
        // Clearing and nulling the queue makes both offer methods return false and stops the read
        // loop at its next queue check.
        if (queue != null) {
            queue.clear();
            queue = null;
        }

        state.set(TaskState.COMPLETED);
    }

    @Override
    public final void prepareRead() throws FileNotFoundException {
        // Only PHOTO and VIDEO use a content URI; other types read the file at request.path
        // directly.
        var externalContentUri = mediaType == FileType.PHOTO
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mediaType == FileType.VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : null;

        //Preparing for reading data
        var fileRef = file;
        if (mediaType == FileType.PHOTO || mediaType == FileType.VIDEO) {
            // mediaId, taken from request.title, is appended as the row id of the media item.
            var mediaDescriptor = Uri.withAppendedPath(externalContentUri, mediaId);
            stream.set(new BufferedInputStream(
                App2.instance.getContext().getContentResolver().openInputStream(mediaDescriptor))
            );
        } else {
            stream.set(new BufferedInputStream(new FileInputStream(fileRef)));
        }
        // The length always comes from the file at request.path, even when the data is read
        // through the content resolver.
        totalLength = fileRef.length();
        // Chunks are at least 65536 bytes, grow to the file length for bigger files, and are
        // capped by the page size. Example: a 10,000-byte file gets 65536, and a 3,000,000-byte
        // file with a 1,048,576 page size gets 1,048,576.
        bufferSize = (int) Math.min(Math.max(65536L, totalLength), memoryConfig.getPageSize());
    }

    @Override
    public final void performRead() throws Exception {

        boolean stayingInTask = true;
        do {
            // Only the thread that wins the move from NEW to RUNNING runs checkPreconditions, and
            // a false result leaves without reading.
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                var continuationPermission = checkPreconditions();
                if (!continuationPermission)
                    return;
                break;
            }
        } while (state.get() == TaskState.NEW);

        // A task that was not NEW resumes from SUSPENDED or WAITING; any other state, such as
        // COMPLETED, returns before reading.
        if (!state.get().equals(TaskState.RUNNING)) {
            while (!state.compareAndSet(TaskState.SUSPENDED, TaskState.RUNNING)) {
                if (state.get() != TaskState.SUSPENDED) {
                    while (!state.compareAndSet(TaskState.WAITING, TaskState.RUNNING)) {
                        if (state.get() != TaskState.WAITING)
                            return;
                    }
                    break;
                }
            }
        }

        int threadMaxExecutionCount = limit;
        try {

            while (stayingInTask) {

                //Cleaning up memory, if memory usage is increased
                double currentUsage = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                        / (1024 * 1024);
                // Usage is in whole megabytes because the long division truncates before widening.
                // Example: with a class memory of 192 MB the threshold is 134.4, so 135 MB in use
                // triggers cleanup.
                if (currentUsage > memoryConfig.getClassMemoryInMb() * 0.7) {
                    boolean memoryCleared = cleanMemory(1);
                    if (!memoryCleared) {
                        onError(OperationStatus.NO_AVAILABLE_MEMORY);
                        // Running out of memory ends the task, and the finally block then closes
                        // the stream.
                        state.set(TaskState.COMPLETED);
                        break;
                    }
                }

                // A cancelled task has no queue.
                if (queue == null)
                    break;

                //Pre-setting buffer
                if (pendingChunk != null) {
                    //Writing pending buffer if exists
                    boolean added = pendingChunk == EmptyBytes.EMPTY
                            ? offerEndMarker()
                            : offerChunk(pendingChunk.length, pendingChunk);
                    if (added) {
                        pendingChunk = null;
                    }
                } else {
                    //Reading the file into buffer
                    var buffer = new byte[bufferSize];
                    var fileStream = stream.get();
                    if (fileStream == null)
                        break;

                    var readLength = fileStream.read(buffer);
                    if (readLength == -1) {
                        Logger.log.debug("Achieve end of file");
                        offerEndMarker();
                    } else if (readLength < buffer.length) {
                        // A short read is trimmed so the consumer receives only the bytes actually
                        // read.
                        offerChunk(readLength, Arrays.copyOf(buffer, readLength));
                    } else {
                        offerChunk(readLength, buffer);
                    }
                }

                //Looping
                threadMaxExecutionCount--;
                // Counts passes in this run; canRun decides when the task yields.
                stayingInTask = canRun(threadMaxExecutionCount);
            }

            // An ordinary run ends as SUSPENDED; if the state has already moved to COMPLETED or
            // WAITING, the method returns and keeps that state.
            while (!state.compareAndSet(TaskState.RUNNING, TaskState.SUSPENDED)) {
                if (state.get() != TaskState.RUNNING)
                    return;
            }

        } finally {
            if (TaskState.COMPLETED.equals(state.get())) {
                var fileStream = stream.get();
                if (fileStream != null) {
                    fileStream.close();
                    stream.set(null);
                }
            }
        }
    }

    @Override
    public final void onError(OperationStatus status) {
        callback.onError(status);
    }

    @Override
    public final boolean suspend() {
        // RUNNING or WAITING becomes SUSPENDED and true is returned; for NEW, COMPLETED or any
        // other state the result is false.
        while (!state.compareAndSet(TaskState.RUNNING, TaskState.SUSPENDED)) {
            if (state.get() != TaskState.RUNNING) {
                while (!state.compareAndSet(TaskState.WAITING, TaskState.SUSPENDED)) {
                    if (state.get() != TaskState.WAITING)
                        return false;
                }
                break;
            }
        }

        return true;
    }

    //Cleaning up the memory, retrying while the try count is at most 5
    public final boolean cleanMemory(int tryCount) {
        // Example of the retry count: starting at 1, gc runs at counts 1 through 6, and false is
        // returned after the sixth if usage stays above 70 percent of the class memory.
        Runtime.getRuntime().gc();
        double currentUsage = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                / (1024 * 1024);
        if (currentUsage > memoryConfig.getClassMemoryInMb() * 0.7) {
            if (tryCount <= 5)
                return cleanMemory(tryCount + 1);
            else {
                Logger.log.verbose("cleanMemory : unable to clear the memory");
                return false;
            }

        }
        Logger.log.verbose("cleanMemory : memory cleared");
        return true;
    }

    public final void reportProgress(int percentage) {
        callback.onProgress();
    }

    @Override
    public final String toString() {
        // Needs a file name of at least four characters, otherwise substring throws.
        return "InternalRead" + '-' + file.getName().substring(0, 4);
    }

    public final boolean offerEndMarker() {
        if (queue == null)
            return false;

        // offer does not block; on success the task becomes COMPLETED and the listener is told.
        var inserted = queue.offer(EmptyBytes.EMPTY);
        if (inserted) {
            var msg = String.format("Read completed for the file %s", file.getAbsolutePath());
            Logger.log.debug(msg);
            state.set(TaskState.COMPLETED);
            callback.onComplete();
        } else {
            // A refused marker is kept, and the task waits to retry it on its next run.
            pendingChunk = EmptyBytes.EMPTY;
            state.set(TaskState.WAITING);
        }
        return inserted;
    }

    public final boolean offerChunk(int blockLength, byte[] chunk) {
        if (queue == null)
            return false;

        var inserted = queue.offer(chunk);
        if (inserted) {
            // progress accumulates the bytes queued so far across all runs.
            progress += blockLength;
            var percentage = (int) (progress / totalLength * 100);
            reportProgress(percentage);
        } else {
            pendingChunk = chunk;
            state.set(TaskState.WAITING);
        }
        return inserted;
    }
}
