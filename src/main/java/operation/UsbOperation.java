package operation;

import base.App2;
import app.di.AppComponent;
import app.backup.BackupPreferences;
import app.backup.Priority;
import massstorage.StorageDevice;
import app.task2.BaseTask;
import usb.UsbSession;

public abstract class UsbOperation extends BaseTask {
    public final UsbSession fileSystem;
    public final BackupPreferences sessionConfig;
    public StorageDevice volume;
    /** fileSystem under the name the file operations use for it. */
    public final UsbSession apiHolder;
    /** Id of the entry's StorageVolume, for the lookups keyed by volume. */
    public int volumeId;

    public UsbOperation(Priority priority) {
        super(priority);

        // Both collaborators come from the global component, so it must be set up before any
        // operation is constructed.
        AppComponent appComponent = App2.component;
        fileSystem = appComponent.notifierProvider.get();
        sessionConfig = appComponent.fileReaderProvider.get();
        apiHolder = fileSystem;
    }
}
