/*
 * Implements the ContactStore operations on the file_item table through Room. It covers bulk and
 * single writes, lookups by storage serial, by path plus serial, or by a set of file types, and
 * deletes by serial or by path prefix. Writes go through one INSERT OR REPLACE adapter or through
 * one of two pooled delete statements, and each runs in its own database transaction. Reads bind
 * their arguments into a pooled RoomSQLiteQuery, run it on the shared RoomDatabase and map each
 * cursor row, column by column, onto a FileItem. Each method first asserts that it is not called
 * inside a suspending Room transaction.
 */
package app.backup4;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.sqlite.db.SupportSQLiteStatement;
import db.FileItem;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

/**
 * All fields are set once in the constructor and reused by every call; the select methods instead
 * build a pooled RoomSQLiteQuery on each call.
 */
public final class FileItemDaoImpl implements ContactStore {
    public final RoomDatabase __db;
    /**
     * Shared by insertAll and update, so both follow the same INSERT OR REPLACE behaviour and the
     * same 16-column binding order.
     */
    public final FileItemInsertAdapter __insertAdapterOfFileItem;
    /**
     * Pooled statement that deletes all rows of one storage serial; each acquire must be matched
     * by a release so later calls can reuse it.
     */
    public final FileItemDeleteBySerialQuery deleteBySerialQuery;
    /**
     * Pooled statement that deletes the rows on one storage serial whose path starts with a bound
     * prefix.
     */
    public final FileItemDeletePathPrefixQuery deletePathPrefixQuery;

    public FileItemDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The second argument (1 insert, 0 delete/update) names the Room adapter kind; the insert adapter's SQL is
        // INSERT OR REPLACE, so re-inserting a row with the same key overwrites it instead of
        // failing.
        this.__insertAdapterOfFileItem = new FileItemInsertAdapter(roomDatabase, 1);
        new FileItemDeleteAdapter(roomDatabase, 0);
        new FileItemUpdateAdapter(roomDatabase, 0);
        this.deletePathPrefixQuery = new FileItemDeletePathPrefixQuery(roomDatabase);
        this.deleteBySerialQuery = new FileItemDeleteBySerialQuery(roomDatabase);
    }

    @Override // app.backup4.ContactStore
    public final void insertAll(ArrayList arrayList) {
        // Room's guard against running this blocking call inside a suspending transaction; it has
        // to run before the transaction is opened.
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. If any row's insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row written so
        // far, so the list is stored all or nothing; an empty list commits an empty transaction.
        this.__db.beginTransaction();
        try {
            // Each element is bound through FileItemInsertAdapter.bind, which casts it to
            // FileItem, so the list must hold only FileItem objects.
            this.__insertAdapterOfFileItem.insert(arrayList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.backup4.ContactStore
    public final void deleteByStorage(String str) {
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled DELETE for one serial. It is bound before the transaction
        // opens and released in the outer finally, so it goes back to the pool even when execution
        // throws.
        SupportSQLiteStatement acquire = this.deleteBySerialQuery.acquire();
        // A null serial binds SQL NULL, and since storage_location_serial = NULL is never true in
        // SQL, nothing is deleted.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        try {
            this.__db.beginTransaction();
            try {
                // Removes every row for this serial whatever its path; the affected-row count is
                // discarded.
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deleteBySerialQuery.release(acquire);
        }
    }

    /**
     * Looks up one item by exact path (first argument) and storage serial (second), and returns
     * null when no row matches.
     */
    @Override // app.backup4.ContactStore
    public final FileItem getByStorageAndId(String str, String str2) {
        FileItem fileItem;
        // A pooled query with two arguments; it must be released only after the cursor closes, as
        // the finally below does.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM file_item WHERE file_item_path =? AND storage_location_serial = ?", 2);
        // A null path or serial binds SQL NULL, which compares equal to nothing, so the method
        // then returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        this.__db.assertNotSuspendingTransaction();
        // Runs on the calling thread with no cancellation signal; the cursor is closed in the
        // finally even if mapping throws.
        Cursor query = this.__db.query(acquire, null);
        try {
            // Columns are found by name rather than by position, so the mapping does not depend on
            // the table's column order; a missing column makes the lookup throw before any row is
            // read.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "file_item_path");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "storage_location_serial");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "file_item_name");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "is_file");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "unique_id");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "created_date");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "file_type");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "length");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "modified_date");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "parent_path");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_path");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_cached_path");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "isSecured");
            // Only the first matching row is mapped; any further rows are ignored.
            if (query.moveToFirst()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                String string3 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                // is_file is written as 0 or 1 by the adapters; any nonzero value reads as true.
                boolean z = query.getInt(columnIndex4) != 0;
                // The constructor takes name, path, is-file flag and serial, in that order, which
                // is not the table's column order; the remaining fields are assigned afterwards.
                FileItem fileItem2 = new FileItem(string3, string, z, string2);
                fileItem2.uniqueId = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                // Numeric columns are read with getLong without a null check, while text columns
                // keep a stored NULL as null.
                fileItem2.createdDate = query.getLong(columnIndex6);
                fileItem2.fileType = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                fileItem2.length = query.getLong(columnIndex8);
                fileItem2.modifiedDate = query.getLong(columnIndex9);
                fileItem2.parentPath = query.isNull(columnIndex10) ? null : query.getString(columnIndex10);
                fileItem2.ext = query.isNull(columnIndex11) ? null : query.getString(columnIndex11);
                fileItem2.url = query.isNull(columnIndex12) ? null : query.getString(columnIndex12);
                fileItem2.thumbnailPath = query.isNull(columnIndex13) ? null : query.getString(columnIndex13);
                fileItem2.thumbnailCachedPath = query.isNull(columnIndex14) ? null : query.getString(columnIndex14);
                fileItem2.duration = query.getLong(columnIndex15);
                fileItem2.isSecured = query.getInt(columnIndex16) != 0;
                fileItem = fileItem2;
            } else {
                fileItem = null;
            }
            return fileItem;
        } finally {
            // The cursor is closed before the pooled query is released, so the query object is not
            // handed back while the cursor still uses it.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every item stored under one serial as a new list, which is empty when nothing
     * matches or when the serial is null.
     */
    @Override // app.backup4.ContactStore
    public final ArrayList getAllByStorage(String str) {
        FileItem fileItem;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM file_item WHERE storage_location_serial = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = this.__db.query(acquire, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "file_item_path");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "storage_location_serial");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "file_item_name");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "is_file");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "unique_id");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "created_date");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "file_type");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "length");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "modified_date");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "parent_path");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_path");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_cached_path");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "isSecured");
            // Presizes the list to the cursor's row count, so the list never grows while rows are
            // appended.
            ArrayList arrayList = new ArrayList(query.getCount());
            // moveToNext starts before the first row, so this loop visits each row once; no ORDER
            // BY is given, so the row order is whatever SQLite returns.
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                String string3 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                // Both branches build the same item and differ only in the is-file flag: any
                // nonzero is_file gives true.
                if (query.getInt(columnIndex4) != 0) {
                    fileItem = new FileItem(string3, string, true, string2);
                } else {
                    fileItem = new FileItem(string3, string, false, string2);
                }
                fileItem.uniqueId = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                fileItem.createdDate = query.getLong(columnIndex6);
                fileItem.fileType = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                fileItem.length = query.getLong(columnIndex8);
                fileItem.modifiedDate = query.getLong(columnIndex9);
                fileItem.parentPath = query.isNull(columnIndex10) ? null : query.getString(columnIndex10);
                fileItem.ext = query.isNull(columnIndex11) ? null : query.getString(columnIndex11);
                fileItem.url = query.isNull(columnIndex12) ? null : query.getString(columnIndex12);
                fileItem.thumbnailPath = query.isNull(columnIndex13) ? null : query.getString(columnIndex13);
                fileItem.thumbnailCachedPath = query.isNull(columnIndex14) ? null : query.getString(columnIndex14);
                fileItem.duration = query.getLong(columnIndex15);
                fileItem.isSecured = query.getInt(columnIndex16) != 0;
                arrayList.add(fileItem);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Deletes every item on the given storage whose path starts with the given prefix.
    @Override // app.backup4.ContactStore
    public final void deleteById(String str, String str2) {
        this.__db.assertNotSuspendingTransaction();
        // Parameter 1 is the path prefix and parameter 2 is the serial, matching the order of the
        // two conditions in FileItemDeletePathPrefixQuery.
        SupportSQLiteStatement acquire = this.deletePathPrefixQuery.acquire();
        // With prefix "/a/b" the condition becomes LIKE '/a/b%', which deletes "/a/b" and "/a/b/c"
        // but also "/a/bc". A null prefix makes the pattern NULL and deletes nothing.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        if (str2 == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, str2);
        }
        try {
            this.__db.beginTransaction();
            try {
                // Runs inside its own transaction; if this throws, the transaction ends without
                // success and the deletion is rolled back.
                acquire.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.deletePathPrefixQuery.release(acquire);
        }
    }

    /**
     * Only selects, changing nothing: it returns the items on one storage whose file_type is any
     * of the given strings. The first argument is the serial and the second is the list of types.
     */
    @Override // app.backup4.ContactStore
    public final ArrayList replaceAll(String str, ArrayList arrayList) {
        FileItem fileItem;
        // The IN list needs one placeholder per type, so the SQL is built on each call. For three
        // types the loop yields "IN(?,?,?" and the suffix completes it with ") AND
        // storage_location_serial = ?".
        StringBuilder newStringBuilder = new StringBuilder("SELECT * FROM file_item WHERE file_type IN(");
        int size = arrayList.size();
        for (int i3 = 0; i3 < size; i3++) {
            newStringBuilder.append("?");
            // A comma follows every placeholder except the last; for an empty list no placeholder
            // is written and the SQL contains IN().
            if (i3 < size - 1) {
                newStringBuilder.append(",");
            }
        }
        newStringBuilder.append(") AND storage_location_serial = ?");
        // Total argument count: the types take indexes 1 to size and the serial takes the last
        // index, size + 1. With three types the serial is bound at index 4; with none it is bound
        // at index 1.
        int i = size + 1;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), i);
        int i2 = 1;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            // Each element is cast to String, so the list must hold strings or nulls; a null type
            // binds SQL NULL, which matches no row through IN.
            String str2 = (String) it.next();
            if (str2 == null) {
                acquire.bindNull(i2);
            } else {
                acquire.bindString(i2, str2);
            }
            i2++;
        }
        // The serial is bound after the loop at index i, which matches the placeholder placed last
        // in the SQL.
        if (str == null) {
            acquire.bindNull(i);
        } else {
            acquire.bindString(i, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = this.__db.query(acquire, null);
        try {
            int columnIndex = CursorUtil.getColumnIndexOrThrow(query, "file_item_path");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(query, "storage_location_serial");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(query, "file_item_name");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(query, "is_file");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(query, "unique_id");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(query, "created_date");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(query, "file_type");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(query, "length");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(query, "modified_date");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(query, "parent_path");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(query, "ext");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(query, "url");
            int columnIndex13 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_path");
            int columnIndex14 = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_cached_path");
            int columnIndex15 = CursorUtil.getColumnIndexOrThrow(query, "duration");
            int columnIndex16 = CursorUtil.getColumnIndexOrThrow(query, "isSecured");
            // Row mapping is the same as in getAllByStorage and getByStorageAndId; a column change
            // has to be made in all three select methods.
            ArrayList arrayList2 = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String string = query.isNull(columnIndex) ? null : query.getString(columnIndex);
                String string2 = query.isNull(columnIndex2) ? null : query.getString(columnIndex2);
                String string3 = query.isNull(columnIndex3) ? null : query.getString(columnIndex3);
                if (query.getInt(columnIndex4) != 0) {
                    fileItem = new FileItem(string3, string, true, string2);
                } else {
                    fileItem = new FileItem(string3, string, false, string2);
                }
                fileItem.uniqueId = query.isNull(columnIndex5) ? null : query.getString(columnIndex5);
                fileItem.createdDate = query.getLong(columnIndex6);
                fileItem.fileType = query.isNull(columnIndex7) ? null : query.getString(columnIndex7);
                fileItem.length = query.getLong(columnIndex8);
                fileItem.modifiedDate = query.getLong(columnIndex9);
                fileItem.parentPath = query.isNull(columnIndex10) ? null : query.getString(columnIndex10);
                fileItem.ext = query.isNull(columnIndex11) ? null : query.getString(columnIndex11);
                fileItem.url = query.isNull(columnIndex12) ? null : query.getString(columnIndex12);
                fileItem.thumbnailPath = query.isNull(columnIndex13) ? null : query.getString(columnIndex13);
                fileItem.thumbnailCachedPath = query.isNull(columnIndex14) ? null : query.getString(columnIndex14);
                fileItem.duration = query.getLong(columnIndex15);
                fileItem.isSecured = query.getInt(columnIndex16) != 0;
                arrayList2.add(fileItem);
            }
            return arrayList2;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Writes one item through the INSERT OR REPLACE adapter rather than through an UPDATE. An item
     * with no stored row is therefore inserted, and a row it conflicts with is replaced in full.
     */
    @Override // app.backup4.ContactStore
    public final void update(FileItem fileItem) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfFileItem.insert(fileItem);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
