/*
 * Drops each SQLite trigger named with the room_fts_content_sync_ prefix, first reading all
 * trigger names from sqlite_master into a list.
 */
package app.database.fts

import android.database.Cursor
import androidx.sqlite.db.SupportSQLiteDatabase

object FtsSyncTriggers {
    @JvmStatic
    fun dropFtsSyncTriggers(database: SupportSQLiteDatabase) {
        val triggers = mutableListOf<String>()
        database.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
            .use { cursor: Cursor ->
                while (cursor.moveToNext()) {
                    triggers.add(cursor.getString(0))
                }
            }
        // Dropping only after the cursor is closed keeps schema changes out of the open query.
        for (trigger in triggers) {
            if (trigger.startsWith("room_fts_content_sync_")) {
                database.execSQL("DROP TRIGGER IF EXISTS $trigger")
            }
        }
    }
}
