/*
 * Robolectric tests that drive the app's VaultManager against a charger directory supplied by the
 * AppState rule (chargerRoot). Before every test the app is marked onboarded on a charger and
 * connected, and the test fails if connect returns false. The first test creates a password vault,
 * writes a note through the vault's file system and closes the vault. It then scans the charger's
 * files for the plaintext, checks that a wrong password is refused and that the right one reads
 * the note back. The second test checks that a folder whose path only begins like the vault's path
 * is made as an ordinary folder.
 */
package vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.filesystem.OpenMode;
import app.filesystem.VaultFileSystem2;
import base.App2;
import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class VaultManagerTest {
    private static final String VAULT = "/Storage/Secured Vault";
    /**
     * These are 16 bytes of ASCII text, and the word "secret" inside them is what the scan after
     * closing looks for in the charger's files.
     */
    private static final byte[] NOTE = "top secret words".getBytes(StandardCharsets.UTF_8);

    @Rule
    public final AppState state = new AppState();

    @Before
    public void connectToTheStandIn() throws Exception {
        state.onboardedOnCharger();
        assertTrue(state.connect());
    }

    @Test
    public void passwordCreatesAVaultOnTheChargerThatOnlyThatPasswordOpens() throws Exception {
        VaultManager vaults = App2.instance.getVault();
        List<OperationStatus> errors = new ArrayList<>();
        // Only onError records anything. errors collects every status the manager reports through
        // it, and the wrong-password check later reads its last element.
        vaults.listeners.add(new VaultListener() {
            public void onVaultCreated() { }
            public void onError(OperationStatus error) { errors.add(error); }
            public void onVaultClosed() { }
            public void onConfigChanged() { }
            public void onVaultRemoved() { }
            public void onVaultOpened() { }
        });
        OS3StorageLocation location = App.storageLocation;
        assertEquals(OperationStatus.SUCCESS, vaults.createVault(location, "Secured Vault", VAULT, "Backup-pass1"));
        vaults.openVault(location, VAULT, "Backup-pass1");
        assertTrue(vaults.isVaultOpen());

        FileEntry2 note = new FileEntry2(location, "note.txt", VAULT + "/note.txt", true);
        // The open vault's file system is looked up in the registry under the manager's
        // currentVault key. The long handle from openHandle is what writeAt and closeHandle take.
        VaultFileSystem2 files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        long fd = files.openHandle(note, OpenMode.WRITE);
        files.writeAt(fd, 0, NOTE);
        files.closeHandle(fd);
        vaults.saveIndex();
        vaults.closeVault(location, VAULT);
        assertFalse(vaults.isVaultOpen());
        // Every regular file under chargerRoot is decoded as ISO-8859-1, which maps each byte to
        // one character so any content decodes. "secret" is therefore found only where its six
        // ASCII bytes appear in a file, and no file may hold them.
        try (Stream<Path> stored = Files.walk(state.chargerRoot.toPath())) {
            assertFalse(stored.filter(Files::isRegularFile)
                    .anyMatch(p -> new String(read(p), StandardCharsets.ISO_8859_1).contains("secret")));
        }

        // A wrong password must leave the vault closed and make VAULT_ERROR_WRONG_KEY the most
        // recent error. errors.get(size - 1) throws if no error was reported at all.
        vaults.openVault(location, VAULT, "Wrong-pass1");
        assertFalse(vaults.isVaultOpen());
        assertEquals(OperationStatus.VAULT_ERROR_WRONG_KEY, errors.get(errors.size() - 1));

        vaults.openVault(location, VAULT, "Backup-pass1");
        // The file system is fetched again from the registry after the reopen instead of reusing
        // the object held from before closing.
        files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        fd = files.openHandle(note, OpenMode.READ);
        // back is exactly as long as NOTE (16 bytes), so the comparison covers the whole note read
        // from offset 0.
        byte[] back = new byte[NOTE.length];
        files.readAt(fd, back, 0);
        assertEquals(new String(NOTE, StandardCharsets.UTF_8), new String(back, StandardCharsets.UTF_8));
    }

    @Test
    public void aFolderBesideTheOpenVaultWhoseNameStartsLikeItsIsMadeOnTheCharger() throws Exception {
        VaultManager vaults = App2.instance.getVault();
        OS3StorageLocation location = App.storageLocation;
        assertEquals(OperationStatus.SUCCESS, vaults.createVault(location, "Secured Vault", VAULT, "Backup-pass1"));
        vaults.openVault(location, VAULT, "Backup-pass1");
        assertTrue(vaults.isVaultOpen());

        // The folder step of a backup, for a plain folder beside the vault.
        FileEntry2 folder = new FileEntry2(location, "2024", "/Storage/Secured Vault Photos/2024", false);
        // The vault path "/Storage/Secured Vault" is a plain string prefix of this folder's path,
        // though the folder lies beside the vault, not inside it. isSelected takes whatever
        // isPathInVault answers for it.
        folder.isSelected = vaults.isPathInVault(folder);
        assertNull(App2.instance.getBackupManager().getContactHandler().fileOperations.createFolderPath(folder));
        assertTrue(new File(state.chargerRoot, "Storage/Secured Vault Photos/2024").isDirectory());
    }

    /**
     * This wraps the checked exception of Files.readAllBytes in an unchecked one, so read can be
     * called from the anyMatch lambda, which may not throw checked exceptions.
     */
    private static byte[] read(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
