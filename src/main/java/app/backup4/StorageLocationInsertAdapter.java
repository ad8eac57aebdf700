/*
 * Binds a StorageLocation into an INSERT OR REPLACE on storage_location, so writing an existing
 * serial replaces that row instead of failing.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.StorageLocation;
import androidx.room.RoomDatabase;

public final class StorageLocationInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // Bind indexes follow this column list: serial 1, name 2, state 3, type 4,
        // ageing_timestamp 5.
        return "INSERT OR REPLACE INTO `storage_location` (`serial`,`name`,`state`,`type`,`ageing_timestamp`) VALUES (?,?,?,?,?)";
    }

    public StorageLocationInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement fileOperations, Object storageLocation) {
        // The cast fails for anything other than a StorageLocation.
        StorageLocation storageLocation2 = (StorageLocation) storageLocation;
        String str = storageLocation2.serial;
        // Text fields bind SQL NULL when null and the string otherwise; the timestamp is always
        // bound as a long.
        if (str == null) {
            fileOperations.bindNull(1);
        } else {
            fileOperations.bindString(1, str);
        }
        String str2 = storageLocation2.name;
        if (str2 == null) {
            fileOperations.bindNull(2);
        } else {
            fileOperations.bindString(2, str2);
        }
        String str3 = storageLocation2.state;
        if (str3 == null) {
            fileOperations.bindNull(3);
        } else {
            fileOperations.bindString(3, str3);
        }
        String str4 = storageLocation2.type;
        if (str4 == null) {
            fileOperations.bindNull(4);
        } else {
            fileOperations.bindString(4, str4);
        }
        fileOperations.bindLong(5, storageLocation2.ageingTimeStamp);
    }
}
