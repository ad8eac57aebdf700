/*
 * Room data access for the backup_contact table, mapping each BackupContact to sixteen columns and
 * back. The constructor builds the statement helpers once against one RoomDatabase, and every
 * write method reuses them inside its own transaction. That transaction commits only when
 * setTransactionSuccessful is reached, so an exception rolls it back. The storage and id-prefix
 * deletes borrow a shared compiled statement, bind arguments, run it and hand it back in a finally
 * block. queryByStorage borrows a pooled query, walks the cursor into new BackupContact objects
 * and then releases both. List-typed fields pass through Converters as single string columns in
 * both directions.
 */
package app.backup4;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;
import app.converters.Converters;
import db.BackupContact;

import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Implements ContactDao against one RoomDatabase; an instance holds only the helpers built in its
 * constructor.
 */
public final class ContactDaoImpl implements ContactDao {
    /**
     * The one database every helper below is bound to; all transactions and queries go through it.
     */
    public final RoomDatabase __db;
    /**
     * Writes whole rows with INSERT OR REPLACE; used for both single and batch inserts.
     */
    public final EntityInsertionAdapter __insertionAdapterOfFileItem;
    /**
     * Deletes one row by its id and storage serial; used by delete.
     */
    public final ContactDeleteStatement __deletionAdapterOfFileItem;
    /**
     * Shared compiled statement for removing all rows of one storage, acquired and released on
     * each call.
     */
    public final DeleteByStorageStatement __preparedStmtOfDeleteByStorage;
    /**
     * Shared compiled statement for the id-prefix delete, reused across deleteById calls.
     */
    public final DeleteByIdPrefixStatement __preparedStmtOfDeleteByIdPrefix;
    public final Converters __converters = new Converters();
    /**
     * Builds every helper once; they keep the database reference and are reused for the DAO's
     * lifetime.
     */
    public ContactDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // Binds a BackupContact into the sixteen placeholders in the column order of createQuery;
        // moving a column in one needs the same move in the other.
        this.__insertionAdapterOfFileItem = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // OR REPLACE makes a row that collides on a uniqueness constraint replace the
                // stored one instead of failing, so re-inserting a contact overwrites it.
                return "INSERT OR REPLACE INTO `backup_contact` (`id`,`storage_location_serial`,`file_item_path`,`name`,`display_name`,`phone_numbers`,`emails`,`addresses`,`birthday`,`has_image`,`phonetic_name`,`nick_name`,`url`,`note`,`last_update`,`content_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object item) {
                // The adapter is untyped, so each item is cast; passing any other type throws
                // ClassCastException.
                BackupContact entity = (BackupContact) item;
                // Each nullable string binds NULL rather than calling bindString with null,
                // keeping null fields as SQL NULL.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.storageLocationSerial);
                }

                if (entity.fileItemPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.fileItemPath);
                }

                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }

                if (entity.displayName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.displayName);
                }

                String _tmp;
                // phoneNumbers, emails and addresses are each stored as the single string
                // Converters.fromList returns; a null result is stored as NULL, and queryByStorage
                // turns it back with Converters.toList.
                _tmp = Converters.fromList(entity.phoneNumbers);
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }

                _tmp = Converters.fromList(entity.emails);
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }

                _tmp = Converters.fromList(entity.addresses);
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }

                if (entity.birthday == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.birthday);
                }

                // The boolean is stored as an integer, true as 1 and false as 0.
                final int _tmp_1 = entity.hasImage ? 1 : 0;
                statement.bindLong(10, (long) _tmp_1);
                if (entity.phoneticName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.phoneticName);
                }

                if (entity.nickName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.nickName);
                }

                if (entity.url == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.url);
                }

                if (entity.note == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.note);
                }

                // lastUpdate and contentSize are primitive longs, so they are bound directly with
                // no null branch.
                statement.bindLong(15, entity.lastUpdate);
                statement.bindLong(16, entity.contentSize);
            }
        };
        // Deletion helper created here once and reused by every delete call.
        this.__deletionAdapterOfFileItem = new ContactDeleteStatement(__db, 0);
        new EntityDeletionOrUpdateAdapter(__db) {
            @Override
            public final String createQuery() {
                return "UPDATE OR ABORT `backup_contact` SET `id` = ?,`storage_location_serial` = ?,`file_item_path` = ?,`name` = ?,`display_name` = ?,`phone_numbers` = ?,`emails` = ?,`addresses` = ?,`birthday` = ?,`has_image` = ?,`phonetic_name` = ?,`nick_name` = ?,`url` = ?,`note` = ?,`last_update` = ?,`content_size` = ? WHERE `id` = ? AND `storage_location_serial` = ?";
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object item) {
                BackupContact entity = (BackupContact) item;
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.storageLocationSerial);
                }

                if (entity.fileItemPath == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.fileItemPath);
                }

                if (entity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.name);
                }

                if (entity.displayName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.displayName);
                }

                String _tmp;
                _tmp = Converters.fromList(entity.phoneNumbers);
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp);
                }

                _tmp = Converters.fromList(entity.emails);
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }

                _tmp = Converters.fromList(entity.addresses);
                if (_tmp == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, _tmp);
                }

                if (entity.birthday == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.birthday);
                }

                final int _tmp_1 = entity.hasImage ? 1 : 0;
                statement.bindLong(10, (long) _tmp_1);
                if (entity.phoneticName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.phoneticName);
                }

                if (entity.nickName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.nickName);
                }

                if (entity.url == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.url);
                }

                if (entity.note == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.note);
                }

                statement.bindLong(15, entity.lastUpdate);
                statement.bindLong(16, entity.contentSize);
                if (entity.id == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.storageLocationSerial);
                }
            }
        };
        // Both shared statements are created once per DAO and handed out by acquire in the delete
        // methods.
        this.__preparedStmtOfDeleteByStorage = new DeleteByStorageStatement(__db);
        this.__preparedStmtOfDeleteByIdPrefix = new DeleteByIdPrefixStatement(__db);
    }

    /**
     * Inserts the whole list in one transaction, so either every contact is written or, if any
     * bind or insert throws, none is; an empty list writes nothing.
     */
    @Override
    public void insertAll(final ArrayList<BackupContact> contacts) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // throws if it is.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfFileItem.insert(contacts);
            // Marks the transaction for commit; this is skipped when insert throws, so
            // endTransaction then rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, ending the transaction so the database is not
            // left inside it.
            this.__db.endTransaction();
        }

    }

    /**
     * Removes every row whose storage_location_serial equals storageId. A null storageId binds
     * NULL, which matches no row in SQL, so nothing is deleted.
     */
    @Override
    public void deleteByStorage(final String storageId) {
        this.__db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; it must be bound after acquire and returned by
        // release in the finally below.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByStorage.acquire();
        if (storageId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, storageId);
        }

        // The outer try returns the statement even if beginTransaction itself throws; the inner
        // one ends the transaction, rolling back unless setTransactionSuccessful ran.
        try {
            this.__db.beginTransaction();

            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByStorage.release(_stmt);
        }

    }

    /**
     * Deletes the rows of one storage whose id begins with idPrefix, via LIKE with a trailing '%'.
     * For example, the prefix "/a/b" removes "/a/b" and "/a/b/c". Percent and underscore inside
     * the prefix act as LIKE wildcards too. A null prefix makes the whole pattern NULL, so no row
     * is deleted. Arguments are bound in SQL order, with the prefix at position 1 and the storage
     * at position 2.
     */
    @Override
    public void deleteById(final String idPrefix, final String storageId) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByIdPrefix.acquire();
        if (idPrefix == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, idPrefix);
        }

        if (storageId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, storageId);
        }

        try {
            this.__db.beginTransaction();

            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Returns the statement to the shared slot whatever happened, so the next call can
            // reuse it.
            this.__preparedStmtOfDeleteByIdPrefix.release(_stmt);
        }

    }

    /**
     * Deletes the row whose id and storage serial match the contact's; other fields are ignored,
     * and finding no matching row is not an error.
     */
    @Override
    public void delete(final BackupContact contact) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            // handle binds id and storage serial from the contact and runs the DELETE; its
            // affected-row count is discarded.
            this.__deletionAdapterOfFileItem.handle(contact);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Writes one contact in its own transaction; an existing row it collides with is replaced
     * through the INSERT OR REPLACE adapter.
     */
    @Override
    public void insert(final BackupContact contact) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfFileItem.insert(contact);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    /**
     * Loads every contact of one storage in whatever order SQLite returns them, since the query
     * has no ORDER BY. An unmatched or null storageId gives an empty list, never null.
     */
    @Override
    public ArrayList<BackupContact> queryByStorage(final String storageId) {
        // Borrows a pooled query object sized for one argument; it must be released in the finally
        // block once the cursor is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM backup_contact WHERE storage_location_serial = ?", 1);
        if (storageId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storageId);
        }

        this.__db.assertNotSuspendingTransaction();
        // The null argument means no cancellation signal is passed.
        Cursor _cursor = this.__db.query(_statement, null);

        ArrayList _result;
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if
            // a column is absent from the result.
            int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfStorageLocationSerial = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "storage_location_serial");
            int _cursorIndexOfFileItemPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "file_item_path");
            int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDisplayName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
            int _cursorIndexOfPhoneNumbers = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phone_numbers");
            int _cursorIndexOfEmails = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            int _cursorIndexOfAddresses = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
            int _cursorIndexOfBirthday = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
            int _cursorIndexOfHasImage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "has_image");
            int _cursorIndexOfPhonetic_name = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "phonetic_name");
            int _cursorIndexOfNickName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
            int _cursorIndexOfUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfNote = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "note");
            int _cursorIndexOfLastUpdate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
            int _cursorIndexOfContentSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "content_size");
            // Pre-sized to the row count, so adding every row needs no regrowth.
            _result = new ArrayList<BackupContact>(_cursor.getCount());

            // Each row yields a fresh BackupContact; string columns read as NULL become null
            // fields rather than empty strings.
            while (_cursor.moveToNext()) {
                BackupContact _item = new BackupContact();
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfId);
                }

                _item.id = _tmp;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStorageLocationSerial)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfStorageLocationSerial);
                }

                _item.storageLocationSerial = _tmp_1;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileItemPath)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfFileItemPath);
                }

                _item.fileItemPath = _tmp_2;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfName);
                }

                _item.name = _tmp_3;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfDisplayName);
                }

                _item.displayName = _tmp_4;
                final String _tmp_5;
                if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getString(_cursorIndexOfPhoneNumbers);
                }

                // The stored string is turned back into a list by Converters.toList, the
                // counterpart of the fromList call used when binding.
                _item.phoneNumbers = Converters.toList(_tmp_5);
                final String _tmp_6;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getString(_cursorIndexOfEmails);
                }

                _item.emails = Converters.toList(_tmp_6);
                final String _tmp_7;
                if (_cursor.isNull(_cursorIndexOfAddresses)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getString(_cursorIndexOfAddresses);
                }

                _item.addresses = Converters.toList(_tmp_7);
                final String _tmp_8;
                if (_cursor.isNull(_cursorIndexOfBirthday)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getString(_cursorIndexOfBirthday);
                }

                _item.birthday = _tmp_8;
                // Any non-zero integer counts as true, so 2 would read as true; only 0 reads as
                // false.
                final int _tmp_9 = _cursor.getInt(_cursorIndexOfHasImage);
                _item.hasImage = (_tmp_9 != 0);
                final String _tmp_10;
                if (_cursor.isNull(_cursorIndexOfPhonetic_name)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getString(_cursorIndexOfPhonetic_name);
                }

                _item.phoneticName = _tmp_10;
                final String _tmp_11;
                if (_cursor.isNull(_cursorIndexOfNickName)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getString(_cursorIndexOfNickName);
                }

                _item.nickName = _tmp_11;
                final String _tmp_12;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getString(_cursorIndexOfUrl);
                }

                _item.url = _tmp_12;
                final String _tmp_13;
                if (_cursor.isNull(_cursorIndexOfNote)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getString(_cursorIndexOfNote);
                }

                _item.note = _tmp_13;
                // Read as longs with no null branch, matching how they are bound.
                final long _tmp_14 = _cursor.getLong(_cursorIndexOfLastUpdate);
                _item.lastUpdate = _tmp_14;
                final long _tmp_15 = _cursor.getLong(_cursorIndexOfContentSize);
                _item.contentSize = _tmp_15;
                _result.add(_item);
            }
        } finally {
            // Closing the cursor and then releasing the query frees both even when a column lookup
            // or read throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
