package app.backup4;

import v1.RoomDatabase;
import v1.SharedSQLiteStatement;

/**
 * Shared statement for deleting every row with one storage serial, reused across calls through
 * acquire and release.
 */
public final class FileItemDeleteBySerialQuery extends SharedSQLiteStatement {
    @Override // v1.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM file_item WHERE storage_location_serial = ?";
    }

    public FileItemDeleteBySerialQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }
}
