package db;

import android.text.TextUtils;

import com.valtalix.everest.database.AppDatabase;

import base.App2;
import callbacks.OS3StorageLocation;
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
        // File items are stored under the serial BitmapCache.toFileItem chooses.
        String serial = App2.component.backupPreferences().bleDeviceSerial;
        if (!(storageLocation instanceof OS3StorageLocation) || TextUtils.isEmpty(serial)) {
            serial = storageLocation.serial;
        }
        database.fileItemDao().deleteByStorageSerial(serial);
        database.contactDao().deleteByStorage(storageLocation.serial);
    }
}
