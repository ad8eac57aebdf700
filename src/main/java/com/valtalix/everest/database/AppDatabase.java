/*
 * Declares the database's three entities, its version and its converters, and exposes one DAO for
 * each table. Room builds the instance and creates each DAO on its first request.
 */
package com.valtalix.everest.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.backup4.ContactDao;
import app.backup4.ContactStore;
import app.backup4.StorageLocationDao;
import app.converters.Converters;
import db.BackupContact;
import db.FileItem;
import db.StorageLocation;

/**
 * The app's Room database. Version 6 added backup_contact (see DatabaseConfig for the 5 to 6
 * migration). The implementation is AppDatabase_Impl, which Room.databaseBuilder finds by name.
 */
@Database(entities = {FileItem.class, StorageLocation.class, BackupContact.class}, version = 6, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {
    // Room uses this as the database file name; a different name would open a new, empty file and
    // leave the old data behind.
    public static final String DATABASE_NAME = "app_database";

    // The return type is ContactStore, yet AppDatabase_Impl backs it with a FileItemDaoImpl.
    public abstract ContactStore fileItemDao();

    public abstract StorageLocationDao storageLocationDao();

    public abstract ContactDao contactDao();

    /** The file item DAO, under the name some callers use. */
    public ContactStore getRepository() {
        // Calls the same getter, so both names return one shared instance.
        return fileItemDao();
    }
}
