/*
 * Base for OS3 jobs: its constructor pulls the BLE operations and backup preferences from the app
 * component's providers, so every subclass has them before its own constructor body runs.
 */
package app.jobs;

import base.App2;
import app.backup.BackupPreferences;
import app.backup.Priority;
import app.task2.BaseTask;
import ble.api.BleOperations;

public abstract class AbstractJob extends BaseTask {
    public final BleOperations bleOperations;
    public final BackupPreferences backupPreferences;
    /** bleOperations under the name some jobs use. */
    public final BleOperations apiHolder;

    public AbstractJob(Priority priority) {
        super(priority);
        bleOperations = App2.appComponent.bleOperationsProvider.get();
        backupPreferences = App2.appComponent.backupPreferencesProvider.get();
        apiHolder = bleOperations;
    }
}
