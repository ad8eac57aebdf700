/*
 * Holds the Room migration from schema version 5 to 6, which adds the backup_contact table.
 */
package app.di;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public final class DatabaseConfig {

    public final BackupContactMigration backupContactMigration = new BackupContactMigration(5, 6);

    public static final class BackupContactMigration extends Migration {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes a repeated run harmless. The primary key pairs id with
            // storage_location_serial, so one contact id can be stored once per storage location.
            database.execSQL("CREATE TABLE IF NOT EXISTS `backup_contact` (`id` TEXT NOT NULL, `storage_location_serial` TEXT NOT NULL, `file_item_path` TEXT NOT NULL, `name` TEXT NOT NULL, `display_name` TEXT, `phone_numbers` TEXT, `emails` TEXT, `addresses` TEXT, `birthday` TEXT, `has_image` INTEGER NOT NULL, `phonetic_name` TEXT, `nick_name` TEXT, `url` TEXT, `note` TEXT, `last_update` INTEGER NOT NULL, `content_size` INTEGER NOT NULL, PRIMARY KEY(`id`, `storage_location_serial`))");
        }

        public BackupContactMigration(int startVersion, int endVersion) {
            super(startVersion, endVersion);
        }
    }
}
