/*
 * Covers restoring another phone's backup from the charger. Backups are laid out as Storage/<name>
 * folders under the charger root, and ChooseProfileActivity lists one profile per folder. A
 * Restore tap leads either to a confirmation dialog and a restore service intent, or, for a backup
 * inside a vault, to the restore login screen. The captured service intent is then run by hand
 * with BackupService, and the test polls until the photo or contact reaches this phone.
 * phoneOnCharger must run before the backups are written, because it connects the charger whose
 * root they go under.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.backup.FileEntry2;
import app.backup3.FileItemUtils;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.device.Actions;
import app.filesystem.OpenMode;
import app.filesystem.VaultFileSystem2;
import app.prefs.AppSettings;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import testing.AppState;

import vault.VaultManager;

/** Restoring another phone's backup from the charger: the phones are listed and the picked one is restored. */
@RunWith(RobolectricTestRunner.class)
public class ChooseProfileActivityTest {
    /**
     * Provides chargerRoot, onboarding and the connection to the charger used by both tests.
     */
    @Rule
    public final AppState state = new AppState();

    /** The phone, with the media and contacts permissions, connected to the charger it is onboarded on. */
    private void phoneOnCharger() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts.install();
        // The phone's primary volume (Robolectric's storage manager lists none), with free space.
        FileItemUtils.getInternalMemoryLocation().rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // 1000 total, free and available blocks for the primary volume, so a free-space check
        // before restoring sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Onboarding comes before connect, and connect must report true or the tests would run
        // without a charger.
        state.onboardedOnCharger();
        assertTrue(state.connect());
    }

    /** A phone's backup as the app writes it: a photo under its Internal Memory folder and a contact's vCard. */
    private void backupOf(String phone, String photo, String contact) throws Exception {
        // The folder name is the phone name the profile list shows and that restoreFromList
        // matches.
        File folder = new File(state.chargerRoot, "Storage/" + phone);
        File camera = new File(folder, "Internal Memory/Photos/DCIM/Camera");
        camera.mkdirs();
        // The photo's bytes are its own file name, so each phone's file is told apart by content
        // too.
        Files.write(new File(camera, photo).toPath(), photo.getBytes(StandardCharsets.UTF_8));
        // A minimal vCard 3.0 with CRLF line ends. The contact string is both the formatted name
        // and the family name, which is what the restore test reads back as FAMILY_NAME.
        Files.write(new File(folder, "1.vcf").toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + contact + "\r\nN:" + contact
                + ";;;;\r\nX-ANDROID-LOOKUP-KEY:" + contact + "\r\nX-ANDROID-CONTACT-ID:1\r\nEND:VCARD\r\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The profile screen, started directly, once it lists count phones; taps Restore on the one named phone. */
    private static ChooseProfileActivity restoreFromList(int count, String phone) throws InterruptedException {
        ChooseProfileActivity screen = Robolectric.buildActivity(ChooseProfileActivity.class).setup().get();
        await(() -> screen.profileAdapter.getItemCount() == count);
        assertEquals(count, screen.profileAdapter.getItemCount());
        // The listing order is not assumed: the row is chosen by comparing the first profile's
        // name. This works only for lists of one or two.
        int row = screen.profileAdapter.profiles.get(0).item.name.equals(phone) ? 0 : 1;
        // A RecyclerView binds view holders only after measure and layout. A 1080x1920 pass is
        // forced, or findViewHolderForAdapterPosition would return null.
        screen.binding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.binding.recyclerView.layout(0, 0, 1080, 1920);
        screen.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvRestore).performClick();
        return screen;
    }

    @Test
    public void bothPhonesAreListedAndThePickedOneIsRestored() throws Exception {
        phoneOnCharger();
        backupOf("Pixel", "ann.jpg", "Ann");
        backupOf("Galaxy", "bob.jpg", "Bob");

        ChooseProfileActivity screen = restoreFromList(2, "Pixel");
        MessageDialog[] confirm = new MessageDialog[1];
        // The one-element array lets the lambda hand out the dialog it found; the wait ends once
        // one is attached.
        await(() -> (confirm[0] = dialog(screen)) != null);
        // Presses OK directly, passing a null view.
        confirm[0].onOkClick(null);
        Intent[] restore = new Intent[1];
        // Takes the first service intent the app recorded after confirming.
        await(() -> (restore[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // The selected folder is the picked phone's charger-relative path, with a trailing slash.
        assertEquals("Storage/Pixel/", restore[0].getStringExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION"));
        Robolectric.buildService(BackupService.class, restore[0]).create().startCommand(0, 1);

        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Waits for both the photo and a structured-name row, since the media and the contacts
        // parts finish separately.
        await(() -> new File(camera, "ann.jpg").exists() && !PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).isEmpty());
        assertTrue(new File(camera, "ann.jpg").exists());
        // The other phone's photo is not restored.
        assertFalse(new File(camera, "bob.jpg").exists());
        // Exactly one name row, so only the picked phone's vCard was inserted.
        assertEquals(1, PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).size());
        assertEquals("Ann", PhoneContacts.inserted(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE).get(0)
                .getAsString(CommonDataKinds.StructuredName.FAMILY_NAME));
    }

    @Test
    public void aSecuredPhoneGoesToTheRestoreLoginForItsVaultAndRestoringItBringsTheVaultsPhotoHere() throws Exception {
        phoneOnCharger();
        // The other phone's secured backup: its photo inside the vault of its folder, which the
        // restore login leaves open.
        String vault = "/Storage/Locked/Acme PrivateAccess Vault";
        // Creates and opens a vault in the Locked folder, then takes the file system of the vault
        // now current so files can be written into it.
        VaultManager vaults = App2.instance.getVault();
        vaults.createVault(App.storageLocation, "Locked", vault, "Locked-pass1");
        vaults.openVault(App.storageLocation, vault, "Locked-pass1");
        VaultFileSystem2 files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        // mkdirs makes the folders of the path in the vault; exists says whether it is there.
        files.mkdirs(new FileEntry2("Camera", vault + "/Internal Memory/Photos/DCIM/Camera", App.storageLocation, false, true));
        FileEntry2 photo = new FileEntry2("sec.jpg", vault + "/Internal Memory/Photos/DCIM/Camera/sec.jpg", App.storageLocation, true, true);
        // Opens a write handle, writes 13 bytes at offset 0 and closes it before the index is
        // saved.
        long fd = files.openHandle(photo, OpenMode.WRITE);
        files.writeAt(fd, 0, "secured photo".getBytes(StandardCharsets.UTF_8));
        files.closeHandle(fd);
        // Saves the vault's entries before the profile screen reads the charger.
        vaults.saveIndex();

        // The single profile is the Locked folder holding the vault.
        ChooseProfileActivity screen = restoreFromList(1, "Locked");
        // The row tapped is marked selected.
        assertTrue(screen.profileAdapter.profiles.get(0).selected);
        Intent[] login = new Intent[1];
        // The tap opens the restore login instead of the confirmation dialog that plain backups
        // get.
        await(() -> (login[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(LocalRestoreInfoActivity.class.getName(), login[0].getComponent().getClassName());
        // The restore login opens the vault the listing found (an absolute path on the phone).
        assertTrue(AppSettings.getRestorePath(), AppSettings.getRestorePath().endsWith(vault));

        // The restore that follows the login, of the vault's folder, brings the vault's photo onto
        // this phone and leaves it in the vault.
        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_RESTORE)
                .putExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION", screen.vaultPath + File.separator)).create().startCommand(0, 1);
        // 13 is the byte length of "secured photo". Waiting on the full length, rather than on
        // existence, avoids reading a partly written file.
        File restored = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/sec.jpg");
        await(() -> restored.length() == 13);
        assertEquals("secured photo", new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8));
        assertTrue(files.exists(photo));
    }

    /**
     * Returns the first MessageDialog among the activity's fragments, or null while none is
     * attached.
     */
    private static MessageDialog dialog(ChooseProfileActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                return (MessageDialog) f;
            }
        }
        return null;
    }

    /**
     * Unlike the media test's wait this one returns nothing and does not fail on timeout; the
     * assertions that follow decide the result.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
