/*
 * Creates a new CameraBackupManager on each get() call from the operation factory, transfer
 * manager, discovery manager, media store updater and vault manager sources, and then sets its
 * config and pathBuilder. Two more sources, for the context and the permission checker, are read
 * on every call but not used in building the manager. Callers receive the result as a plain
 * Object.
 */
package app.backup2;

import android.content.Context;
import app.backup.BackupPreferences;
import app.backup3.PermissionChecker;
import app.operation.OperationFactory;
import app.transfer.TransferManager;
import discovery.ServiceDiscoveryManager;
import provision.ValueProvider;
import remote.files.MediaStoreUpdater;
import supply.ValueSource;
import vault.VaultManager;

public final class CalendarLocalBackupManagerFactory implements ValueProvider {

     public final ValueSource<OperationFactory> operationFactory;
     public final ValueSource<TransferManager> transferManager;
     public final ValueSource<ServiceDiscoveryManager> discoveryManager;
    public final ValueSource<Context> context;
    public final ValueSource<PermissionChecker> permissionChecker;
    public final ValueSource<MediaStoreUpdater> mediaStoreUpdater;
    public final ValueSource<VaultManager> vaultManager;
    public final ValueSource<BackupPreferences> backupPreferences;
    public final ValueSource<VaultManager> pathBuilder;

    /**
     * The arguments are stored in the order given, and each field keeps its source rather than a
     * value, so nothing is resolved until get() is called.
     */
    public CalendarLocalBackupManagerFactory(final ValueProvider operationFactory,
                                             ValueProvider transferManager,
                                             ValueProvider discoveryManager,
                                             ValueProvider context,
                                             ValueProvider permissionChecker,
                                             ValueProvider mediaStoreUpdater, ValueProvider vaultManager,
                                             ValueProvider backupPreferences,
                                             ValueProvider pathBuilder) {
        this.operationFactory = operationFactory;
        this.transferManager = transferManager;
        this.discoveryManager = discoveryManager;
        this.context = context;
        this.permissionChecker = permissionChecker;
        this.mediaStoreUpdater = mediaStoreUpdater;
        this.vaultManager = vaultManager;
        this.backupPreferences = backupPreferences;
        this.pathBuilder = pathBuilder;
    }

    @Override
    public final Object get() {
        OperationFactory operations = operationFactory.get();
        TransferManager transfers = transferManager.get();
        ServiceDiscoveryManager discoveryService = discoveryManager.get();
        // context and permission checker are resolved but not passed to the manager
        context.get();
        permissionChecker.get();
        // The manager gets the resolved operation, transfer and discovery values plus fresh media
        // store updater and vault manager values, in the order its constructor declares.
        CameraBackupManager manager = new CameraBackupManager(
                operations,
                transfers,
                discoveryService,
                mediaStoreUpdater.get(),
                vaultManager.get()
        );
        // config and pathBuilder are set after construction, so the returned manager must not be
        // used before this method returns.
        manager.config = this.backupPreferences.get();
        manager.pathBuilder = this.pathBuilder.get();
        return manager;
    }
}
