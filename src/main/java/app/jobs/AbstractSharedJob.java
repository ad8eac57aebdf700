/*
 * Write-task base whose constructor fills repository and storageRegistry from the storage registry
 * provider and bleOperations from the BLE provider, so subclasses start with these services in
 * place.
 */
package app.jobs;

import base.App2;
import app.backup.Priority;
import storage.StorageRegistry;
import app.task2.WriteTask;
import ble.api.BleOperations;
import app.os32.Os3FileClient;
import java.util.function.Supplier;

public abstract class AbstractSharedJob extends WriteTask {
    public final BleOperations bleOperations;
    public final StorageRegistry storageRegistry;
    /** The device file client, taken from bleOperations when a job calls get(). */
    public final Supplier<Os3FileClient> os3Client;

    public AbstractSharedJob(Priority priority) {
        super(priority);
        repository = App2.appComponent.storageRegistryProvider.get();
        App2.appComponent.backupPreferencesProvider.get();
        bleOperations = App2.appComponent.bleOperationsProvider.get();
        // A method reference, so getGattCallback runs again on every get() instead of once during
        // construction.
        os3Client = bleOperations::getGattCallback;
        storageRegistry = App2.appComponent.storageRegistryProvider.get();
        App2.appComponent.backupPreferencesProvider.get();
    }
}
