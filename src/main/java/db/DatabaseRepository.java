/*
 * Adds a reset to the inherited database holder. The reset clears one storage location's rows from
 * two tables, both keyed by the location's serial.
 */
package db;

import com.valtalix.everest.database.AppDatabase;

import storage.StorageLocation;

/**
 * The name the component and its provider give the file index's database holder; everything is
 * in BitmapCache, the name its users know it by.
 */
public final class DatabaseRepository extends BitmapCache {
    public DatabaseRepository(AppDatabase database) {
        super(database);
    }

    /** Removes the stored file items and contacts of one storage location (factory reset). */
    public void reset(StorageLocation storageLocation) {
        // Both DAO calls get the same serial from the passed location, and the file item delete
        // runs before the contact delete.
        database.fileItemDao().deleteByStorageSerial(storageLocation.serial);
        database.contactDao().deleteByStorage(storageLocation.serial);
    }
}
