package vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.device.DeviceConnectionManager;
import app.filesystem.OpenMode;
import app.filesystem.VaultFileSystem2;
import app.prefs.AppSettings;
import base.App2;
import callbacks.OS3StorageLocation;
import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultManagerTest {
    private static final String VAULT = "/Storage/Secured Vault";
    private static final byte[] NOTE = "top secret words".getBytes(StandardCharsets.UTF_8);
    private final ChargerStub charger = new ChargerStub();
    private File root;

    @Before
    public void connectToTheStandIn() throws Exception {
        root = Files.createTempDirectory("charger").toFile();
        new File(root, "Storage").mkdirs();
        charger.start(root, 0);
        AppSettings.getPrefs().edit().putString("key_dw_known_ip_address", "127.0.0.1")
                .putInt("key_dw_known_port", charger.getPort())
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED")
                .putString("onBoardedDevice", "Charger").putString("key_storage_location_id", "SN1")
                .putString("key_onboarded_serial_number", "SN1").commit();
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        for (int i = 0; i < 300 && !App.isStorageConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @After
    public void stopAndReset() {
        charger.stop();
        App.storageLocation = null;
        DeviceConnectionManager.instance = null;
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void passwordCreatesAVaultOnTheChargerThatOnlyThatPasswordOpens() throws Exception {
        VaultManager vaults = App2.instance.getVault();
        List<OperationStatus> errors = new ArrayList<>();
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
        VaultFileSystem2 files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        long fd = files.openHandle(note, OpenMode.WRITE);
        files.writeAt(fd, 0, NOTE);
        files.getHandleSize(fd);
        vaults.saveIndex();
        vaults.closeVault(location, VAULT);
        assertFalse(vaults.isVaultOpen());
        try (Stream<Path> stored = Files.walk(root.toPath())) {
            assertFalse(stored.filter(Files::isRegularFile)
                    .anyMatch(p -> new String(read(p), StandardCharsets.ISO_8859_1).contains("secret")));
        }

        vaults.openVault(location, VAULT, "Wrong-pass1");
        assertFalse(vaults.isVaultOpen());
        assertEquals(OperationStatus.VAULT_ERROR_WRONG_KEY, errors.get(errors.size() - 1));

        vaults.openVault(location, VAULT, "Backup-pass1");
        files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        fd = files.openHandle(note, OpenMode.READ);
        byte[] back = new byte[NOTE.length];
        files.readAt(fd, back, 0);
        assertEquals(new String(NOTE, StandardCharsets.UTF_8), new String(back, StandardCharsets.UTF_8));
    }

    private static byte[] read(Path path) {
        try {
            return Files.readAllBytes(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
