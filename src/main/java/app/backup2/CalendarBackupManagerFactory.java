/*
 * Creates a new CalendarBackupManager on each get() call, reading every dependency from its source
 * at that moment, and then sets the manager's config and pathBuilder.
 */
package app.backup2;

import app.backup.BackupPreferences;
import app.backup3.PermissionChecker;
import app.calendar.CalendarFormat;
import app.operation.OperationFactory;
import calendar2.CalendarReader;
import discovery.ServiceDiscoveryManager;
import provision.ValueProvider;
import supply.ValueSource;
import vault.VaultManager;

public final class CalendarBackupManagerFactory implements ValueProvider {
     public final ValueSource<OperationFactory> operationFactory;
     public final ValueSource<ServiceDiscoveryManager> discoveryManager;
     public final ValueSource<CalendarReader> calendarReader;
     public final ValueSource<CalendarFormat> calendarFormat;
     public final ValueSource<PermissionChecker> permissionChecker;
     public final ValueSource<VaultManager> pathBuilder;
     public final ValueSource<VaultManager> vaultManager;
     public final ValueSource<BackupPreferences> backupPreferences;

    /**
     * The arguments are stored as given. Their order differs from the field order: vaultManager
     * comes before backupPreferences, and pathBuilder is last, so callers must pass them in this
     * order.
     */
    public CalendarBackupManagerFactory(
            ValueProvider operationFactory, ValueProvider discoveryManager,
                                        ValueProvider calendarReader,
                                        ValueProvider calendarFormat,
                                        ValueProvider permissionChecker,
            ValueProvider vaultManager,
            ValueProvider backupPreferences,
                                        ValueProvider pathBuilder) {
        this.operationFactory = operationFactory;
        this.discoveryManager = discoveryManager;
        this.calendarReader = calendarReader;
        this.calendarFormat = calendarFormat;
        this.permissionChecker = permissionChecker;
        this.vaultManager = vaultManager;
        this.backupPreferences = backupPreferences;
        this.pathBuilder = pathBuilder;
    }

    @Override
    public final Object get() {
        CalendarBackupManager manager = new CalendarBackupManager(
                operationFactory.get(),
                discoveryManager.get(),
                calendarReader.get(),
                calendarFormat.get(),
                permissionChecker.get(), vaultManager.get());
        // config is set after construction because the constructor does not take it; the manager's
        // prepare and start methods read config.calendarBackupPath, so they can only run once this
        // assignment is done.
        manager.config = backupPreferences.get();
        // pathBuilder is read from its own source, separate from the vaultManager passed to the
        // constructor, even though both have the same type.
        manager.pathBuilder = pathBuilder.get();
        return manager;
    }
}
