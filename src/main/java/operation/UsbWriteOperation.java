/*
 * Base for write tasks on a USB storage device. It takes its repository and USB session from the
 * application component and maps failures of the subclass's doWork to operation statuses. execute
 * rethrows IllegalStateException and passes other exceptions to fail, while errors reported
 * through onError go to the subclass's notifyResult.
 */
package operation;

import base.App2;
import app.di.AppComponent;
import logging.Logger;
import app.backup.BackupPreferences;
import app.backup.OperationStatus;
import app.backup.Priority;
import massstorage.StorageDevice;
import app.task2.WriteTask;
import usb.UsbSession;

import java.io.IOException;

public abstract class UsbWriteOperation extends WriteTask {
    public final UsbSession fileSystem;
    public StorageDevice volume;
    /** Id of the entry's StorageVolume, for the lookups keyed by volume. */
    public int volumeId;

    public UsbWriteOperation(Priority priority) {
        super(priority);

        AppComponent appComponent = App2.component;

        // repository is inherited from WriteTask and filled from the component's importProvider.
        repository = appComponent.importProvider.get();

        BackupPreferences sessionConfig = appComponent.fileReaderProvider.get();

        fileSystem = appComponent.notifierProvider.get();
    }

    /** Reports a failure to the operation's listener. */
    public abstract void notifyResult(OperationStatus operationStatus);

    @Override
    public final void onError(OperationStatus status) {
        notifyResult(status);
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            doWork();
        } catch (IllegalStateException e) {
            throw e;
        } catch (IOException e) {
            Logger.tag("LIBAUMS").error(e, "AbstractUsbWriteOperation: some IOException");
            fail(OperationStatus.LIBAUMS_IO_EXCEPTION);
        } catch (Exception e) {
            Logger.report(e);
            // A KotlinNullPointerException gets its own status, LIBAUMS_NULL_POINTER, and every
            // other exception becomes FILE_WRITE_FAILED.
            if (e instanceof kotlin.KotlinNullPointerException)
                fail(OperationStatus.LIBAUMS_NULL_POINTER);
            else
                fail(OperationStatus.FILE_WRITE_FAILED);
            e.printStackTrace();
        }
    }
}
