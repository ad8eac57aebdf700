/*
 * Reusable compiled statement deleting every backup_contact row for one storage location serial,
 * bound at position 1.
 */
package app.backup4;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByStorageStatement extends SharedSQLiteStatement {
    public DeleteByStorageStatement(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM backup_contact WHERE storage_location_serial = ?";
    }
}
