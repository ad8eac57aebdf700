/*
 * Serves two unrelated roles chosen by variant. Variant 0 produces a BackupManager after reading a
 * backup map and a discovery manager from its two providers. Variant 1 wraps an AppDatabase taken
 * from primary in a DatabaseRepository.
 */
package app.di;

import com.valtalix.everest.database.AppDatabase;

import app.backup2.BackupManager;

import db.DatabaseRepository;

import discovery.ServiceDiscoveryManager;

import java.util.Map;

import provision.ValueProvider;

import supply.ValueSource;

import testrunner.TestSubject;

public final class MultiProvider implements ValueProvider {
    public final int variant;
    public final Object primary;
    public final Object secondary;

    public MultiProvider(Object primary, int variant, Object secondary) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Fixes variant 1 and stores the arguments crosswise, the config in secondary and the database
     * provider in primary, which is how get reads them.
     */
    public MultiProvider(DatabaseConfig databaseConfig, ValueProvider valueProvider) {
        this.variant = 1;
        this.secondary = databaseConfig;
        this.primary = valueProvider;
    }

    @Override
    public final Object get() {
        switch (variant) {
            case 0: {
                Map map = (Map) ((ValueSource) primary).get();
                ServiceDiscoveryManager serviceDiscoveryManager = (ServiceDiscoveryManager) ((ValueSource) secondary).get();
                return new BackupManager();
            }
            default: {
                DatabaseConfig databaseConfig = (DatabaseConfig) secondary;
                AppDatabase database = (AppDatabase) ((ValueSource) primary).get();
                databaseConfig.getClass();
                return new DatabaseRepository(database);
            }
        }
    }
    @Override
    public final String toString() {
        // Only variant 2 changes the text: the primary TestSubject, a colon, then the secondary
        // Throwable's message. Every other variant uses Object.toString.
        switch (variant) {
            case 2: {
                return ((TestSubject) primary) + ": " + ((Throwable) secondary).getMessage();
            }
            default: {
                return super.toString();
            }
        }
    }
}
