/*
 * Deletes one backup_contact row matched on both id and storage_location_serial, binding those two
 * fields of the BackupContact passed to handle.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.BackupContact;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class ContactDeleteStatement extends EntityDeletionOrUpdateAdapter {

    public ContactDeleteStatement(RoomDatabase database,int strategy) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `backup_contact` WHERE `id` = ? AND `storage_location_serial` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement,Object item) {
        BackupContact entity = (BackupContact) item;
        // A null id or serial binds NULL, and since NULL equals nothing in SQL, the statement then
        // deletes no row.
        if (entity.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1,entity.id);
        }

        if (entity.storageLocationSerial == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2,entity.storageLocationSerial);
        }

    }
}
