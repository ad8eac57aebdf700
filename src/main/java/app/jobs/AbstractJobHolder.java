/*
 * Read-task base whose bleOperations and backupPreferences stay null until assigned from outside;
 * handleError simply forwards a status to the inherited fail.
 */
package app.jobs;

import app.backup.BackupPreferences;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.task2.ReadTask;
import ble.api.BleOperations;

public abstract class AbstractJobHolder extends ReadTask {
    public BleOperations bleOperations;
    public BackupPreferences backupPreferences;

    public AbstractJobHolder(Priority priority) {
        super(priority);
    }

    /** fail under the name subclasses call it by. */
    public final void handleError(OperationStatus status) {
        fail(status);
    }
}
