/*
 * Checks that DatabaseConfig's backupContactMigration upgrades a version 5 database. The test
 * builds the current schema with Room, stores a storage location row, then drops backup_contact
 * and sets the version to 5 through plain SQLite, so the second Room open must run the migration.
 * The row must survive and the new table must exist and be empty.
 */
package com.valtalix.everest.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import app.di.DatabaseConfig;
import db.StorageLocation;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseMigrationTest {
    @Rule
    public final AppState state = new AppState();

    /**
     * A fixed file name, so the second open finds the file the first open wrote.
     */
    private static final String NAME = "migration-test.db";

    private AppDatabase open(Context context) {
        // Main-thread queries are allowed because the test calls the DAO directly on the test
        // thread.
        return Room.databaseBuilder(context, AppDatabase.class, NAME)
                .addMigrations(new DatabaseConfig().backupContactMigration)
                .allowMainThreadQueries()
                .build();
    }

    @Test
    public void version5DatabaseGainsContactTableAndKeepsItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase database = open(context);
        database.storageLocationDao().insert(new StorageLocation("Charger", "S1", "CONNECTED", "OS3"));
        // Closed first so the raw SQLite handle below is the only one open on the file.
        database.close();

        // Turn the file back into a version 5 database, which had no backup_contact table.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("DROP TABLE backup_contact");
        raw.setVersion(5);
        raw.close();

        database = open(context);
        assertEquals("Charger", database.storageLocationDao().getBySerial("S1").name);
        // The query fails if the migration did not create the table; a count of 0 shows it was
        // created empty.
        try (Cursor cursor = database.query("SELECT COUNT(*) FROM backup_contact", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        database.close();
    }
}
