/*
 * Binds a FileItem's path and storage serial into a Room delete statement that removes the stored
 * row holding both values; the item's other fields play no part.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.FileItem;
import androidx.room.RoomDatabase;

public final class FileItemDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        return "DELETE FROM `file_item` WHERE `file_item_path` = ? AND `storage_location_serial` = ?";
    }

    public FileItemDeleteAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement fileOperations, Object fileItem) {
        // The cast fails for anything other than a FileItem; a null path or serial binds SQL NULL,
        // which matches no row.
        FileItem fileItem2 = (FileItem) fileItem;
        String str = fileItem2.filePath;
        if (str == null) {
            fileOperations.bindNull(1);
        } else {
            fileOperations.bindString(1, str);
        }
        String str2 = fileItem2.storageLocationSerial;
        if (str2 == null) {
            fileOperations.bindNull(2);
        } else {
            fileOperations.bindString(2, str2);
        }
    }
}
