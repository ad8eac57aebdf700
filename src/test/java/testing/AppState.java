/*
 * Provides a JUnit rule that puts the app's static, process-wide state into a known form before
 * each test and undoes it afterwards. before() sets switches and preferences that every test
 * relies on. onboardedOnCharger and onboarded start a ChargerStub in a fresh temporary folder and
 * record the preferences that onboarding would leave. connect then drives the real connection
 * process against the stub. after() stops the stub and puts the static fields and LiveData back,
 * so the next test's new App sees none of this one's state.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import app.charger.support.BackupTrigger;
import app.cloudconfig.CloudConfigApiClient;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.device.DeviceConnectionManager;
import app.dorreza.BleScanner;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.prefs.AppSettings;

import butterknife.internal.DebouncingOnClickListener;

import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the process-wide state that the app keeps in static fields, set up before each test
 * and reset after it (each Robolectric test makes a new App, but static fields stay), and, on
 * request, the charger stand-in on a loopback port with the app onboarded on it.
 */
public class AppState extends ExternalResource {
    /**
     * Null until onboardedOnCharger runs. onboarded and after() both depend on that.
     */
    public ChargerStub charger;
    /**
     * A new temporary folder for each onboardedOnCharger call. after() leaves it on disk.
     */
    public File chargerRoot;

    /**
     * Runs before the test method and before any App code the test starts.
     */
    @Override
    protected void before() {
        // ButterKnife's click debouncer re-arms through the main looper, whose queue each test drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The phone's key store, which the app's encrypted preferences use.
        keystorestub.AndroidKeyStoreStandIn.install();
        // A phone's heap class: the app holds back charger reads while 70% of it is in use, and
        // Robolectric's class (16 MB) is far below the heap this JVM gives the app.
        int heapMb = (int) (Runtime.getRuntime().maxMemory() >> 20);
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryClass(heapMb);
        app.backup.BackupPreferences.memoryClassMb = heapMb;
        // Also clears values left by threads of an earlier test that are still running.
        unsetLiveData();
        // The app looks for the charger at the known address: never the code's fixed one.
        AppSettings.getPrefs().edit().putString("key_dw_known_ip_address", "127.0.0.1").commit();
        // The backup folder as a new start of the app reads it (no folder stored yet: "").
        BackupService.defaultBackupPath = AppSettings.getBackupFolderPath();
    }

    /**
     * Starts the charger stand-in and records the app as onboarded on it, with what a real
     * onboarding stores (no serial or storage location id: nothing in the app stores them).
     */
    public ChargerStub onboardedOnCharger() throws Exception {
        // A new root for each call, with a Storage folder in it, so no files carry over between
        // tests.
        chargerRoot = Files.createTempDirectory("charger").toFile();
        new File(chargerRoot, "Storage").mkdirs();
        charger = new ChargerStub();
        // Port 0 here. onboarded stores whatever charger.getPort() reports, so the app always
        // dials the port the stub is really on.
        charger.start(chargerRoot, 0);
        onboarded();
        return charger;
    }

    /** Records the app as onboarded on the running charger stand-in, as onboarding (again) does. */
    public void onboarded() {
        // Needs charger set, so call it only after onboardedOnCharger. It can be called again
        // later to record onboarding anew on the same stub.
        AppSettings.getPrefs().edit().putString("key_dw_known_ip_address", "127.0.0.1")
                .putInt("key_dw_known_port", charger.getPort())
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED")
                .putString("onBoardedDevice", "Charger").commit();
    }

    /** Connects the app to the charger stand-in as it does at start; true once connected (30 s at most). */
    public boolean connect() throws InterruptedException {
        // The call starts the connection, and the loop below runs the main looper while it
        // proceeds: up to 300 polls of 100 ms.
        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        for (int i = 0; i < 300 && !App.isStorageConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Reads the state again rather than trusting the loop's exit, so a timeout gives false.
        return App.isStorageConnected();
    }

    @Override
    protected void after() {
        // Stopped only when the test started one, which also frees its port.
        if (charger != null) {
            charger.stop();
        }
        // Each static below is set back to the value a fresh process would hold. Together they
        // make up the state the screens, services and managers share across tests.
        App.storageLocation = null;
        App.bluetoothDevice = null;
        App.scanRunning = false;
        App.appConfig = null;
        App.accessToken = null;
        DeviceConnectionManager.instance = null;
        BleScanner.instance = null;
        BleScanner.scanResults.clear();
        PhoneContacts.contacts.clear();
        PhoneContacts.rows.clear();
        WifiRequestManager.instance = null;
        DorrezaBleManager.instance = null;
        CloudConfigApiClient.authRetrofit = null;
        BackupTrigger.backupPending = false;
        BeaconScanningWorkManager.scanInProgressFlag = false;
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        // Clears the WorkManager instance that the earlier App created, so the next App's
        // WorkManager starts empty.
        WorkManagerImpl.setDelegate(null);
        // Run again here, after the services' flags are cleared, so no screen left over from this
        // test gets later values.
        unsetLiveData();
        BackupService.backupServiceRunning = false;
        BackupService.restoreServiceRunning = false;
        BackupService.restoreInProgress = false;
        BackupService.currentBackupType = null;
        com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity.restoreTitle = null;
        FirmwareUpgradeService.upgradeInProgress = false;
        App.isCheckingFirmwareUpgrade = false;
        // The next test starts with the app counted as in the background until one of its screens
        // comes up.
        App.inBackground = true;
        app.prefs.EncryptedPrefs.prefs = null;
        com.valtalix.ixpandcharger.services.SecuringBackUpService.backupRunning = false;
        com.valtalix.ixpandcharger.services.SecuringBackUpService.backupPaused = false;
        BackupService.defaultBackupPath = null;
        analytics.AnalyticsReporter.retrofitClient = null;
        analytics.AnalyticsReporter.sessionId = null;
        App.unusedHolder = null;
        // Drops the restore selection that the selection-mode test leaves behind.
        app.charger.support.SelectionHolder.getInstance().files = null;
        // Thumbnail counters go back to zero, so counts checked in a test come only from that
        // test.
        app.thumbnail.ThumbnailManager.cachedOperationCount.set(0);
        app.thumbnail.ThumbnailManager.actualOperationCount.set(0);
        BackupService.pauseReason = app.device.Actions.PauseReason.NO_PAUSE;
        // A new list rather than clear(), so a list that an earlier test's thread still holds is
        // left alone.
        BackupService.mediaBackupItems = new java.util.ArrayList<>();
        BackupService.mIsCameraBackup = false;
        app.charger.support.BackupNotifier.instance = null;
        com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment.itemCount = 0;
        com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.isRunning = false;
    }

    /**
     * The app's static LiveData, back to holding no value. Also run before each test: a thread
     * that an earlier test left running may post to one after that test ended.
     */
    private static void unsetLiveData() {
        // Covers every static LiveData the app's services and receivers publish through.
        unset(BackupService.scanResultLiveData);
        unset(FirmwareUpgradeService.upgradeEvents);
        unset(BackupService.pauseReasonLiveData);
        unset(app.charger.support.BackupNotifier.completionData);
        unset(app.charger.support.BackupNotifier.progressData);
        unset(app.charger.support.BackupNotifier.backupProgressData);
        unset(app.charger.support.BackupNotifier.contactsCompletionData);
        unset(BackupService.restoreLiveData);
        unset(BackupService.contactBackupStatusLiveData);
        unset(BackupService.scanInProgressLiveData);
        unset(com.valtalix.ixpandcharger.receivers.BatteryLowReceiver.batteryLowLiveData);
        unset(com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.progress);
        unset(com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.contactsCompleted);
        unset(com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.vaultRetry);
        unset(com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.resetDone);
        unset(com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService.indexingDone);
    }

    /** Takes a LiveData back to its first state, holding no value and no observers, so new observers get no call. */
    private static void unset(androidx.lifecycle.LiveData<?> liveData) {
        // NOT_SET is LiveData's own "no value" marker, so getValue returns null again.
        ReflectionHelpers.setField(liveData, "mData", ReflectionHelpers.getStaticField(androidx.lifecycle.LiveData.class, "NOT_SET"));
        // With version -1, an observer added later finds nothing newer than its own start version
        // and gets no call until a new value is set.
        ReflectionHelpers.setField(liveData, "mVersion", -1);
        // A value posted from another thread in an earlier test whose main looper queue was dropped
        // would otherwise stay pending, and postValue schedules nothing while one is pending.
        ReflectionHelpers.setField(liveData, "mPendingData", ReflectionHelpers.getStaticField(androidx.lifecycle.LiveData.class, "NOT_SET"));
        // The observers of an earlier test's screens, which no test stops: still started, they
        // would take values meant for this test's screens (the home screen's activities card
        // clears a firmware failure once it has shown it).
        java.util.List<androidx.lifecycle.Observer> observers = new java.util.ArrayList<>();
        // The observers are gathered first and removed in a second pass, so mObservers isn't
        // changed while it is being walked. removeObserver asserts the main thread, which is the
        // thread a Robolectric test runs on.
        for (java.util.Map.Entry<androidx.lifecycle.Observer, ?> entry : (Iterable<java.util.Map.Entry<androidx.lifecycle.Observer, ?>>) ReflectionHelpers.getField(liveData, "mObservers")) {
            observers.add(entry.getKey());
        }
        for (androidx.lifecycle.Observer observer : observers) {
            ((androidx.lifecycle.LiveData) liveData).removeObserver(observer);
        }
    }
}
