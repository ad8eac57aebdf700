/*
 * Streams a file from an OS3 storage location into a bounded queue of byte arrays that another
 * consumer drains, ending the stream with the EmptyBytes.END marker. execute reads chunks and
 * offers them to the queue; when the queue is full or gone the chunk is kept in pending and the
 * job suspends, and a later execute offers pending before reading more. bytesRead counts delivered
 * bytes, so reading resumes where it stopped. pause, resume and cancel change the shared task
 * state, and fail or complete end the job with COMPLETED.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.EmptyBytes;
import app.backup.BackupPreferences;
import callbacks.OS3StorageLocation;
import app.callback.ReadListener;
import logging.Logger;
import app.os3.OS3Helper;
import storage.ConnectionState;
import app.task.Task.TaskState;
import com.valtalix.everest.sdk.os3.OS3Exception;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public final class ReadStreamJob extends AbstractJob {
    public final FileEntry2 source;
    public final ReadListener listener;
    public final OS3StorageLocation context;
    /**
     * Counts only bytes the queue accepted, and is also the start of the next chunk range.
     */
    public long bytesRead = 0;
    public double progress = 0;
    public BlockingQueue<byte[]> queue;
    /**
     * A chunk or the END marker that the queue could not take; it is offered again before any new
     * read.
     */
    public byte[] pending;
    /**
     * Consecutive network failures in readChunk; reset after every successful read.
     */
    public int retryCount = 0;
    private final UUID associatedUploadJobId = UUID.randomUUID();

    public ReadStreamJob(ReadListener listener, FileEntry2 source, Priority priority, ArrayBlockingQueue<byte[]> queue) {
        super(priority);
        this.source = source;
        this.queue = queue;
        this.listener = listener;
        this.context = (OS3StorageLocation) source.context;
    }

    @Override
    public final void resume() {
        // A job paused before it started goes back to NEW; one paused while running becomes
        // SUSPENDED so execute can continue it.
        if (!state.compareAndSet(TaskState.NEW_PAUSED, TaskState.NEW)) {
            state.compareAndSet(TaskState.PAUSED, TaskState.SUSPENDED);
        }
    }

    @Override
    public final void pause() {
        if (!state.compareAndSet(TaskState.NEW, TaskState.NEW_PAUSED)) {
            if (!state.compareAndSet(TaskState.RUNNING, TaskState.PAUSED)) {
                state.compareAndSet(TaskState.SUSPENDED, TaskState.PAUSED);
            }
        }
    }

    @Override
    public final void cancel() {
        // Dropping the queue makes later offers and complete() see null, so nothing more is
        // delivered.
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        state.set(TaskState.COMPLETED);
    }

    @Override
    public final String toString() {
        return "OS3Read-" + source.path;
    }

    @Override
    public final void execute() throws IllegalStateException {
        // These checks run before the state is claimed, so they fail the job whatever state it is
        // in.
        if (!source.isLocal) {
            fail(OperationStatus.FOLDER_CANNOT_BE_READ);
            return;
        }
        if (source.size == 0) {
            fail(OperationStatus.FILE_SIZE_ZERO);
            return;
        }

        //change state from NEW or SUSPENDED to RUNNING, otherwise the job cannot run
        while (!state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (state.get() != TaskState.NEW) {
                while (!state.compareAndSet(TaskState.SUSPENDED, TaskState.RUNNING)) {
                    if (state.get() != TaskState.SUSPENDED) {
                        throw new IllegalStateException("Operation cannot be executed!");
                    }
                }

                break;
            }
        }

        // limit and canRun come from the base class and bound how many steps one call takes before
        // returning.
        int counter = limit;
        do {
            //used heap in MiB
            double usedTotal = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
            // Failing to bring heap use below 70% of memoryClassMb ends the job with
            // NO_AVAILABLE_MEMORY.
            if (usedTotal > BackupPreferences.memoryClassMb * 0.7) {
                if (!cleanMemory(1)) {
                    fail(OperationStatus.NO_AVAILABLE_MEMORY);
                    return;
                }
            }

            if (pending != null) {
                // END is compared by reference, so only the shared marker array ends the stream.
                if (pending == EmptyBytes.END) {
                    complete();
                } else {
                    BlockingQueue<byte[]> currentQueue = this.queue;
                    if (currentQueue != null) {
                        boolean result = currentQueue.offer(pending);
                        if (!result) {
                            pending = pending;
                            suspend();
                        }
                        if (result) {
                            // bytesRead advances only when the queue takes the chunk, so a held
                            // chunk is offered again rather than read again.
                            updateProgress(pending.length);
                            bytesRead += pending.length;
                            pending = null;
                        } else {
                            suspend();
                        }
                    } else {
                        suspend();
                    }

                }
            } else {
                if (bytesRead < source.size) {
                    final byte[] bytes;
                    //read in chunks of 4 MiB
                    if (source.size >= 4194304L) {
                        bytes = readChunk(bytesRead, bytesRead + 4194304L);
                    } else {
                        bytes = readChunk(null, null);
                    }

                    // In a do-while, continue jumps to the canRun check without decrementing
                    // counter; fail has already set COMPLETED.
                    if (bytes == EmptyBytes.ERROR) {
                        //read failed and reported
                        continue;
                    }

                    int passedSize = bytes.length;
                    BlockingQueue<byte[]> currentQueue = this.queue;
                    if (currentQueue != null) {
                        boolean result = currentQueue.offer(bytes);
                        if (!result) {
                            pending = bytes;
                            suspend();
                        }
                        if (result) {
                            updateProgress(passedSize);
                            bytesRead += bytes.length;
                        } else {
                            // The chunk is held as a copy until the queue has room.
                            pending = Arrays.copyOf(bytes, bytes.length);
                            suspend();
                        }
                    } else {
                        pending = Arrays.copyOf(bytes, bytes.length);
                        suspend();
                    }

                } else {
                    // All bytes are delivered, so the END marker is sent or held.
                    complete();
                    continue;
                }
            }

            //check if we can continue reading
            counter--;
        } while (canRun(counter));

        //change state from RUNNING to SUSPENDED
        while (!state.compareAndSet(TaskState.RUNNING, TaskState.SUSPENDED)) {
            if (state.get() != TaskState.RUNNING) {
                break;
            }
        }
    }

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

    /**
     * Only NETWORK_NOT_REACHABLE is retried, recursively up to five times in a row, after which
     * the location's connection state is set to ERROR. Any other error, and an exhausted retry,
     * fails the job and returns the EmptyBytes.ERROR marker.
     */
    public final byte[] readChunk(Long startPos, Long endPos) {
        OS3StorageLocation os3StorageLocation = this.context;
        try {
            byte[] bytes = apiHolder.getFileClient().getFileBytes(os3StorageLocation.getBaseUrl(),
                    source.path, startPos, endPos, Boolean.FALSE, Boolean.FALSE,
                    os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
            retryCount = 0;
            return bytes;
        } catch (OS3Exception e) {
            OperationStatus operationStatus = OS3Helper.toOs3ErrorCode(e);
            if ((operationStatus == OperationStatus.NETWORK_NOT_REACHABLE) && (retryCount < 5)) {
                retryCount++;
                Logger.instance.warn("Read operation failed:" + "Retries:" + retryCount);
                return readChunk(startPos, endPos);
            } else {
                if (operationStatus == OperationStatus.NETWORK_NOT_REACHABLE) {
                    os3StorageLocation.setConnectionState(ConnectionState.ERROR);
                }
                fail(operationStatus);
                return EmptyBytes.ERROR;
            }
        }
    }

    /**
     * Without a queue, as after cancel, it returns without touching the state or the listener.
     */
    public final void complete() {
        BlockingQueue<byte[]> currentQueue = this.queue;
        if (!(currentQueue != null)) {
            return;
        }

        if (currentQueue.offer(EmptyBytes.END)) {
            Logger.instance.info(String.format("Read completed for the file %s", source.path));
            state.set(TaskState.COMPLETED);
            listener.onComplete();
        } else {
            //the queue is full, the end marker is offered again on the next run
            pending = EmptyBytes.END;
            suspend();
        }
    }

    public final void fail(OperationStatus operationStatus) {
        listener.onError(operationStatus);
        state.set(TaskState.COMPLETED);
    }

    /**
     * progress accumulates the size of each delivered chunk; the listener is only told that
     * progress changed.
     */
    public final void updateProgress(int length) {
        progress += length;
        long size = source.size;

        //notify upload job
        listener.onProgress();
    }
}
