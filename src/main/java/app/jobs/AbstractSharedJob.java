package app.jobs;

import base.App2;
import app.backup.Priority;
import storage.StorageRegistry;
import app.task2.WriteTask;
import ble.api.BleOperations;

/**
 * Takes its collaborators from the app component at construction; the provider calls made without
 * keeping the result still run, so any side effects of those providers still happen.
 */
public abstract class AbstractSharedJob extends WriteTask {
    public final BleOperations bleOperations;
    public final StorageRegistry storageRegistry;

    public AbstractSharedJob(Priority priority) {
        super(priority);
        // Assigns the inherited repository field from the same provider as storageRegistry below.
        repository = App2.appComponent.storageRegistryProvider.get();
        App2.appComponent.backupPreferencesProvider.get();
        bleOperations = App2.appComponent.bleOperationsProvider.get();
        storageRegistry = App2.appComponent.storageRegistryProvider.get();
        App2.appComponent.backupPreferencesProvider.get();
    }
}
