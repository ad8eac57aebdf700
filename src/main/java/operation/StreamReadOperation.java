/*
 * Streams a file from a USB device into a bounded queue of byte blocks, spread across repeated
 * execute calls. The first call checks the file and opens a buffered stream. Each call then reads
 * and offers blocks until canRun ends the batch, and the state drops from RUNNING to SUSPENDED so
 * the next call can continue. When the queue is full, the block is kept in pendingBlock and
 * retried first on the next pass; EmptyBytes.EMPTY marks the end of the file. pause, resume and
 * cancel change the shared atomic state, and the stream is closed only once that state is
 * COMPLETED.
 */
package operation;

import static app.backup.OperationStatus.FILE_NOT_FOUND;
import static app.backup.OperationStatus.FILE_READ_FAILED;
import static app.backup.OperationStatus.FILE_SIZE_ZERO;
import static app.backup.OperationStatus.FOLDER_CANNOT_BE_READ;
import static app.backup.OperationStatus.LIBAUMS_IO_EXCEPTION;
import static app.backup.OperationStatus.LIBAUMS_NULL_POINTER;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.NEW_PAUSED;
import static app.task.Task.TaskState.PAUSED;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

import com.valtalix.everest.sdk.usb.exception.USBException;
import app.callback.ReadListener;
import kotlin.KotlinNullPointerException;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import storage.usb.StorageVolume;
import usb.errors.ErrorMapper;
import app.backup3.EmptyBytes;
import app.task.Task.TaskState;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads a file block by block into a queue; pauses when the queue is full.
 */
public final class StreamReadOperation extends UsbOperation {

    public static final String logTag = StorageVolume.class.getSimpleName();

    public final FileEntry2 file;

    public final ReadListener listener;

    /**
     * Bounded, so offer fails instead of blocking when the consumer falls behind.
     */
    public final BlockingQueue<byte[]> queue;

    public final UUID uuid;

    /**
     * Set by createStream; it is the size of every array allocated for a new block.
     */
    public int blockSize;

    /**
     * Kept open across SUSPENDED runs, so each run resumes reading at the position the last one
     * reached.
     */
    public BufferedInputStream stream;

    /**
     * Running total of bytes the queue has accepted; a block parked in pendingBlock is counted
     * only once it is offered successfully.
     */
    public double bytesRead = 0.0d;

    /**
     * Holds a block the queue rejected, or EmptyBytes.EMPTY when the end marker could not be
     * offered; while it is non-null, the next pass retries it instead of reading.
     */
    public byte[] pendingBlock;

    public final StorageVolume connection;

    public StreamReadOperation(ReadListener cb, FileEntry2 file,
            Priority priority, UUID uuid, ArrayBlockingQueue<byte[]> queue) {

        super(priority);

        this.uuid = uuid;
        this.file = file;
        this.queue = queue;
        this.listener = cb;

        connection = (StorageVolume) file.storage;
        volume = connection.getDevice();
    }

    /**
     * Returns the UUID passed to the constructor instead of generating a new one.
     */
    @Override
    public final UUID generateId() {
		return uuid;
	}

    /**
     * Method resume current operation.
     * Set to {@link TaskState#NEW} state if current {@link TaskState#NEW_PAUSED},
     * to {@link TaskState#SUSPENDED} if current {@link TaskState#PAUSED}
     */
    @Override
    public final void resume() {
        // Each loop retries only while the state still holds the value it is trying to replace;
        // any other state, such as RUNNING or COMPLETED, is left untouched.
        for (;;) {
            if (state.compareAndSet(NEW_PAUSED, NEW)) {
                return;
            }
            // break loop because state already changed by other thread
            if (state.get() != NEW_PAUSED) {
                break;
            }
        }
        for (;;) {
            if (state.compareAndSet(PAUSED, SUSPENDED)) {
                return;
            }
            // break loop because state already changed by other thread
            if (state.get() != PAUSED) {
                return;
            }
        }
    }

    @Override
    public final void cancel() {
        // Cancel is unconditional. The stream is closed by the next readBlocks run that sees
        // COMPLETED.
        state.set(COMPLETED);
    }

    @Override
    public final void pause() {
        // Tries NEW, then RUNNING, then SUSPENDED. NEW pauses to NEW_PAUSED, while both RUNNING
        // and SUSPENDED pause to PAUSED, which resume later maps to SUSPENDED.
        for (;;) {
            if (state.compareAndSet(NEW, NEW_PAUSED)) {
                return;
            }
            // break loop because state already changed by other thread
            if (state.get() != NEW) {
                break;
            }
        }
        for (;;) {
            // When the running batch ends, its RUNNING to SUSPENDED step fails and the state stays
            // PAUSED, so later execute calls return early until resume is called.
            if (state.compareAndSet(RUNNING, PAUSED)) {
                return;
            }
            // break loop because state already changed by other thread
            if (state.get() != RUNNING) {
                break;
            }
        }
        for (;;) {
            if (state.compareAndSet(SUSPENDED, PAUSED)) {
                return;
            }
            // break loop because state already changed by other thread
            if (state.get() != SUSPENDED) {
                return;
            }
        }
    }

    @Override
    public final void execute() throws IllegalStateException {
        // IllegalStateException passes through unchanged. IO errors become LIBAUMS_IO_EXCEPTION, a
        // KotlinNullPointerException becomes LIBAUMS_NULL_POINTER and anything else becomes
        // FILE_READ_FAILED, each reported through fail.
        try {
            readBlocks();
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            Logger.tag(logTag).logException(e);
            fail(LIBAUMS_IO_EXCEPTION);

        } catch (Exception e) {
            Logger.tag(logTag).logException(e);
            if (e instanceof KotlinNullPointerException) {
                fail(LIBAUMS_NULL_POINTER);
            } else {
                fail(FILE_READ_FAILED);
            }
        }
    }

    public final void createStream() throws IOException, USBException {

        final StorageVolume connection = this.connection;

        stream = apiHolder.getApi().openInputStream(volume, file);

        // With a unit of 512, a 100-byte file gives max(512,100)=512, a 10000-byte file gives
        // 10000, and a 10 MiB file is capped at 4194304. With a unit of 3000, the cap is 1398*3000
        // = 4194000. Between the two bounds, the file size itself is used, and it need not be a
        // whole number of units.
        final int bufferSize = connection.getBlockSize();

        // at least one unit, at most 4 MiB rounded down to whole units
        blockSize = (int) Math.min(
                Math.max(bufferSize, file.size),
                4194304 / bufferSize * bufferSize);

        Logger.tag(logTag).debug("createStream: IS successfully created, " +
                "readBlockSize = %s", blockSize);
    }

    public final void readBlocks() throws IOException {
        final FileEntry2 file = this.file;
        final AtomicReference<TaskState> state = this.state;

        /*
         * check file
         */
        for (;;) {
            // The checks and the opening of the stream happen once, under the NEW to RUNNING
            // claim; each failure here reports, leaves the state COMPLETED and opens no stream.
            if (state.compareAndSet(NEW, RUNNING)) {

                // Only entries marked local are read; any other entry is reported as
                // FOLDER_CANNOT_BE_READ.
                if (!file.isLocal) {
                    fail(FOLDER_CANNOT_BE_READ);
                    return;
                }

                if (!apiHolder.getApi().exists(volume, file)) {
                    fail(FILE_NOT_FOUND);
                    return;
                }

                if (file.size == 0L) {
                    Logger.tag(logTag).error("prepareForRead: file %s size is 0", file.path);
                    fail(FILE_SIZE_ZERO);
                    return;
                }

                /*
                 * create BufferedInputStream and read blocks
                 */
                try {
                    createStream();
                    break;

                } catch (USBException e) {
                    fail(ErrorMapper.map(e, FILE_READ_FAILED));
                    return;
                }
            }
            // break loop because state already changed by other thread
            if (state.get() != NEW) {
                break;
            }
        }
        // On later runs the state is not RUNNING, so reading continues only from SUSPENDED.
        // PAUSED, NEW_PAUSED and COMPLETED end the run, and a COMPLETED state, as after cancel,
        // also closes the stream here.
        if (state.get() != RUNNING) {
            // continue a suspended read
            for (;;) {
                if (state.compareAndSet(SUSPENDED, RUNNING)) {
                    break;
                }
                // break loop because state already changed by other thread
                if (state.get() != SUSPENDED) {
                    if (state.get() == COMPLETED && this.stream != null) {
                        this.stream.close();
                        this.stream = null;
                    }
                    return;
                }
            }
        }
        try {
    		int counter = this.limit;
            byte[] tmp;
            for (;;) {
                // A parked block is retried before anything new is read, so blocks reach the queue
                // in file order.
                if ((tmp = pendingBlock) == null) {
                    tmp = new byte[blockSize];

                    // read may return fewer bytes than asked before the end. For example, with a
                    // blockSize of 4096 and 1000 bytes read, a 1000-byte copy is queued, so the
                    // consumer never sees unfilled bytes.
                    int read = stream.read(tmp);

                    if (read == -1) {
                        Logger.tag(logTag).info("Achieve end of file %s", file.name);
                        offerEndOfFile();

                    } else if (read < tmp.length) {
                        tmp = Arrays.copyOf(tmp, read);
                        offerBlock(read, tmp);

                    } else {
                        offerBlock(read, tmp);
                    }

                } else {
                    // Try to offer pending block
                    if (tmp == EmptyBytes.EMPTY) {
                        if (offerEndOfFile()) {
                            pendingBlock = null;
                        } else {
                            suspend();
                        }
                    } else {
                        if (offerBlock(tmp.length, tmp)) {
                            pendingBlock = null;
                        } else {
                            suspend();
                        }
                    }
                }
                // counter starts from the inherited limit and drops by one on each pass, whether
                // the block was queued or parked; canRun decides when the batch ends.
                counter--;
                if (!canRun(counter)) {
                    break;
                }
            }
            // Leaving RUNNING lets the next execute continue through the SUSPENDED branch above; a
            // COMPLETED state set at end of file or by cancel, or a PAUSED state set by pause, is
            // kept.
            for (;;) {
                if (state.compareAndSet(RUNNING, SUSPENDED)) {
                    break;
                }
                // break loop because state already changed by other thread
                if (state.get() != RUNNING) {
                    break;
                }
            }
        } catch (IOException e) {
            // Setting COMPLETED before rethrowing makes the finally block close the stream.
            state.set(COMPLETED);
            throw e;
        } finally {
            if (getState() == COMPLETED) {
                // close stream only when the task was completed
                BufferedInputStream stream = this.stream;
                if (stream != null) {
                    stream.close();
                    this.stream = null;
                }
            }
        }
    }

    /**
     * On success the state is set to COMPLETED before onComplete runs; on failure the marker is
     * parked in pendingBlock for the next pass.
     */
    public final boolean offerEndOfFile() {
        byte[] empty = EmptyBytes.EMPTY;
        if (queue.offer(empty)) {
            Logger.tag(logTag).info("Read completed for the file %s", file.uri);
            state.set(COMPLETED);
            listener.onComplete();
            return true;
        }
        pendingBlock = empty;
        suspend();
        return false;
    }

    /**
     * Progress grows by the count passed in, which for a retried block is its array length.
     */
    public final boolean offerBlock(int read, byte[] array) {
        if (queue.offer(array)) {
            bytesRead += (double) read;
            long size = file.size;
            listener.onProgress();
            return true;
        } else {
            pendingBlock = array;
            suspend();
            return false;
        }
    }

    /**
     * Reports first and then sets COMPLETED; a later readBlocks run then finds neither NEW nor
     * SUSPENDED, closes any open stream and returns.
     */
    public final void fail(OperationStatus status) {
        listener.onError(status);
        state.set(COMPLETED);
    }
}
