package app.backup4;

import android.database.Cursor;

import java.util.ArrayList;

import a2.f_2;
import app.converters.Converters;
import db.BackupContact;

import v1.d_2;
import v1.r_2;
import v1.t_2;

public final class ContactDaoImpl implements ContactDao {
    public final r_2 __db;
    public final d_2 __insertionAdapterOfFileItem;
    public final ContactDeleteStatement __deletionAdapterOfFileItem;
    public final DeleteByStorageStatement __preparedStmtOfDeleteByStorage;
    public final DeleteByIdPrefixStatement __preparedStmtOfDeleteByIdPrefix;
    public final Converters __converters = new Converters();
    public ContactDaoImpl(final r_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileItem = new d_2(__db, 1) {
            @Override
            public final String c() {
                return "INSERT OR REPLACE INTO `backup_contact` (`id`,`storage_location_serial`,`file_item_path`,`name`,`display_name`,`phone_numbers`,`emails`,`addresses`,`birthday`,`has_image`,`phonetic_name`,`nick_name`,`url`,`note`,`last_update`,`content_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void e(f_2 statement, Object item) {
                BackupContact entity = (BackupContact) item;
                if (entity.id == null) {
                    statement.V(1);
                } else {
                    statement.C(1, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.V(2);
                } else {
                    statement.C(2, entity.storageLocationSerial);
                }

                if (entity.fileItemPath == null) {
                    statement.V(3);
                } else {
                    statement.C(3, entity.fileItemPath);
                }

                if (entity.name == null) {
                    statement.V(4);
                } else {
                    statement.C(4, entity.name);
                }

                if (entity.displayName == null) {
                    statement.V(5);
                } else {
                    statement.C(5, entity.displayName);
                }

                String _tmp;
                _tmp = Converters.fromList(entity.phoneNumbers);
                if (_tmp == null) {
                    statement.V(6);
                } else {
                    statement.C(6, _tmp);
                }

                _tmp = Converters.fromList(entity.emails);
                if (_tmp == null) {
                    statement.V(7);
                } else {
                    statement.C(7, _tmp);
                }

                _tmp = Converters.fromList(entity.addresses);
                if (_tmp == null) {
                    statement.V(8);
                } else {
                    statement.C(8, _tmp);
                }

                if (entity.birthday == null) {
                    statement.V(9);
                } else {
                    statement.C(9, entity.birthday);
                }

                final int _tmp_1 = entity.hasImage ? 1 : 0;
                statement.x0(10, (long) _tmp_1);
                if (entity.phoneticName == null) {
                    statement.V(11);
                } else {
                    statement.C(11, entity.phoneticName);
                }

                if (entity.nickName == null) {
                    statement.V(12);
                } else {
                    statement.C(12, entity.nickName);
                }

                if (entity.url == null) {
                    statement.V(13);
                } else {
                    statement.C(13, entity.url);
                }

                if (entity.note == null) {
                    statement.V(14);
                } else {
                    statement.C(14, entity.note);
                }

                statement.x0(15, entity.lastUpdate);
                statement.x0(16, entity.contentSize);
            }
        };
        this.__deletionAdapterOfFileItem = new ContactDeleteStatement(__db, 0);
        new d_2(__db, 0) {
            @Override
            public final String c() {
                return "UPDATE OR ABORT `backup_contact` SET `id` = ?,`storage_location_serial` = ?,`file_item_path` = ?,`name` = ?,`display_name` = ?,`phone_numbers` = ?,`emails` = ?,`addresses` = ?,`birthday` = ?,`has_image` = ?,`phonetic_name` = ?,`nick_name` = ?,`url` = ?,`note` = ?,`last_update` = ?,`content_size` = ? WHERE `id` = ? AND `storage_location_serial` = ?";
            }

            @Override
            public final void e(f_2 statement, Object item) {
                BackupContact entity = (BackupContact) item;
                if (entity.id == null) {
                    statement.V(1);
                } else {
                    statement.C(1, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.V(2);
                } else {
                    statement.C(2, entity.storageLocationSerial);
                }

                if (entity.fileItemPath == null) {
                    statement.V(3);
                } else {
                    statement.C(3, entity.fileItemPath);
                }

                if (entity.name == null) {
                    statement.V(4);
                } else {
                    statement.C(4, entity.name);
                }

                if (entity.displayName == null) {
                    statement.V(5);
                } else {
                    statement.C(5, entity.displayName);
                }

                String _tmp;
                _tmp = Converters.fromList(entity.phoneNumbers);
                if (_tmp == null) {
                    statement.V(6);
                } else {
                    statement.C(6, _tmp);
                }

                _tmp = Converters.fromList(entity.emails);
                if (_tmp == null) {
                    statement.V(7);
                } else {
                    statement.C(7, _tmp);
                }

                _tmp = Converters.fromList(entity.addresses);
                if (_tmp == null) {
                    statement.V(8);
                } else {
                    statement.C(8, _tmp);
                }

                if (entity.birthday == null) {
                    statement.V(9);
                } else {
                    statement.C(9, entity.birthday);
                }

                final int _tmp_1 = entity.hasImage ? 1 : 0;
                statement.x0(10, (long) _tmp_1);
                if (entity.phoneticName == null) {
                    statement.V(11);
                } else {
                    statement.C(11, entity.phoneticName);
                }

                if (entity.nickName == null) {
                    statement.V(12);
                } else {
                    statement.C(12, entity.nickName);
                }

                if (entity.url == null) {
                    statement.V(13);
                } else {
                    statement.C(13, entity.url);
                }

                if (entity.note == null) {
                    statement.V(14);
                } else {
                    statement.C(14, entity.note);
                }

                statement.x0(15, entity.lastUpdate);
                statement.x0(16, entity.contentSize);
                if (entity.id == null) {
                    statement.V(17);
                } else {
                    statement.C(17, entity.id);
                }

                if (entity.storageLocationSerial == null) {
                    statement.V(18);
                } else {
                    statement.C(18, entity.storageLocationSerial);
                }
            }
        };
        this.__preparedStmtOfDeleteByStorage = new DeleteByStorageStatement(__db);
        this.__preparedStmtOfDeleteByIdPrefix = new DeleteByIdPrefixStatement(__db);
    }

    @Override
    public void insertAll(final ArrayList<BackupContact> contacts) {
        this.__db.b();
        this.__db.c();

        try {
            this.__insertionAdapterOfFileItem.h(contacts);
            this.__db.o();
        } finally {
            this.__db.f();
        }

    }

    @Override
    public void deleteByStorage(final String storageId) {
        this.__db.b();
        f_2 _stmt = this.__preparedStmtOfDeleteByStorage.a();
        if (storageId == null) {
            _stmt.V(1);
        } else {
            _stmt.C(1, storageId);
        }

        try {
            this.__db.c();

            try {
                _stmt.L();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfDeleteByStorage.d(_stmt);
        }

    }

    @Override
    public void deleteById(final String idPrefix, final String storageId) {
        this.__db.b();
        f_2 _stmt = this.__preparedStmtOfDeleteByIdPrefix.a();
        if (idPrefix == null) {
            _stmt.V(1);
        } else {
            _stmt.C(1, idPrefix);
        }

        if (storageId == null) {
            _stmt.V(2);
        } else {
            _stmt.C(2, storageId);
        }

        try {
            this.__db.c();

            try {
                _stmt.L();
                this.__db.o();
            } finally {
                this.__db.f();
            }
        } finally {
            this.__preparedStmtOfDeleteByIdPrefix.d(_stmt);
        }

    }

    @Override
    public void delete(final BackupContact contact) {
        this.__db.b();
        this.__db.c();

        try {
            this.__deletionAdapterOfFileItem.f(contact);
            this.__db.o();
        } finally {
            this.__db.f();
        }

    }

    @Override
    public void insert(final BackupContact contact) {
        this.__db.b();
        this.__db.c();

        try {
            this.__insertionAdapterOfFileItem.g(contact);
            this.__db.o();
        } finally {
            this.__db.f();
        }

    }

    @Override
    public ArrayList<BackupContact> queryByStorage(final String storageId) {
        final t_2 _statement = t_2.j(1, "SELECT * FROM backup_contact WHERE storage_location_serial = ?");
        if (storageId == null) {
            _statement.V(1);
        } else {
            _statement.C(1, storageId);
        }

        this.__db.b();
        Cursor _cursor = this.__db.m(_statement, null);

        ArrayList _result;
        try {
            int _cursorIndexOfId = x1.a_2.a(_cursor, "id");
            int _cursorIndexOfStorageLocationSerial = x1.a_2.a(_cursor, "storage_location_serial");
            int _cursorIndexOfFileItemPath = x1.a_2.a(_cursor, "file_item_path");
            int _cursorIndexOfName = x1.a_2.a(_cursor, "name");
            int _cursorIndexOfDisplayName = x1.a_2.a(_cursor, "display_name");
            int _cursorIndexOfPhoneNumbers = x1.a_2.a(_cursor, "phone_numbers");
            int _cursorIndexOfEmails = x1.a_2.a(_cursor, "emails");
            int _cursorIndexOfAddresses = x1.a_2.a(_cursor, "addresses");
            int _cursorIndexOfBirthday = x1.a_2.a(_cursor, "birthday");
            int _cursorIndexOfHasImage = x1.a_2.a(_cursor, "has_image");
            int _cursorIndexOfPhonetic_name = x1.a_2.a(_cursor, "phonetic_name");
            int _cursorIndexOfNickName = x1.a_2.a(_cursor, "nick_name");
            int _cursorIndexOfUrl = x1.a_2.a(_cursor, "url");
            int _cursorIndexOfNote = x1.a_2.a(_cursor, "note");
            int _cursorIndexOfLastUpdate = x1.a_2.a(_cursor, "last_update");
            int _cursorIndexOfContentSize = x1.a_2.a(_cursor, "content_size");
            _result = new ArrayList<BackupContact>(_cursor.getCount());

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
                final long _tmp_14 = _cursor.getLong(_cursorIndexOfLastUpdate);
                _item.lastUpdate = _tmp_14;
                final long _tmp_15 = _cursor.getLong(_cursorIndexOfContentSize);
                _item.contentSize = _tmp_15;
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.k();
        }

        return _result;
    }
}
