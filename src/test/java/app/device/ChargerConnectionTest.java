/*
 * Tests the app's connection to a charger served by ChargerStub on the loopback address, each test
 * starting from the onboarded state the AppState rule prepares before it. Each test calls
 * DeviceConnectionManager.startConnectionProcess, drives the Robolectric main looper in
 * awaitConnected until App reports the storage connected, then checks what the connection did on
 * the charger side: its clock, its device users, its admin password, or a file written and listed
 * through the FileRepository operation queue. App.storageLocation is static state that the tests
 * read only after connecting.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import app.prefs.AppSettings;

import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.App;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup2.MediaType2;
import app.callback2.ChunkListener;
import app.callback2.ProgressListener;
import app.copy.ByteArrayTransferListener;
import app.copy.ListListener;
import app.storage.FileSystemCapabilities;

import base.App2;

import repository.FileRepository;

import discovery.ServiceDiscoveryListener;

import storage.ConnectionState;
import storage.StorageLocation;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class ChargerConnectionTest {
    @Rule
    public final AppState state = new AppState();

    private ChargerStub charger;

    @Before
    public void onboardedOnTheStandIn() throws Exception {
        // Kept in a field so tests can seed files under its root, change its firmware version and
        // build API URLs from its port.
        charger = state.onboardedOnCharger();
    }

    /** Runs the main looper until App.storageLocation is connected or 30 s have passed. */
    private static void awaitConnected() throws InterruptedException {
        // Returns without failing when time runs out, so each caller asserts the connection state
        // itself afterwards.
        for (int i = 0; i < 300 && !App.isStorageConnected(); i++) {
            // Idling runs callbacks the connection posted to the main thread; the sleep gives
            // other threads and the HTTP server time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void connectsByItselfWhenTheChargerIsReachable() throws Exception {
        // A photo backed up earlier, and the index set up to be rebuilt (as clearing the cache in
        // About leaves it).
        File photos = new File(charger.getRoot(), "Storage/Backup/Internal Memory/Photos");
        // mkdirs returns false if the folder exists already or cannot be made, so this also checks
        // the charger root starts without it.
        assertTrue(photos.mkdirs());
        Files.write(new File(photos, "a.jpg").toPath(), "jpg".getBytes(StandardCharsets.UTF_8));
        // The backup path is relative to the charger root and is the parent of the Photos folder
        // made above.
        App2.services.getBackupPreferences().setMediaBackupPath(MediaType2.IMAGES, "Storage/Backup");
        AppSettings.setBackupState(AppSettings.BackupState.DIRTY);
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        awaitConnected();
        assertNotNull(App.storageLocation);
        assertEquals(ConnectionState.CONNECTED, App.storageLocation.state);
        // Once connected, the app sets the charger's clock.
        for (int i = 0; i < 100 && charger.getDateTimeConfiguration().isEmpty(); i++) Thread.sleep(100);
        assertFalse(charger.getDateTimeConfiguration().isEmpty());
        // Indexing the charger's content registers this phone as a device user.
        for (int i = 0; i < 300 && charger.getDeviceUsers().isEmpty(); i++) Thread.sleep(100);
        assertEquals(1, charger.getDeviceUsers().size());
    }

    @Test
    public void afterALoginRefusalTheStoredAdminPasswordIsTried() throws Exception {
        // Another phone already changed the charger's admin password to the one this app keeps.
        HttpURLConnection login = (HttpURLConnection) new URL(api() + "local_login?username=admin&password=").openConnection();
        // Keeps only the name=value part of Set-Cookie, dropping the attributes after the first
        // semicolon.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        // The PUT changes the admin password to the value in the query, sent under the session
        // cookie.
        HttpURLConnection change = (HttpURLConnection) new URL(api() + "users/admin?new_password=c2VjcmV0").openConnection();
        change.setRequestMethod("PUT");
        change.setRequestProperty("Cookie", cookie);
        // Reading the response code sends the request; 200 confirms the change before the app
        // tries to connect.
        assertEquals(200, change.getResponseCode());
        // The charger PIN, which onboarding stores and the app sets as the admin password.
        AppSettings.setDirectLinkPassword("secret");

        // The app's first login is refused, so reaching CONNECTED shows it retried with the stored
        // password.
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        awaitConnected();
        assertEquals(ConnectionState.CONNECTED, App.storageLocation.state);
    }

    @Test
    public void onNewerFirmwareTheAdminPasswordIsChangedAndTheAppLogsInAgain() throws Exception {
        // This firmware version selects the path where the app changes the admin password after
        // its first login.
        charger.firmwareVersion = "1.0.200";
        AppSettings.setDirectLinkPassword("secret");
        // Copy-on-write, so updates delivered from other threads can be added while the test reads
        // the list.
        List<ConnectionState> states = new CopyOnWriteArrayList<>();
        // Records every state the storage location passes through, so a short-lived DISCONNECTED
        // can still be checked after the connection settles.
        App.instance.listeners.add(new ServiceDiscoveryListener() {
            public void onServiceUpdated(StorageLocation location) { states.add(location.getState()); }
            public void onServicesListed(HashSet locations) { }
        });
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        awaitConnected();
        // The charger now holds the stored PIN as its admin password.
        assertEquals("secret", charger.getAdminPassword());
        // The old session is ended before the login with the new password.
        assertTrue(states.contains(ConnectionState.DISCONNECTED));
        assertEquals(ConnectionState.CONNECTED, App.storageLocation.state);
    }

    private String api() {
        // The port is the one ChargerStub reports, so URLs always reach the running charger.
        return "http://127.0.0.1:" + charger.getPort() + ChargerStub.API;
    }

    @Test
    public void uploadedFileArrivesOnTheChargerAndIsListedBack() throws Exception {
        // Creates the folder the write goes into and the listing later reads.
        new File(charger.getRoot(), "Backups").mkdirs();
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        awaitConnected();
        // The repository comes from the app's component, so the operations go through the same
        // registry and queues the app uses.
        FileRepository repository = App2.component.fileRepositoryProvider.get();

        // The last argument is true for this file and false for the folder entry below.
        FileEntry2 file = new FileEntry2(App.storageLocation, "note.txt", "Backups/note.txt", true);
        // Counted down on success or on a partial result, so a failed write still ends the wait
        // and the content assertion reports it.
        CountDownLatch written = new CountDownLatch(1);
        FileSystemCapabilities fileSystem = repository.getFileSystem(file);
        // The write runs only once added to the queue of the connected storage location; the bytes
        // of "hello" are the content sent.
        repository.registry.queueFor(App.storageLocation).add(fileSystem.createWriteOperation(
                new ByteArrayTransferListener(new ChunkListener() {
                    public void onResult(FileEntry2 entry) { written.countDown(); }
                    public void onPartial(OperationStatus status, FileEntry2 entry) { written.countDown(); }
                }, file), file, Priority.HIGH, "hello".getBytes(StandardCharsets.UTF_8)));
        assertTrue(written.await(30, TimeUnit.SECONDS));
        // Reads the file straight from the charger's disk, which checks the upload end to end.
        assertEquals("hello", new String(Files.readAllBytes(new File(charger.getRoot(), "Backups/note.txt").toPath()), StandardCharsets.UTF_8));

        FileEntry2 folder = new FileEntry2(App.storageLocation, "Backups", "Backups", false);
        List<String> names = new ArrayList<>();
        CountDownLatch listed = new CountDownLatch(1);
        // The listing goes through the same queue; its last argument is null where the write
        // passed the file content.
        repository.registry.queueFor(App.storageLocation).add(repository.getFileSystem(folder).createListFilesOperation(
                new ListListener(new ProgressListener() {
                    public void onFailure(OperationStatus status) { listed.countDown(); }
                    public void onBatch(List<FileEntry2> entries) {
                        // Paths, not bare names, are collected, so the expected value is the path
                        // relative to the charger root.
                        for (FileEntry2 e : entries) names.add(e.path);
                        // Released after the first batch, so only the entries of that batch are
                        // compared.
                        listed.countDown();
                    }
                }), folder, Priority.HIGH, null));
        assertTrue(listed.await(30, TimeUnit.SECONDS));
        assertEquals(List.of("Backups/note.txt"), names);
    }
}
