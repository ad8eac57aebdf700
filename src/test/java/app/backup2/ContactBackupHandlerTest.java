/*
 * Backs up fake phone contacts to a charger folder, then restores or re-indexes them. The static
 * helpers await and filesEndingWith are shared with the calendar test. backUpTwoContacts sets up
 * and runs one backup for tests that need backed-up contacts first. The tests wait by idling the
 * main looper and rereading a field or query, not by joining threads.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;

import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.device.Actions;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.ConnectionState;

import testing.AppState;

/** "Back up now" writes each of the phone's contacts as a vCard file to the charger. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupHandlerTest {
    @Rule
    public final AppState state = new AppState();

    /** Runs the main looper until done holds or 30 s have passed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of idling plus a 100 ms sleep give the 30 s; on timeout it returns quietly,
        // so the caller's assertions are what fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Runs whatever has been posted to the main looper since the last round.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** The files under folder whose name ends with suffix. */
    public static List<File> filesEndingWith(File folder, String suffix) {
        List<File> found = new ArrayList<>();
        // listFiles returns null for a missing folder or on an I/O error, which yields an empty
        // list.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recurses into subfolders, so files at any depth under the charger root are
                    // found.
                    found.addAll(filesEndingWith(child, suffix));
                } else if (child.getName().endsWith(suffix)) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /**
     * With the app connected to the charger, John Doe (7) and Mary Major (8) on the phone and the
     * contacts permission granted, "back up now" is sent to the backup service; returns the vCard
     * files on the charger once both are there.
     */
    public static List<File> backUpTwoContacts(AppState state) throws Exception {
        // Reads from the charger are held back while 70% of the phone's heap class is in use:
        // the phone's class is this JVM's heap.
        state.onboardedOnCharger();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // install() clears contacts left by an earlier test before these two are added.
        PhoneContacts.install();
        // Ids 7 and 8 become the vCard file names checked later, and the lookup keys serve each
        // vCard through openFile.
        PhoneContacts.add(7, "lookup7", "John Doe", "N:Doe;John;;;\r\nTEL;TYPE=CELL:+15550100\r\n");
        PhoneContacts.add(8, "lookup8", "Mary Major", "N:Major;Mary;;;\r\nTEL;TYPE=WORK:+15550199\r\nEMAIL;TYPE=HOME:mary@example.com\r\n");
        assertTrue(state.connect());
        // Flags 0 and startId 1, as the system passes for a first start.
        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_START_BACKUP)).create().startCommand(0, 1);
        ContactBackupHandler handler = App2.instance.getBackupManager().getContactHandler();
        // Waits on the contact handler's own state, not the service's.
        await(() -> handler.backupState == BackupState.COMPLETED);
        return filesEndingWith(state.chargerRoot, ".vcf");
    }

    @Test
    public void backUpNowWritesEachContactAsAVcardOnTheCharger() throws Exception {
        List<File> vcards = backUpTwoContacts(state);
        assertEquals(2, vcards.size());
        // Mary's file is named by her contact id, 8, and sits next to the first file found.
        File mary = new File(vcards.get(0).getParentFile(), "8.vcf");
        String text = new String(Files.readAllBytes(mary.toPath()));
        // The lookup key and id lines are not in the phone's vCard, so they show that the backup
        // adds them.
        assertTrue(text, text.contains("X-ANDROID-LOOKUP-KEY:lookup8"));
        assertTrue(text, text.contains("X-ANDROID-CONTACT-ID:8"));
        // FN comes from the phone's vCard as add() builds it.
        assertTrue(text, text.contains("FN:Mary Major"));
        assertTrue(text, text.contains("EMAIL;TYPE=HOME:mary@example.com"));
    }

    @Test
    public void aDeletedJapaneseContactIsRestoredWithItsName() throws Exception {
        state.onboardedOnCharger();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts.install();
        // The N line declares SHIFT_JIS, so openFile serves this vCard in that charset.
        PhoneContacts.add(9, "lookup9", "\u5c71\u7530 \u592a\u90ce", "N;CHARSET=SHIFT_JIS:\u5c71\u7530;\u592a\u90ce;;;\r\nTEL;TYPE=CELL:+81312345678\r\n");
        assertTrue(state.connect());
        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_START_BACKUP)).create().startCommand(0, 1);
        ContactBackupHandler handler = App2.instance.getBackupManager().getContactHandler();
        await(() -> handler.backupState == BackupState.COMPLETED);

        // The contact is deleted from the phone and the contacts are restored.
        PhoneContacts.contacts.remove("lookup9");
        // startId 2 for the second start of the service.
        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_START_CONTACT_RESTORE)).create().startCommand(0, 2);
        // The restore has got far enough once a structured name row reaches the fake provider.
        await(() -> !PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).isEmpty());
        ContentValues name = PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).get(0);
        assertEquals("\u5c71\u7530", name.getAsString(CommonDataKinds.StructuredName.FAMILY_NAME));
        assertEquals("\u592a\u90ce", name.getAsString(CommonDataKinds.StructuredName.GIVEN_NAME));
        // The restore's end, posted from its thread, is let through before the next test starts.
        await(() -> Boolean.FALSE.equals(BackupService.restoreLiveData.getValue()));
    }

    @Test
    public void connectingIndexesTheContactsBackedUpOnTheCharger() throws Exception {
        backUpTwoContacts(state);
        ContactBackupHandler handler = App2.instance.getBackupManager().getContactHandler();
        // All DAO calls run on this one thread; the test blocks on each Future.
        ExecutorService db = Executors.newSingleThreadExecutor();
        // The phone no longer knows what the charger holds (as after a reinstall); it connects again.
        String serial = App.storageLocation.serial;
        // get() waits for the delete and rethrows its failure, so the index is empty before
        // reconnecting.
        db.submit(() -> handler.database.database.contactDao().deleteByStorage(serial)).get();
        // Marked disconnected so the next connect is handled as a new connection.
        App.storageLocation.setState(ConnectionState.DISCONNECTED);
        assertTrue(state.connect());
        // Exceptions from the query count as not done yet.
        await(() -> {
            try {
                return db.submit(() -> handler.database.database.contactDao().queryByStorage(serial).size()).get() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // Queried again so that a timeout in await fails here, showing the actual count.
        assertEquals(2, (int) db.submit(() -> handler.database.database.contactDao().queryByStorage(serial).size()).get());
    }
}
