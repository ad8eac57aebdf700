/*
 * Supplies the SQL for a pooled, reusable statement that deletes every file_item row on one
 * storage serial, bound as its only parameter.
 */
package app.backup4;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FileItemDeleteBySerialQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM file_item WHERE storage_location_serial = ?";
    }

    public FileItemDeleteBySerialQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
