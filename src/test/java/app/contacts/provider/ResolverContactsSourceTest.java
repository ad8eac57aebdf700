/*
 * Drives ResolverContactsSource against PhoneContacts, a fake contacts provider held in static
 * collections. Each test installs the provider, adds contacts and writes one contact's vCard to a
 * byte stream with writeVcf. It feeds those bytes back to importVcards and looks up the inserted
 * rows by MIME type. The collections are static and outlive the provider, so install() and
 * tearDown clear them, and the backup handler tests reuse the same class.
 */
package app.contacts.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import androidx.work.impl.WorkManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts backup writes each contact's vCard out; restore imports such vCards into the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ResolverContactsSourceTest {
    /**
     * The phone's contacts: lists the contacts it holds, serves each one's vCard by its lookup key
     * and keeps the rows a restore inserts.
     */
    public static class PhoneContacts extends ContentProvider {
        /** By lookup key: the contact id, its display name and the vCard the phone exports. */
        public static final Map<String, Object[]> contacts = new LinkedHashMap<>();
        /**
         * Every ContentValues a restore inserts, in insert order, whatever the URI.
         */
        public static final List<ContentValues> rows = new ArrayList<>();

        /** Puts this provider in place of the phone's contacts, holding no contact yet. */
        public static void install() {
            contacts.clear();
            rows.clear();
            // Registering under the contacts authority sends the app's resolver calls here.
            Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        }

        public static void add(long id, String lookupKey, String name, String vcardLines) {
            // Stored as id, name and vCard; the lines are wrapped in a version 3.0 card with FN
            // set to name, and a repeated lookup key replaces the earlier entry.
            contacts.put(lookupKey, new Object[]{id, name, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + name + "\r\n" + vcardLines + "END:VCARD\r\n"});
        }

        /** The rows of one MIME type that a restore inserted. */
        public static List<ContentValues> inserted(String mimeType) {
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                // Rows without a MIME type give null and never match.
                if (mimeType.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) found.add(row);
            }
            return found;
        }

        /**
         * Nothing to set up: the state lives in the static fields.
         */
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last URI segment is taken as the lookup key; an unknown key makes openFile throw
            // FileNotFoundException.
            Object[] contact = contacts.get(uri.getLastPathSegment());
            if (contact == null) throw new FileNotFoundException(uri.toString());
            try {
                // The vCard goes to a temp file because a ParcelFileDescriptor opens a real file.
                File file = File.createTempFile("contact", ".vcf");
                // A vCard that names SHIFT_JIS comes in that charset, as the phone exports it.
                String vcard = (String) contact[2];
                // Other vCards are written in the JVM's default charset.
                Files.write(file.toPath(), vcard.contains("SHIFT_JIS") ? vcard.getBytes("SHIFT_JIS") : vcard.getBytes());
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                // openFile may only throw FileNotFoundException, so write errors are passed on as
                // one.
                throw new FileNotFoundException(e.getMessage());
            }
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the row count after adding, so the first insert gets id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        /** The contact list: id, lookup key, display name, last update and no photo. */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Columns follow the caller's projection, so it must not be null; the selection and
            // order are ignored and every contact is listed.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(p);
            for (Map.Entry<String, Object[]> contact : contacts.entrySet()) {
                Object[] row = new Object[p.length];
                for (int i = 0; i < p.length; i++) {
                    switch (p[i]) {
                        case ContactsContract.Contacts._ID: row[i] = contact.getValue()[0]; break;
                        case ContactsContract.Contacts.LOOKUP_KEY: row[i] = contact.getKey(); break;
                        case ContactsContract.Contacts.DISPLAY_NAME: row[i] = contact.getValue()[1]; break;
                        // Every contact shows the same last update, 1000.
                        case ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP: row[i] = 1000L; break;
                        // Any other column, the photo id among them, reads 0.
                        default: row[i] = 0L;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // The static collections outlive the test, so they are emptied for the next one.
        PhoneContacts.contacts.clear();
        PhoneContacts.rows.clear();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void contactBackedUpAsVcardIsRestoredWithItsPhoneticName() throws Exception {
        PhoneContacts.install();
        // SOUND carries the phonetic name as family;given, so Do and Jon are expected back in that
        // split.
        PhoneContacts.add(7, "lookup1", "John Doe", "N:Doe;John;;;\r\nTEL;TYPE=CELL:+15550100\r\nSOUND:Do;Jon\r\n");
        ResolverContactsSource source = new ResolverContactsSource(RuntimeEnvironment.getApplication().getContentResolver());

        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        // The list's line is written into the card; the test expects it right after BEGIN:VCARD.
        source.writeVcf("lookup1", backup, new ArrayList<>(Collections.singletonList("X-ANDROID-CONTACT-ID:7")));
        String written = backup.toString();
        // The line after BEGIN:VCARD ends with the system line separator, not with the CRLF of the
        // phone's card.
        assertTrue(written, written.startsWith("BEGIN:VCARD" + System.lineSeparator() + "X-ANDROID-CONTACT-ID:7"));
        assertTrue(written, written.contains("TEL;TYPE=CELL:+15550100"));

        // The written bytes are imported back, and the inserted rows land in PhoneContacts.rows.
        source.importVcards(backup.toByteArray());
        ContentValues name = PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).get(0);
        ContentValues phone = PhoneContacts.inserted(CommonDataKinds.Phone.CONTENT_ITEM_TYPE).get(0);
        assertEquals("John Doe", name.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("Jon", name.getAsString(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
        assertEquals("Do", name.getAsString(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
        assertEquals("+15550100", phone.getAsString(CommonDataKinds.Phone.NUMBER));
        // TYPE=CELL in the vCard maps to the phone type TYPE_MOBILE.
        assertEquals(Integer.valueOf(CommonDataKinds.Phone.TYPE_MOBILE), phone.getAsInteger(CommonDataKinds.Phone.TYPE));
    }

    @Test
    public void shiftJisContactBackedUpAsVcardIsRestoredWithItsJapaneseName() throws Exception {
        PhoneContacts.install();
        PhoneContacts.add(9, "lookup9", "\u5c71\u7530 \u592a\u90ce", "N;CHARSET=SHIFT_JIS:\u5c71\u7530;\u592a\u90ce;;;\r\nTEL;TYPE=CELL:+81312345678\r\n");
        ResolverContactsSource source = new ResolverContactsSource(RuntimeEnvironment.getApplication().getContentResolver());

        // The backup file keeps the phone's SHIFT_JIS bytes; a restore of that one contact imports them.
        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        // The contact id line is added to a card whose bytes the provider served in SHIFT_JIS.
        source.writeVcf("lookup9", backup, new ArrayList<>(Collections.singletonList("X-ANDROID-CONTACT-ID:9")));
        source.importVcards(backup.toByteArray());
        ContentValues name = PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).get(0);
        assertEquals("\u5c71\u7530", name.getAsString(CommonDataKinds.StructuredName.FAMILY_NAME));
        // Both halves come from the N line split at the semicolon: family first, then given.
        assertEquals("\u592a\u90ce", name.getAsString(CommonDataKinds.StructuredName.GIVEN_NAME));
    }
}
