/*
 * Accumulates vCard bytes arriving on a shared queue and, once the end marker arrives, imports
 * them into the device contacts. On its first run doWork checks the contacts write permission and
 * requires the target storage to be internal memory with room for request.size. It then moves the
 * task to RUNNING. Each pass takes chunks into buffer until canRun stops it, after which the task
 * is parked as SUSPENDED. importVCards parses the whole buffer, inserts each card and ends the
 * task as COMPLETED, reporting either success or CONTACT_WRITE_FAILED through callback.
 */
package app.fileio;

import android.Manifest;
import android.content.pm.PackageManager;

import ezvcard.VCard;
import ezvcard.android.AndroidCustomFieldScribe;
import ezvcard.android.ContactOperations;
import ezvcard.io.text.VCardReader;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.EmptyBytes;
import storage.StorageType;
import app.callback.WriteCallback;
import logging.Logger;
import base.App2;
import app.task2.WriteTask;

import static app.backup.OperationStatus.CONTACT_WRITE_FAILED;
import static app.backup.OperationStatus.PERMISSION_NOT_GRANTED;
import static app.backup.OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE;
import static app.backup.OperationStatus.UNSUPPORTED_OPERATION;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

public final class ContactWriteTask extends WriteTask {

    /**
     * Grows across runs with every chunk taken, including the end marker, and is read in full only
     * by importVCards; buffer, callback, queue, request and targetRequest are dereferenced without
     * null checks, so the caller must set them before doWork.
     */
    public ByteArrayOutputStream buffer;
    public WriteCallback callback;
    public BlockingQueue<byte[]> queue;
    public FileEntry2 request;
    public FileEntry2 targetRequest;
    /**
     * Running byte total passed to callback.onProgress after each chunk; it is never reset, so it
     * spans all runs of the task.
     */
    public long bytesWritten;

    public ContactWriteTask(Priority priority) {
        super(priority);
    }

    @Override
    public final void doWork() {
        // These checks run only on the first call; a resumed SUSPENDED task skips them.
        if (state.get().equals(NEW)) {
            var permissionState = androidx.core.content.ContextCompat.checkSelfPermission(
                    App2.instance.getContext(), Manifest.permission.WRITE_CONTACTS);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                fail(PERMISSION_NOT_GRANTED);
                return;
            }

            // createdTime holds the destination storage location here, and only internal memory is
            // accepted.
            var targetStorage = targetRequest.createdTime;
            if (targetStorage.getType() != StorageType.INTERNAL_MEMORY) {
                Logger.log.error("Operation is only permitted for internal storage");
                fail(UNSUPPORTED_OPERATION);
                return;
            }

            // Example: with 10 MB free and a request.size of 12 MB the task fails before any chunk
            // is taken.
            if (targetStorage.getFreeSpace() < request.size) {
                var msg = String.format("No free space. Free space: %s. Required: %s",
                        targetStorage.getFreeSpace(), request.size);
                Logger.log.error(msg);
                fail(STORAGE_LOCATION_NO_FREE_SPACE);
                return;
            }
        }

        // Moves NEW to RUNNING, or SUSPENDED to RUNNING for a resumed task; any other state, such
        // as COMPLETED, throws. The loops repeat only while a compare-and-set races with a
        // concurrent state change.
        while (!state.compareAndSet(NEW, RUNNING)) {
            if (state.get() != NEW) {
                while (!state.compareAndSet(SUSPENDED, RUNNING)) {
                    if (state.get() != SUSPENDED)
                        throw new IllegalStateException("Operation cannot be executed!");
                }
                break;
            }
        }

        boolean stayingInTask = true;
        int limit = this.limit;
        try {
            while (stayingInTask) {
                // take blocks until the producer supplies a chunk, so the task waits here rather
                // than spinning.
                var chunk = queue.take();
                this.buffer.write(chunk);
                bytesWritten += chunk.length;
                callback.onProgress(bytesWritten);

                // The end marker is detected by reference identity, so only the EmptyBytes.EMPTY
                // instance ends the stream, not just any zero-length array.
                if (chunk == EmptyBytes.EMPTY) {
                    importVCards();
                }

                //Looping
                limit--;
                // limit counts the chunks taken in this run; once canRun returns false the loop
                // ends and the task yields.
                stayingInTask = canRun(limit);
            }

            // After importVCards sets COMPLETED this compare-and-set fails and the method returns,
            // so the task stays COMPLETED.
            while (!state.compareAndSet(RUNNING, SUSPENDED)) {
                if (state.get() != RUNNING)
                    return;
            }
        } catch (Exception e) {
            Logger.log.error(e.getMessage());
            suspend();
        }
    }

    @Override
    public final void onError(OperationStatus status) {
        callback.onError(status);
    }

    public final void importVCards() {
        var callback = this.callback;
        var state = this.state;

        var operations = new ContactOperations(App2.instance.getContext());
        // Decodes the whole buffer with the platform default charset, and cards are then parsed
        // one at a time.
        var reader = new VCardReader(new String(buffer.toByteArray()));
        reader.registerScribe(new AndroidCustomFieldScribe());
        try {
            VCard vcard;
            while ((vcard = reader.readNext()) != null) {
                Logger.log.info("Write vcard: " + vcard);
                // Each card is inserted as soon as it is parsed, so cards inserted before a
                // failure are not undone by this method.
                operations.insertContact(vcard);
                // The warnings describe the card that was just read.
                if (!reader.getWarnings().isEmpty()) {
                    Logger.log.warn("Warnings during operation: " + reader.getWarnings());
                }
            }
        } catch (Exception exception) {
            Logger.log.error("Operation failed. Reason: " + exception.getMessage());
            // On a parse or insert failure only the error is reported.
            state.set(COMPLETED);
            callback.onError(CONTACT_WRITE_FAILED);
            return;
        } finally {
            try {
                // Close errors are only logged and do not change the outcome.
                reader.close();
            } catch (Exception e) {
                Logger.log.error(e.getMessage());
            }
        }

        Logger.log.info("Write operation is completed!");
        state.set(COMPLETED);
        callback.onComplete();
    }
}
