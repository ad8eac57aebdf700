/*
 * Runs a full backup against a fake calendar provider and checks the .ics files that land under
 * the charger root. PhoneCalendar keeps two in-memory tables that addEvent fills. The test
 * registers the provider under the calendar authority, connects and starts the backup service. It
 * then waits on the calendar manager's state and reads the written files.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import app.device.Actions;

import base.App2;

import com.valtalix.ixpandcharger.services.BackupService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

/** After the contacts, a backup writes each calendar's events as an iCalendar file to the charger. */
@RunWith(RobolectricTestRunner.class)
public class CalendarBackupManagerTest {
    /**
     * Per-test app setup, which also supplies the charger root that the files are read from.
     */
    @Rule
    public final AppState state = new AppState();

    /** The phone's calendars and events, one table each, queried with the caller's selection. */
    public static class PhoneCalendar extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes an in-memory database, so each provider instance starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, account_name TEXT, calendar_displayName TEXT, name TEXT)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, account_type TEXT, calendar_id INTEGER, organizer TEXT, title TEXT,"
                    + " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, eventEndTimezone TEXT, duration TEXT,"
                    + " allDay INTEGER, rrule TEXT, rdate TEXT, availability INTEGER, eventLocation TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The first path segment names the table: calendars for the Calendars URI, events for
            // the Events URI; grouping is not supported.
            return db.query(uri.getPathSegments().get(0), p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the URI with the new row id appended; SQLite's insert gives -1 on failure,
            // such as a repeated _id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(0), null, values)));
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Adds a calendar row with the given id and one one-hour event in it; calendar ids must differ
     * between calls, because the calendar _id is the primary key.
     */
    private static void addEvent(PhoneCalendar calendar, long calendarId, String title, long start) {
        ContentValues calendarRow = new ContentValues();
        calendarRow.put("_id", calendarId);
        calendarRow.put("name", "Calendar " + calendarId);
        calendarRow.put("account_name", "phone");
        calendar.insert(CalendarContract.Calendars.CONTENT_URI, calendarRow);
        ContentValues event = new ContentValues();
        // Marks the event as belonging to a local account.
        event.put("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL);
        event.put("calendar_id", calendarId);
        event.put("title", title);
        event.put("dtstart", start);
        event.put("dtend", start + 3600000L);
        calendar.insert(CalendarContract.Events.CONTENT_URI, event);
    }

    @Test
    public void backUpNowWritesTheCalendarEventsAsIcsFilesAfterTheContacts() throws Exception {
        state.onboardedOnCharger();
        // Contacts permissions are granted too, since the backup runs contacts before calendars.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        PhoneCalendar calendar = Robolectric.buildContentProvider(PhoneCalendar.class).create(CalendarContract.AUTHORITY).get();
        // SQLite gives the events _id 1 and 2 in insert order; the files are expected under those
        // names.
        addEvent(calendar, 1, "Dentist", 1700000000000L);
        addEvent(calendar, 2, "Team meeting", 1700100000000L);
        assertTrue(state.connect());

        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_START_BACKUP)).create().startCommand(0, 1);
        CalendarBackupManager manager = (CalendarBackupManager) App2.instance.getBackupManager().handlers.get(BackupType.CALENDAR);
        // Idles the main looper for up to 30 s until the calendar step reports COMPLETED.
        ContactBackupHandlerTest.await(() -> manager.backupState == BackupState.COMPLETED);

        List<File> files = ContactBackupHandlerTest.filesEndingWith(state.chargerRoot, ".ics");
        assertEquals(2, files.size());
        // Both files are read from the first file's folder, so the test expects both events in one
        // Calendar_ folder even though they belong to two calendars.
        File folder = files.get(0).getParentFile();
        assertTrue(folder.getName(), folder.getName().startsWith("Calendar_"));
        String first = new String(Files.readAllBytes(new File(folder, "1.ics").toPath()));
        assertTrue(first, first.contains("SUMMARY:Dentist"));
        // The start millis are written in UTC with a trailing Z, so the text does not depend on
        // the JVM's time zone.
        assertTrue(first, first.contains("DTSTART:20231114T221320Z"));
        String second = new String(Files.readAllBytes(new File(folder, "2.ics").toPath()));
        assertTrue(second, second.contains("SUMMARY:Team meeting"));
    }
}
