/*
 * Maps a FileItem onto the 16 placeholders of an INSERT OR REPLACE into file_item, so writing an
 * item whose key already exists replaces that row in full instead of failing. Room's insertion
 * adapter calls bind once per item, and the parameter indexes match the column list in createQuery
 * one to one.
 */
package app.backup4;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.FileItem;
import androidx.room.RoomDatabase;

public final class FileItemInsertAdapter extends androidx.room.EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // The column order here fixes the bind indexes below: path 1, serial 2, name 3, is_file 4,
        // and so on through isSecured 16. Adding or moving a column means renumbering every later
        // bind.
        return "INSERT OR REPLACE INTO `file_item` (`file_item_path`,`storage_location_serial`,`file_item_name`,`is_file`,`unique_id`,`created_date`,`file_type`,`length`,`modified_date`,`parent_path`,`ext`,`url`,`thumbnail_path`,`thumbnail_cached_path`,`duration`,`isSecured`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public FileItemInsertAdapter(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement fileOperations, Object fileItem) {
        FileItem fileItem2 = (FileItem) fileItem;
        String str = fileItem2.filePath;
        // Each text field binds SQL NULL when it is null and binds the string otherwise.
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
        // Booleans become 1 or 0, which the select methods read back with any nonzero value as
        // true.
        fileOperations.bindLong(4, fileItem2.isFile ? 1L : 0L);
        String str4 = fileItem2.uniqueId;
        if (str4 == null) {
            fileOperations.bindNull(5);
        } else {
            fileOperations.bindString(5, str4);
        }
        // Numeric fields are bound directly as longs, so this path never stores NULL in those
        // columns.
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
    }
}
