/*
 * Binds a FileItem into an UPDATE OR ABORT that rewrites all 16 columns of the row matched by the
 * item's path and storage serial. The same object supplies both the new values and the WHERE keys,
 * so path and serial are written back unchanged and cannot be moved to new values through this
 * statement. If a constraint fails, the statement aborts with an error.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.FileItem;
import androidx.room.RoomDatabase;

public final class FileItemUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    @Override
    public final String createQuery() {
        // There are 18 placeholders: 1 to 16 follow the SET list in column order, and 17 and 18
        // are the WHERE keys.
        return "UPDATE OR ABORT `file_item` SET `file_item_path` = ?,`storage_location_serial` = ?,`file_item_name` = ?,`is_file` = ?,`unique_id` = ?,`created_date` = ?,`file_type` = ?,`length` = ?,`modified_date` = ?,`parent_path` = ?,`ext` = ?,`url` = ?,`thumbnail_path` = ?,`thumbnail_cached_path` = ?,`duration` = ?,`isSecured` = ? WHERE `file_item_path` = ? AND `storage_location_serial` = ?";
    }

    public FileItemUpdateAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement fileOperations, Object fileItem) {
        // The cast fails for anything other than a FileItem.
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
        String str3 = fileItem2.fileName;
        if (str3 == null) {
            fileOperations.bindNull(3);
        } else {
            fileOperations.bindString(3, str3);
        }
        // Flags are stored as 1 or 0.
        fileOperations.bindLong(4, fileItem2.isFile ? 1L : 0L);
        String str4 = fileItem2.uniqueId;
        if (str4 == null) {
            fileOperations.bindNull(5);
        } else {
            fileOperations.bindString(5, str4);
        }
        fileOperations.bindLong(6, fileItem2.createdDate);
        String str5 = fileItem2.fileType;
        if (str5 == null) {
            fileOperations.bindNull(7);
        } else {
            fileOperations.bindString(7, str5);
        }
        fileOperations.bindLong(8, fileItem2.length);
        fileOperations.bindLong(9, fileItem2.modifiedDate);
        String str6 = fileItem2.parentPath;
        if (str6 == null) {
            fileOperations.bindNull(10);
        } else {
            fileOperations.bindString(10, str6);
        }
        String str7 = fileItem2.ext;
        if (str7 == null) {
            fileOperations.bindNull(11);
        } else {
            fileOperations.bindString(11, str7);
        }
        String str8 = fileItem2.url;
        if (str8 == null) {
            fileOperations.bindNull(12);
        } else {
            fileOperations.bindString(12, str8);
        }
        String str9 = fileItem2.thumbnailPath;
        if (str9 == null) {
            fileOperations.bindNull(13);
        } else {
            fileOperations.bindString(13, str9);
        }
        String str10 = fileItem2.thumbnailCachedPath;
        if (str10 == null) {
            fileOperations.bindNull(14);
        } else {
            fileOperations.bindString(14, str10);
        }
        fileOperations.bindLong(15, fileItem2.duration);
        fileOperations.bindLong(16, fileItem2.isSecured ? 1L : 0L);
        // The WHERE keys are read again from the item's path and serial. With path "/x" and serial
        // "S", positions 1 and 17 both hold "/x" and positions 2 and 18 both hold "S", so only the
        // row already at ("/x", "S") is touched.
        String str11 = fileItem2.filePath;
        if (str11 == null) {
            fileOperations.bindNull(17);
        } else {
            fileOperations.bindString(17, str11);
        }
        String str12 = fileItem2.storageLocationSerial;
        if (str12 == null) {
            fileOperations.bindNull(18);
        } else {
            fileOperations.bindString(18, str12);
        }
    }
}
