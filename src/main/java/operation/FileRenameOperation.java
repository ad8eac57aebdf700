/*
 * Renames an entry on a USB device through the API holder and signals the outcome to a
 * RenameCallback, which must be a LatchResultListener. The file, callback and new name are public
 * fields assigned after construction, so they must be set before execute runs. Success counts down
 * the latch in the listener's ResultHolder, failure calls onError, and the state ends COMPLETED
 * either way.
 */
package operation;

import static app.backup.OperationStatus.LIBAUMS_IO_EXCEPTION;
import static app.backup.OperationStatus.RENAME_FAILED;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

import app.copy.LatchResultListener;
import com.valtalix.everest.sdk.usb.exception.USBException;
import app.callback.RenameCallback;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import usb.errors.ErrorMapper;
import app.backup2.StorageOperations.ResultHolder;

import java.io.IOException;

/**
 * Renames a file on the USB storage.
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public final class FileRenameOperation extends UsbOperation {

    public FileEntry2 file;

    public RenameCallback callback;

    public String newName;

    // pause, resume and cancel do nothing, so these calls cannot interrupt a rename once it has
    // started.
    @Override
    public final void resume() {}

    @Override
    public final void cancel() {}

    @Override
    public final void pause() {}

    @Override
    public final void execute() throws IllegalStateException {

        final FileEntry2 file = this.file;

        for (;;) {
            if (state.compareAndSet(NEW, RUNNING)) {
                try {

                    // The latch counts down only if rename returns without throwing.
                    apiHolder.getApi().rename(volume, file, newName);
                    ((ResultHolder) ((LatchResultListener) callback).holder).latch.countDown();

                } catch (USBException | IOException e) {
                    // USB errors are mapped with RENAME_FAILED as the fallback; other IO errors
                    // always give LIBAUMS_IO_EXCEPTION.
                    if (e instanceof USBException) {
                        final OperationStatus status;
                        status = ErrorMapper.map((USBException) e, RENAME_FAILED);
                        ((LatchResultListener) callback).onError(status);
                    } else {
                        ((LatchResultListener) callback).onError(LIBAUMS_IO_EXCEPTION);
                    }
                }
                break;
            }
            // state was changed by another thread
            if (state.get() != NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
        // Reached on both success and failure, because the break leaves the loop after the catch.
        state.set(COMPLETED);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    public FileRenameOperation(Priority priority) {
        super(priority);
    }
}
