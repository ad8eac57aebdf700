/*
 * Reusable compiled statement deleting the backup_contact rows of one storage whose id starts with
 * the bound prefix.
 */
package app.backup4;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdPrefixStatement extends SharedSQLiteStatement {
    public DeleteByIdPrefixStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM backup_contact WHERE ( id LIKE ? || '%' ) AND ( storage_location_serial = ? )";
    }
}
