/*
 * Walks the backup-password flows end to end on a simulated charger: setting a password, the vault
 * it creates, moving backed-up files into that vault, finding and unlocking it after a reinstall,
 * and unlocking a restored profile's vault with a recovery code mailed by a local account stub.
 * Screens are built one after another from the intents the previous screen started, and services
 * are created from the intents activities started, since Robolectric records service starts
 * without running them. waitFor bridges background threads and the main looper by idling and
 * sleeping in turn; it gives up silently, so the assertions after each wait carry the check.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import accountstub.AccountStub;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup2.MapperEntry;
import app.callback2.ProgressListener;
import app.charger.support.TokenCipher;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.filesystem.OpenMode;
import app.filesystem.VaultFileSystem2;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.MediaBackupTest;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

import indexing.FileItemRepository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppState;

import vault.VaultManager;

/**
 * The AppState rule supplies the simulated charger: onboarding on it, connecting to it, and its
 * root folder on disk, which the file checks below read directly.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuredBackupTest {
    /**
     * Passes the sign-up screen's checks, so its confirm button is enabled, which
     * setBackupPassword asserts.
     */
    private static final String PASSWORD = "Backup-pass1";
    /**
     * The vault path the app opens when the backup folder is Storage/Backup/ and an access token
     * is stored, as securingMovesTheBackedUpFilesIntoTheVault asserts.
     */
    private static final String VAULT = "/Storage/Backup/Acme PrivateAccess Vault";
    /**
     * Plaintext that must not be readable anywhere on the charger once the files are secured.
     */
    private static final byte[] PHOTO = "plain photo bytes of the backup".getBytes(StandardCharsets.UTF_8);

    @Rule
    public final AppState state = new AppState();

    /**
     * Setting the password stores it as the access token and the hint in the encrypted prefs; the
     * next connection then creates and opens the vault, saves its path in settings and leaves a
     * .vault file in that folder on the charger.
     */
    @Test
    public void backupPasswordCreatesTheVaultOnTheCharger() throws Exception {
        state.onboardedOnCharger();
        setBackupPassword("the usual");
        assertEquals(PASSWORD, TokenCipher.readAccessToken());
        assertEquals("the usual", EncryptedPrefs.prefs.getString("KEY_PASSWORD_HINT", null));

        // The next connection creates the vault with that password and opens it.
        assertTrue(state.connect());
        VaultManager vaults = App2.instance.getVault();
        // Vault setup runs in the background, so the test waits for both the open flag and the
        // saved path it checks next.
        waitFor(() -> vaults.isVaultOpen() && !TextUtils.isEmpty(AppSettings.getVaultPath()));
        assertTrue(vaults.isVaultOpen());
        String vault = vaults.currentVault.vaultPath;
        assertEquals(vault, AppSettings.getVaultPath());
        assertTrue(vault, new File(state.chargerRoot, vault + "/.vault").isFile());
    }

    /** The backup password and its hint, set on the sign-up screen that the registration options open. */
    private static void setBackupPassword(String hint) {
        // The registration options' secondary button leads to sign-up, which is built from that
        // exact intent so any extras it carries reach the screen.
        LocalRegistrationOptionActivity options = Robolectric.buildActivity(LocalRegistrationOptionActivity.class).setup().get();
        options.binding.secondaryButton.performClick();
        Intent next = shadowOf(options).getNextStartedActivity();
        LocalSignUpActivity signUp = Robolectric.buildActivity(LocalSignUpActivity.class, next).setup().get();
        signUp.binding.passwordInput.setText(PASSWORD);
        signUp.binding.rePasswordInput.setText(PASSWORD);
        signUp.binding.passwordHintInput.setText(hint);
        // Asserting the button is enabled makes a rejected password fail here instead of later as
        // a missing vault.
        assertTrue(signUp.binding.confirmButton.isEnabled());
        signUp.binding.confirmButton.performClick();
    }

    /**
     * After a backup secured into the vault, a simulated reinstall clears every preference file;
     * onboarded again, the secure-backup screen finds this phone's mapper, and the chain of
     * continue, account setup and migration leads to the password screen, where only the original
     * password reopens the same vault and a secured photo reads back.
     */
    @Test
    public void afterAReinstallTheSecuredBackupIsFoundAndOnlyItsPasswordUnlocksIt() throws Exception {
        // A phone (its id keys the charger's backup mapper) with two photos.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "6f3c2a1b9d8e7f01");
        MediaBackupTest.Media media = MediaBackupTest.phone();
        MediaBackupTest.addMedia(media, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, "a.jpg", "photo a", "2024-03-10");
        MediaBackupTest.addMedia(media, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, "b.jpg", "photo b", "2024-05-12");
        state.onboardedOnCharger();
        // The backup password set, the connection creates and opens the vault; "Back up now".
        setBackupPassword("seabird over coral");
        assertTrue(state.connect());
        VaultManager vaults = App2.instance.getVault();
        waitFor(() -> vaults.isVaultOpen() && !TextUtils.isEmpty(AppSettings.getVaultPath()));
        String vault = AppSettings.getVaultPath();
        Robolectric.buildService(BackupService.class, new Intent(Actions.ACTION_START_MANUAL_BACKUP)).create().startCommand(0, 1);
        File photo = new File(state.chargerRoot, "Storage/Robolectric/Internal Memory/Photos/DCIM/Camera/b.jpg");
        waitFor(photo::exists);
        assertTrue(photo.exists());

        // Secured on the securing screen: the photos move into the vault and the mapper records it.
        Robolectric.buildActivity(SecuringBackUpActivity.class).setup();
        // The securing screen starts SecuringBackUpService; its intent is taken from the
        // application's started-service queue and used to run the service here.
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildService(SecuringBackUpService.class, start[0]).create().startCommand(0, 1);
        File mapper = new File(state.chargerRoot, "Storage/.BackupMapper/.ixpand_charger_backup_mapper.txt");
        // "issecure":true in the mapper file, read as ISO-8859-1 text, and b.jpg gone from the
        // plain camera folder show the move into the vault.
        waitFor(() -> mapper.exists() && read(mapper.toPath()).contains("\"issecure\":true"));
        assertFalse(photo.exists());

        // Reinstalled: the app's data (settings, password, charger session) and its screens are gone
        // and the vault is locked; onboarded on the charger again, the secure-backup screen
        // fetches this phone's mapper.
        vaults.closeVault(App.storageLocation, vault);
        // Clearing every shared-preferences file found in the data directory drops the settings,
        // the stored password and the charger session together.
        for (File prefs : new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").listFiles()) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs.getName().replace(".xml", ""), 0).edit().clear().commit();
        }
        // The started-activity queue is shared by all activities, so emptying it keeps earlier
        // intents from being mistaken for the ones the new screens start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        state.onboarded();
        ReducePrivateAccessSignupActivity secure = Robolectric.buildActivity(ReducePrivateAccessSignupActivity.class).setup().get();
        // The enabled continue button is the sign that the mapper fetch has finished.
        waitFor(secure.binding.continueButton::isEnabled);
        // Yes -> the account setup screen, whose unlock button leads on to the password screen.
        secure.binding.continueButton.performClick();
        SetupAccountActivity setup = opened(shadowOf(secure).getNextStartedActivity(), SetupAccountActivity.class);
        setup.binding.firstButton.performClick();
        LocalStartMigrationActivity migration = opened(shadowOf(setup).getNextStartedActivity(), LocalStartMigrationActivity.class);
        // Its connection finds the mapper's folder a local vault and goes on to the password screen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(migration).getNextStartedActivity()) != null);
        LocalLoginActivity login = opened(next[0], LocalLoginActivity.class);
        // The hint given when the password was set is still shown after the prefs were cleared, as
        // str_hint followed by ": ".
        assertEquals(login.getString(R.string.str_hint) + ": seabird over coral", String.valueOf(login.binding.messageView.getText()));

        login.binding.passwordEdit.setText("Wrong-pass1");
        login.binding.secondaryButton.performClick();
        // A wrong password puts str_invaild_credentials on the password field and leaves the vault
        // closed.
        waitFor(() -> login.binding.passwordLayout.getError() != null);
        assertEquals(login.getString(R.string.str_invaild_credentials), String.valueOf(login.binding.passwordLayout.getError()));
        assertFalse(vaults.isVaultOpen());

        login.binding.passwordEdit.setText(PASSWORD);
        login.binding.secondaryButton.performClick();
        // The right password finishes the screen with RESULT_OK and reopens the vault at its
        // earlier path.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(vaults.isVaultOpen());
        assertEquals(vault, vaults.currentVault.vaultPath);
        // A secured photo reads back through the vault.
        VaultFileSystem2 files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        // The secured path is the vault path plus the photo's folder on the phone; the read
        // returns 7 bytes, "photo b", the content given to addMedia for b.jpg.
        FileEntry2 secured = new FileEntry2("b.jpg", vault + "/Internal Memory/Photos/DCIM/Camera/b.jpg", App.storageLocation, true, true);
        byte[] bytes = new byte[7];
        assertEquals(7, files.readAt(files.openHandle(secured, OpenMode.READ), bytes, 0));
        assertEquals("photo b", new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * With the profile's vault path chosen beforehand, the email screen gets a recovery code
     * mailed by the account stub, and entering that code on the token password screen opens the
     * vault and passes the code on to the sign-up screen.
     */
    @Test
    public void restoringASecuredProfileUnlocksItsVaultWithTheMailedRecoveryCode() throws Exception {
        AccountStub cloud = AccountStub.launch(0);
        try {
            AppSettings.getPrefs().edit().putString("key_cloud_host", cloud.baseUrl()).commit();
            // The stub holds the account the email screen asks about and puts each mailed recovery
            // code in its outbox.
            cloud.add("ann@example.com", "Secret123", "Ann", "Lee");
            state.onboardedOnCharger();
            assertTrue(state.connect());
            // The profile chosen for restore names its vault before the restore info screen opens.
            AppSettings.setRestorePath(VAULT);

            LocalRestoreInfoActivity info = Robolectric.buildActivity(LocalRestoreInfoActivity.class).setup().get();
            info.binding.primaryButton.performClick();
            LocalStartMigrationActivity migration = Robolectric.buildActivity(LocalStartMigrationActivity.class,
                    shadowOf(info).getNextStartedActivity()).setup().get();
            migration.binding.continueButton.performClick();
            LocalTokenLoginActivity email = Robolectric.buildActivity(LocalTokenLoginActivity.class,
                    shadowOf(migration).getNextStartedActivity()).setup().get();
            email.binding.emailInput.setText("ann@example.com");
            email.binding.continueButton.performClick();
            Intent[] next = new Intent[1];
            waitFor(() -> (next[0] = shadowOf(email).getNextStartedActivity()) != null);
            assertEquals(1, cloud.outbox.size());
            // Removes everything up to and including "code=", so a mail text ending in "?code=XYZ"
            // leaves XYZ.
            String code = cloud.outbox.get(0).replaceFirst(".*code=", "");

            // The profile's vault is secured with the account's recovery code.
            VaultManager vaults = App2.instance.getVault();
            assertEquals(OperationStatus.SUCCESS, vaults.createVault(App.storageLocation, "Backup", VAULT, code));
            LocalTokenPasswordActivity password = Robolectric.buildActivity(LocalTokenPasswordActivity.class, next[0]).setup().get();
            password.binding.recoveryCodeInput.setText(code);
            password.binding.verifyButton.performClick();
            waitFor(password::isFinishing);
            Intent signUp = shadowOf(password).getNextStartedActivity();
            assertEquals(LocalSignUpActivity.class.getName(), signUp.getComponent().getClassName());
            // The verified code reaches the sign-up screen as OLD_PASSPHRASE, with the vault
            // already open at VAULT.
            assertEquals(code, signUp.getStringExtra("OLD_PASSPHRASE"));
            assertTrue(vaults.isVaultOpen());
            assertEquals(VAULT, vaults.currentVault.vaultPath);
        } finally {
            cloud.stop();
        }
    }

    /**
     * The stub is started only to obtain an address and then stopped, so the recovery-code request
     * gets no answer; the continue button must then be visible again.
     */
    @Test
    public void aRecoveryCodeRequestThatGetsNoAnswerGivesTheContinueButtonBack() throws Exception {
        AccountStub cloud = AccountStub.launch(0);
        String unreachable = cloud.baseUrl();
        cloud.stop();
        AppSettings.getPrefs().edit().putString("key_cloud_host", unreachable).commit();
        LocalTokenLoginActivity email = Robolectric.buildActivity(LocalTokenLoginActivity.class).setup().get();
        email.binding.emailInput.setText("ann@example.com");
        email.binding.continueButton.performClick();
        waitFor(() -> email.binding.continueButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, email.binding.continueButton.getVisibility());
    }

    /**
     * Files already in Storage/Backup and a stored password let the connection open the vault at
     * VAULT; securing moves both files into it, after which no file anywhere under the charger
     * root holds PHOTO's bytes and a listing of the vault shows photo2.jpg and the DCIM folder.
     */
    @Test
    public void securingMovesTheBackedUpFilesIntoTheVault() throws Exception {
        state.onboardedOnCharger();
        File backup = new File(state.chargerRoot, "Storage/Backup");
        new File(backup, "DCIM").mkdirs();
        Files.write(new File(backup, "DCIM/photo.jpg").toPath(), PHOTO);
        Files.write(new File(backup, "photo2.jpg").toPath(), PHOTO);
        AppSettings.setBackupFolderPath("Storage/Backup/");
        TokenCipher.storeAccessToken(PASSWORD);
        assertTrue(state.connect());
        VaultManager vaults = App2.instance.getVault();
        waitFor(vaults::isVaultOpen);
        assertEquals(VAULT, vaults.currentVault.vaultPath);

        // The app backs up the phone's media with the media permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // On a charged phone; below 20 percent the move pauses until the alarm resumes it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildActivity(SecuringBackUpActivity.class).setup();
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildService(SecuringBackUpService.class, start[0]).create().startCommand(0, 1);
        waitFor(() -> !new File(backup, "photo2.jpg").exists() && !new File(backup, "DCIM/photo.jpg").exists());
        assertFalse(new File(backup, "photo2.jpg").exists());
        // Searches every file under the charger root, not only the two original paths, for PHOTO's
        // plaintext.
        assertFalse(containsPlain(state.chargerRoot.toPath()));

        List<String> names = list(new FileEntry2("Acme PrivateAccess Vault", VAULT, App.storageLocation, false, true));
        assertTrue(names.toString(), names.contains("photo2.jpg") && names.contains("DCIM"));
    }

    /**
     * A photo already inside the vault and a mapper entry naming VAULT stand for what an earlier
     * install left; the verify service must finish the screen, mark indexing and media processing
     * done, and put photo.jpg, and only that file, into the photo index.
     */
    @Test
    public void verifyingThePreviousBackupIndexesTheSecuredFiles() throws Exception {
        state.onboardedOnCharger();
        AppSettings.setBackupFolderPath("Storage/Backup/");
        TokenCipher.storeAccessToken(PASSWORD);
        assertTrue(state.connect());
        VaultManager vaults = App2.instance.getVault();
        waitFor(vaults::isVaultOpen);
        // A photo an earlier install secured in the vault, and the mapper entry that names it.
        FileEntry2 photo = new FileEntry2("photo.jpg", VAULT + "/photo.jpg", App.storageLocation, true, true);
        // The photo is written through the vault's file system and the index saved, so it exists
        // only inside the vault.
        VaultFileSystem2 files = vaults.registry.vaultFileSystems.get(vaults.currentVault);
        long fd = files.openHandle(photo, OpenMode.WRITE);
        files.writeAt(fd, 0, PHOTO);
        files.closeHandle(fd);
        vaults.saveIndex();
        AppSettings.setMapperEntry(new MapperEntry("phone", VAULT, true, "Phone", 0, 0, null, "the usual"));
        // Clearing the flag makes the app count as in the foreground while verifying.
        App.inBackground = false;

        VerifyPreviousBackedUpContentActivity verify = Robolectric.buildActivity(VerifyPreviousBackedUpContentActivity.class).setup().get();
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildService(VerifyPreviousBackedUpContentService.class, start[0]).create().startCommand(0, 1);
        // Once contactsCompleted holds any value, 10 seconds of simulated looper time let posted
        // finishing work run before the screen and flags are checked.
        waitFor(() -> VerifyPreviousBackedUpContentService.contactsCompleted.getValue() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertTrue(verify.isFinishing());
        assertEquals(Boolean.TRUE, VerifyPreviousBackedUpContentService.indexingDone.getValue());
        assertTrue(AppSettings.getSharedPreferences().getBoolean("key_mapper_media_processing_done", false));
        List<String> indexed = Executors.newSingleThreadExecutor().submit(() -> new FileItemRepository()
                .getFileItemsFromDB(new FileType[] {FileType.PHOTO}, App.storageLocation)
                .stream().map(e -> e.name).collect(Collectors.toList())).get();
        assertEquals(java.util.Collections.singletonList("photo.jpg"), indexed);
    }

    /**
     * A connection result that arrives while the migration screen is stopped must not enable its
     * continue button then, but the button must be enabled once the screen is restarted.
     */
    @Test
    public void theMigrationScreenLeftWhileItConnectsGoesOnWhenTheUserComesBack() throws Exception {
        state.onboardedOnCharger();
        // A connection of the app is under way as the screen opens, which waits for its result.
        DeviceConnectionManager.getInstance().isConnecting = true;
        ActivityController<LocalStartMigrationActivity> screen = Robolectric.buildActivity(LocalStartMigrationActivity.class).setup();
        // The user leaves the screen, and the connection ends and calls back meanwhile.
        screen.pause().stop();
        CountDownLatch calledBack = new CountDownLatch(1);
        // The listener counts down when the connection manager calls back, so the stopped screen
        // is checked only after the result was delivered.
        DeviceConnectionManager.getInstance().addListener((status, connected) -> calledBack.countDown());
        DeviceConnectionManager.getInstance().isConnecting = false;
        assertTrue(state.connect());
        waitFor(() -> calledBack.getCount() == 0);
        assertFalse(screen.get().binding.continueButton.isEnabled());

        screen.restart().start().resume();
        waitFor(screen.get().binding.continueButton::isEnabled);
        assertTrue(screen.get().binding.continueButton.isEnabled());
    }

    /** The screen that intent opens, which must be the given one. */
    private static <T extends Activity> T opened(Intent intent, Class<T> screen) {
        // Fails unless the intent targets exactly that screen, then builds the screen from it so
        // its extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Lists a folder through a CRITICAL-priority listing operation and returns the names from the
     * first batch; a failure, or 30 seconds without an answer, returns whatever was gathered,
     * possibly nothing.
     */
    private static List<String> list(FileEntry2 folder) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        List<String> names = new ArrayList<>();
        OperationFactory.createListing(folder, null, new ProgressListener() {
            public void onFailure(OperationStatus status) {
                done.countDown();
            }

            public void onBatch(List<FileEntry2> entries) {
                names.addAll(entries.stream().map(e -> e.name).collect(Collectors.toList()));
                done.countDown();
            }
        }, Priority.CRITICAL).execute();
        done.await(30, TimeUnit.SECONDS);
        return names;
    }

    private static boolean containsPlain(Path root) throws Exception {
        // ISO-8859-1 maps each byte to exactly one char, so any file, binary or not, becomes a
        // string that contains PHOTO's text exactly when the file holds its bytes.
        String plain = new String(PHOTO, StandardCharsets.ISO_8859_1);
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(Files::isRegularFile).anyMatch(p -> read(p).contains(plain));
        }
    }

    /**
     * Rethrows any failure unchecked so read can be called inside lambdas such as the waitFor
     * conditions and anyMatch.
     */
    private static String read(Path path) {
        try {
            return new String(Files.readAllBytes(path), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Up to 300 rounds, each running the main looper's due work and then sleeping 100 ms, about 30
     * seconds in all; on timeout it returns without failing.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
