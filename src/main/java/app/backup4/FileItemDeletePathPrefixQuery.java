/*
 * Supplies a pooled DELETE whose first parameter is a path prefix, extended in SQL with a '%'
 * wildcard, and whose second parameter is the storage serial.
 */
package app.backup4;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FileItemDeletePathPrefixQuery extends SharedSQLiteStatement {
    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM file_item WHERE ( file_item_path LIKE ? || '%' ) AND ( storage_location_serial = ? )";
    }

    public FileItemDeletePathPrefixQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
