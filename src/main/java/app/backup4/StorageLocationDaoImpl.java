/*
 * Implements storage-location access on the app's Room database. Insert and update each run one
 * adapter inside their own transaction, and getBySerial maps at most one row of storage_location
 * onto a StorageLocation. The two adapters are built once in the constructor and reused by every
 * call.
 */
package app.backup4;

import android.database.Cursor;

import com.valtalix.everest.database.AppDatabase;

import db.StorageLocation;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

public final class StorageLocationDaoImpl implements StorageLocationDao {
    public final RoomDatabase __db;
    public final StorageLocationInsertAdapter __insertAdapterOfStorageLocation;
    public final StorageLocationUpdateAdapter __updateAdapterOfStorageLocation;

    public StorageLocationDaoImpl(AppDatabase appDatabase) {
        this.__db = appDatabase;
        // Insert uses INSERT OR REPLACE, so inserting a serial that already exists replaces that
        // row.
        this.__insertAdapterOfStorageLocation = new StorageLocationInsertAdapter(appDatabase, 1);
        this.__updateAdapterOfStorageLocation = new StorageLocationUpdateAdapter(appDatabase, 0);
    }

    @Override // app.backup4.StorageLocationDao
    public final void insert(StorageLocation storageLocation) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfStorageLocation.insert(storageLocation);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.backup4.StorageLocationDao
    public final int update(StorageLocation storageLocation) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle returns the number of rows the UPDATE changed, which is 0 when no row has the
            // item's serial; adding 0 leaves the count as it is. The count is returned after the
            // transaction is marked successful, and endTransaction then commits.
            int handle = this.__updateAdapterOfStorageLocation.handle(storageLocation) + 0;
            this.__db.setTransactionSuccessful();
            return handle;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.backup4.StorageLocationDao
    public final StorageLocation getBySerial(String str) {
        StorageLocation storageLocation;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM storage_location WHERE serial = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        // Stays null when no row matches, including when the serial is null, since serial = NULL
        // matches nothing.
        storageLocation = null;
        Cursor query = this.__db.query(acquire, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "serial");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "state");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "ageing_timestamp");
            // Only the first row is mapped.
            if (query.moveToFirst()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                String string3 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                // The constructor is given name, serial, state and type in that order, not in the
                // column order serial, name, state, type; ageingTimeStamp is set afterwards.
                StorageLocation storageLocation2 = new StorageLocation(string2, string, string3, query.isNull(columnIndex4) ? null : query.getString(columnIndex4));
                storageLocation2.ageingTimeStamp = query.getLong(columnIndex5);
                storageLocation = storageLocation2;
            }
            return storageLocation;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
