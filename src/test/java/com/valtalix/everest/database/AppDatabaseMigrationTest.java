package com.valtalix.everest.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import app.di.DatabaseConfig;
import db.StorageLocation;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseMigrationTest {
    @After
    public void forgetWorkManager() {
        // App.onCreate initializes WorkManager, which is process-wide: each test makes a new App.
        WorkManagerImpl.setDelegate(null);
    }

    private static final String NAME = "migration-test.db";

    private AppDatabase open(Context context) {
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
        database.close();

        // Turn the file back into a version 5 database, which had no backup_contact table.
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        raw.execSQL("DROP TABLE backup_contact");
        raw.setVersion(5);
        raw.close();

        database = open(context);
        assertEquals("Charger", database.storageLocationDao().getBySerial("S1").name);
        try (Cursor cursor = database.query("SELECT COUNT(*) FROM backup_contact", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        database.close();
    }
}
