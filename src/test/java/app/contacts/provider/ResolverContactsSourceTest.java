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
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contacts backup writes each contact's vCard out; restore imports such vCards into the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ResolverContactsSourceTest {
    /** The phone's contacts: serves each contact's vCard and keeps the rows a restore inserts. */
    public static class PhoneContacts extends ContentProvider {
        public static String vcard;
        public static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File file = File.createTempFile("contact", ".vcf");
                Files.write(file.toPath(), vcard.getBytes());
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        /** One contact, "lookup1" with id 7, for the contact list query. */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(p);
            cursor.addRow(new Object[]{7L, "lookup1", "John Doe", 1000L, 0L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        PhoneContacts.rows.clear();
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void contactBackedUpAsVcardIsRestoredWithItsPhoneticName() throws Exception {
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        PhoneContacts.vcard = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;John;;;\r\nFN:John Doe\r\n"
                + "TEL;TYPE=CELL:+15550100\r\nSOUND:Do;Jon\r\nEND:VCARD\r\n";
        ResolverContactsSource source = new ResolverContactsSource(RuntimeEnvironment.getApplication().getContentResolver());

        ByteArrayOutputStream backup = new ByteArrayOutputStream();
        source.writeVcf("lookup1", backup, new ArrayList<>(Collections.singletonList("X-ANDROID-CONTACT-ID:7")));
        String written = backup.toString();
        assertTrue(written, written.startsWith("BEGIN:VCARD" + System.lineSeparator() + "X-ANDROID-CONTACT-ID:7"));
        assertTrue(written, written.contains("TEL;TYPE=CELL:+15550100"));

        source.importVcards(backup.toByteArray());
        ContentValues name = null;
        ContentValues phone = null;
        for (ContentValues row : PhoneContacts.rows) {
            if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) name = row;
            if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(row.getAsString(ContactsContract.Data.MIMETYPE))) phone = row;
        }
        assertEquals("John Doe", name.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("Jon", name.getAsString(CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
        assertEquals("Do", name.getAsString(CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
        assertEquals("+15550100", phone.getAsString(CommonDataKinds.Phone.NUMBER));
        assertEquals(Integer.valueOf(CommonDataKinds.Phone.TYPE_MOBILE), phone.getAsInteger(CommonDataKinds.Phone.TYPE));
    }
}
