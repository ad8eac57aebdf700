/*
 * Gives Room's runtime the open helper that creates, drops, validates and tracks the three tables,
 * together with the invalidation tracker, table clearing and the three DAOs. On each open,
 * RoomOpenHelper compares the identity hash stored in the file with the ones passed here. When the
 * version goes up, it runs the configured migrations and then onValidateSchema, which has to find
 * exactly the columns that createAllTables writes. Each DAO getter creates its implementation
 * once, under the database lock, and hands the same instance to every caller.
 */
package com.valtalix.everest.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.backup4.ContactDao;
import app.backup4.ContactDaoImpl;
import app.backup4.ContactStore;
import app.backup4.FileItemDaoImpl;
import app.backup4.StorageLocationDao;
import app.backup4.StorageLocationDaoImpl;

/**
 * Written by hand in the form Room's compiler generates, since no annotation processor runs in
 * this build. The schema here must match the entities in the db package and the 5 to 6 migration.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Starts null and is set once by its getter; volatile lets the unlocked first read see a fully
     * built object.
     */
    private volatile ContactStore _fileItemDao;

    /**
     * Holds the storage location DAO, built once in the same way as _fileItemDao.
     */
    private volatile StorageLocationDao _storageLocationDao;

    /**
     * Holds the contact DAO, built once in the same way as _fileItemDao.
     */
    private volatile ContactDao _contactDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // Version 6 has to equal the version in @Database on AppDatabase; a file stored at a lower
        // version is migrated before it is opened.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // The key is the pair of path and storage serial, so the same path on two storage
                // locations makes two rows. Every NOT NULL here must show up as notNull true in
                // onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `file_item` (`file_item_path` TEXT NOT NULL, `storage_location_serial` TEXT NOT NULL, `file_item_name` TEXT, `is_file` INTEGER NOT NULL, `unique_id` TEXT, `created_date` INTEGER NOT NULL, `file_type` TEXT, `length` INTEGER NOT NULL, `modified_date` INTEGER NOT NULL, `parent_path` TEXT, `ext` TEXT, `url` TEXT, `thumbnail_path` TEXT, `thumbnail_cached_path` TEXT, `duration` INTEGER NOT NULL, `isSecured` INTEGER NOT NULL, PRIMARY KEY(`file_item_path`, `storage_location_serial`))");
                // The key is serial alone, so each storage location has one row, and upserts
                // replace it by serial.
                db.execSQL("CREATE TABLE IF NOT EXISTS `storage_location` (`serial` TEXT NOT NULL, `name` TEXT, `state` TEXT, `type` TEXT, `ageing_timestamp` INTEGER NOT NULL, PRIMARY KEY(`serial`))");
                // The key is the pair of id and storage serial. file_item_path and name are NOT
                // NULL although they are not key columns. No foreign key links this table to
                // file_item, so deleting a file item leaves its contacts in place.
                db.execSQL("CREATE TABLE IF NOT EXISTS `backup_contact` (`id` TEXT NOT NULL, `storage_location_serial` TEXT NOT NULL, `file_item_path` TEXT NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT, `phone_numbers` TEXT, `emails` TEXT, `addresses` TEXT, `birthday` TEXT, `has_image` INTEGER NOT NULL, `phonetic_name` TEXT, `nick_name` TEXT, `url` TEXT, `note` TEXT, `last_update` INTEGER NOT NULL, `content_size` INTEGER NOT NULL, PRIMARY KEY(`id`, `storage_location_serial`))");
                // This single-row table stores the identity hash that RoomOpenHelper checks each
                // time the file is opened.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row. The hash here has to equal the first
                // hash passed to RoomOpenHelper below, or the next open throws on an identity
                // mismatch.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a9e917c67e167604c8b296c8fab723c2')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // No foreign keys join these tables, so they can be dropped in any order.
                db.execSQL("DROP TABLE IF EXISTS `file_item`");
                db.execSQL("DROP TABLE IF EXISTS `storage_location`");
                db.execSQL("DROP TABLE IF EXISTS `backup_contact`");
                // mCallbacks holds the RoomDatabase.Callback objects added on the builder and may
                // be null. Room calls this method only on a destructive fallback, so the callbacks
                // learn that every row is gone.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                // Runs only for a brand-new file, after createAllTables, so builder callbacks can,
                // for example, seed rows into empty tables.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase has to be set before the tracker starts, because the tracker prepares
                // its bookkeeping on this connection.
                mDatabase = db;
                // Sets up change tracking before any builder callback runs, so queries made there
                // already notify observers.
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Removes full-text sync triggers before migrations run; this schema declares no
                // FTS tables, so none should be found.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Has nothing to restore, because the schema has no FTS tables or views.
            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // The capacity of 16 matches the column count; this map is the expected shape that
                // gets compared with what SQLite reports.
                final HashMap<String, TableInfo.Column> _columnsFileItem = new HashMap<String, TableInfo.Column>(16);
                // The arguments are name, affinity, notNull, key position (starting at 1, and 0
                // for columns outside the key), default value and origin. Path is key column 1 and
                // serial is column 2, matching PRIMARY KEY(file_item_path,
                // storage_location_serial).
                _columnsFileItem.put("file_item_path", new TableInfo.Column("file_item_path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("storage_location_serial", new TableInfo.Column("storage_location_serial", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                // false marks a column that has no NOT NULL in createAllTables. Every INTEGER
                // column here is NOT NULL, so making a number nullable means changing both places
                // and adding a migration.
                _columnsFileItem.put("file_item_name", new TableInfo.Column("file_item_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("is_file", new TableInfo.Column("is_file", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("modified_date", new TableInfo.Column("modified_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("parent_path", new TableInfo.Column("parent_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("thumbnail_path", new TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("thumbnail_cached_path", new TableInfo.Column("thumbnail_cached_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFileItem.put("isSecured", new TableInfo.Column("isSecured", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected; an index added to the entity must be
                // added here and in createAllTables, or validation fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysFileItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFileItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFileItem = new TableInfo("file_item", _columnsFileItem, _foreignKeysFileItem, _indicesFileItem);
                // Reads the table's actual columns, keys and indices from SQLite.
                final TableInfo _existingFileItem = TableInfo.read(db, "file_item");
                // Any difference fails: a missing table, or a column whose affinity, nullness or
                // key position differs. Each table is checked in turn, and the first mismatch
                // stops the checks.
                if (!_infoFileItem.equals(_existingFileItem)) {
                    // Room turns a false result into an exception that carries this text, showing
                    // the expected shape next to the one found.
                    return new RoomOpenHelper.ValidationResult(false, "file_item(db.FileItem).\n"
                            + " Expected:\n" + _infoFileItem + "\n"
                            + " Found:\n" + _existingFileItem);
                }
                // Checks storage_location's five columns; serial is the only key column, so its
                // key position is 1 and the others are 0.
                final HashMap<String, TableInfo.Column> _columnsStorageLocation = new HashMap<String, TableInfo.Column>(5);
                _columnsStorageLocation.put("serial", new TableInfo.Column("serial", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStorageLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStorageLocation.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStorageLocation.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsStorageLocation.put("ageing_timestamp", new TableInfo.Column("ageing_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStorageLocation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStorageLocation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStorageLocation = new TableInfo("storage_location", _columnsStorageLocation, _foreignKeysStorageLocation, _indicesStorageLocation);
                final TableInfo _existingStorageLocation = TableInfo.read(db, "storage_location");
                if (!_infoStorageLocation.equals(_existingStorageLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "storage_location(db.StorageLocation).\n"
                            + " Expected:\n" + _infoStorageLocation + "\n"
                            + " Found:\n" + _existingStorageLocation);
                }
                // Checks backup_contact's 16 columns; id and serial hold key positions 1 and 2,
                // and file_item_path, name, has_image, last_update and content_size are the other
                // non-null columns.
                final HashMap<String, TableInfo.Column> _columnsBackupContact = new HashMap<String, TableInfo.Column>(16);
                _columnsBackupContact.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("storage_location_serial", new TableInfo.Column("storage_location_serial", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("file_item_path", new TableInfo.Column("file_item_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("phone_numbers", new TableInfo.Column("phone_numbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("emails", new TableInfo.Column("emails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("addresses", new TableInfo.Column("addresses", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("has_image", new TableInfo.Column("has_image", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("phonetic_name", new TableInfo.Column("phonetic_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBackupContact.put("content_size", new TableInfo.Column("content_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBackupContact = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBackupContact = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBackupContact = new TableInfo("backup_contact", _columnsBackupContact, _foreignKeysBackupContact, _indicesBackupContact);
                final TableInfo _existingBackupContact = TableInfo.read(db, "backup_contact");
                if (!_infoBackupContact.equals(_existingBackupContact)) {
                    return new RoomOpenHelper.ValidationResult(false, "backup_contact(db.BackupContact).\n"
                            + " Expected:\n" + _infoBackupContact + "\n"
                            + " Found:\n" + _existingBackupContact);
                }
                // Reached only when all three tables match; Room then records the new version.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a9e917c67e167604c8b296c8fab723c2", "2e681036a7965c158d436b517a474d5c");
        // The file name comes from config; a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        // The factory comes from the builder's configuration; RoomDatabase keeps this helper and
        // opens the file only on first access.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so both maps stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The tracker watches only the tables listed here; a new table left out of this list would
        // give its observable queries no change notifications.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_item", "storage_location", "backup_contact");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming can take a long time, so a call on the main thread is refused
        // unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Gets the writable connection now, so the file is open before the transaction starts.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure can never leave just some
            // tables emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `file_item`");
            _db.execSQL("DELETE FROM `storage_location`");
            _db.execSQL("DELETE FROM `backup_contact`");
            // Without this mark, endTransaction rolls the deletes back.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws, so the transaction never stays open.
            super.endTransaction();
            // A full WAL checkpoint writes the log back into the main file before VACUUM compacts
            // it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer one is still
            // open, for example when clearAllTables is called from within runInTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every list is empty, because no DAO needs a converter instance supplied through the
        // builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ContactStore.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(StorageLocationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ContactDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: this database declares no auto-migration specs.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Has no auto-migrations, so every schema change has to come as a Migration handed to the
        // builder.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public ContactStore fileItemDao() {
        // Returns without locking once the instance exists; volatile makes the object built by
        // another thread visible here.
        if (_fileItemDao != null) {
            return _fileItemDao;
        } else {
            // Locking this object makes creation one at a time across all three DAO getters. The
            // second null check stops two threads that both saw null from building two instances.
            synchronized (this) {
                if (_fileItemDao == null) {
                    // The instance is a FileItemDaoImpl but is returned through the ContactStore
                    // type.
                    _fileItemDao = new FileItemDaoImpl(this);
                }
                return _fileItemDao;
            }
        }
    }

    @Override
    public StorageLocationDao storageLocationDao() {
        // Creates the DAO once, following the same locking steps as fileItemDao.
        if (_storageLocationDao != null) {
            return _storageLocationDao;
        } else {
            synchronized (this) {
                if (_storageLocationDao == null) {
                    _storageLocationDao = new StorageLocationDaoImpl(this);
                }
                return _storageLocationDao;
            }
        }
    }

    @Override
    public ContactDao contactDao() {
        // Creates the DAO once, following the same locking steps as fileItemDao.
        if (_contactDao != null) {
            return _contactDao;
        } else {
            synchronized (this) {
                if (_contactDao == null) {
                    _contactDao = new ContactDaoImpl(this);
                }
                return _contactDao;
            }
        }
    }
}
