/*
 * Binds a StorageLocation into an UPDATE OR ABORT that rewrites all five columns of the row whose
 * serial equals the object's serial.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.StorageLocation;
import androidx.room.RoomDatabase;

public final class StorageLocationUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // Six placeholders: five in the SET list, then the serial again for the WHERE clause.
        return "UPDATE OR ABORT `storage_location` SET `serial` = ?,`name` = ?,`state` = ?,`type` = ?,`ageing_timestamp` = ? WHERE `serial` = ?";
    }

    public StorageLocationUpdateAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement fileOperations, Object storageLocation) {
        StorageLocation storageLocation2 = (StorageLocation) storageLocation;
        String str = storageLocation2.serial;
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
        // The WHERE key comes from the same serial field as position 1. For serial "S", positions
        // 1 and 6 both hold "S", so this update never changes the serial itself; a null serial
        // matches no row.
        String str5 = storageLocation2.serial;
        if (str5 == null) {
            fileOperations.bindNull(6);
        } else {
            fileOperations.bindString(6, str5);
        }
    }
}
