/*
 * Drives the settings screens through Robolectric: each test builds the activity it needs, clicks
 * its views, and checks the intents it starts, the toasts it shows, the preferences it stores or
 * the bytes written over a shadowed BLE link. The AppState rule holds the app and charger state.
 * Tests that need a live charger call onboardedOnCharger and connect on it before bleLinkTo opens
 * the GATT link. Background work is polled for with await, which idles the main looper and sleeps
 * until a condition holds, so asynchronous writes, toasts and started activities are checked
 * without fixed delays.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.charger.support.TokenCipher;
import app.device.Actions;
import app.dorreza.DorrezaBleManager;
import app.prefs.AppSettings;

import chargerstub.ChargerGattStub;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import testing.AppState;

/** Settings and charger settings jobs, through the screens SettingsActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Each test's AppState; tests use its onboardedOnCharger, connect, charger and chargerRoot
     * members to set up a charger before building screens.
     */
    @Rule
    public final AppState state = new AppState();

    /**
     * Lays the list out at a fixed 1080 by 1920 before asking for a row, because a RecyclerView
     * that was never measured and laid out has bound no children and findViewByPosition returns
     * null. Only rows that fit in that height can be found this way.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Runs the tasks already due on the paused main looper; the clock is not advanced, so delayed
     * tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (20 s at most). */
    private static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle plus a 100 ms sleep, which gives the 20 s; the sleep gives
        // background threads time between rounds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        // Checks once more after the loop so the last round counts, and returns false instead of
        // throwing when time runs out, leaving the assertion to the caller.
        return done.getAsBoolean();
    }

    /** The app's BLE link to the charger's GATT stand-in, opened as onboarding opens it. */
    public static BluetoothGatt bleLinkTo(ChargerGattStub charger) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // Idles after connect so the work it posts runs before the shadow device is asked for the
        // first GATT it recorded.
        DorrezaBleManager.getInstance().connect(device, null);
        idle();
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is added before notifyConnection so it is in place when the connection's
        // handling discovers services.
        shadowOf(gatt).addDiscoverableService(charger.service);
        shadowOf(gatt).notifyConnection(device.getAddress());
        // App.bluetoothDevice being set is taken as the sign that the app finished its side of the
        // link; the test fails here if that takes over 20 s.
        assertTrue(await(() -> App.bluetoothDevice != null));
        return gatt;
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Rows 0 to 2 map in order to these three screens. Each started intent is checked by class
        // name and then used to build that screen, so each screen must also set up from the intent
        // the settings screen sends.
        List<Class<? extends android.app.Activity>> screens = java.util.Arrays.asList(AutoBackupSettingsActivity.class, NetworkSettingsActivity.class, ChargerSettingsActivity.class);
        for (int i = 0; i < screens.size(); i++) {
            row(settings.binding.recyclerView, i).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens.get(i), next).setup();
        }
        // The Permissions row opens the app's page in the system settings.
        row(settings.binding.recyclerView, 5).performClick();
        Intent permissions = shadowOf(settings).getNextStartedActivity();
        // Rows 3 and 4 are not clicked. The intent's data URI carries the package name as its
        // scheme-specific part.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", permissions.getAction());
        assertEquals(settings.getPackageName(), permissions.getData().getSchemeSpecificPart());
    }

    @Test
    public void autoBackupTurnedOnInItsScreenShowsOnInSettings() {
        // Onboarding's backup setup has run.
        AppSettings.setBackupConfigState(AppSettings.BackupConfigState.BACKUP_CONFIGURED);
        // The controller is kept so this same SettingsActivity can be paused and resumed later,
        // which is what refreshes the row.
        org.robolectric.android.controller.ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // Row 0 is the auto backup row; its value reads Off even though the backup configuration
        // state is set.
        TextView value = row(settings.binding.recyclerView, 0).findViewById(R.id.tvSettingsNav);
        assertEquals(settings.getString(R.string.str_off), value.getText().toString());

        row(settings.binding.recyclerView, 0).performClick();
        AutoBackupSettingsActivity autoBackup = Robolectric.buildActivity(AutoBackupSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // One click turns the switch on; the setting it stores is what the settings row reads
        // back.
        autoBackup.binding.autoBackupSwitch.performClick();
        autoBackup.finish();
        // Pause and resume instead of rebuilding the screen; the row is fetched again afterward
        // because the earlier view may have been rebound.
        controller.pause().resume();

        value = row(settings.binding.recyclerView, 0).findViewById(R.id.tvSettingsNav);
        assertEquals(settings.getString(R.string.str_on), value.getText().toString());
    }

    @Test
    public void chargerSettingsEditUnlocksTheNameAndDoneLocksIt() {
        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        View editOrDone = charger.findViewById(R.id.ivEditOrDone);
        // The first click enables the name field and tags the icon done, the second disables the
        // field; idle lets posted view updates run before each check.
        editOrDone.performClick();
        idle();
        assertTrue(charger.binding.nameInput.isEnabled());
        assertEquals("done", charger.binding.editIcon.getTag());
        editOrDone.performClick();
        idle();
        assertFalse(charger.binding.nameInput.isEnabled());

        // The location row only starts the picker, checked by class name.
        charger.findViewById(R.id.clChargerLocation).performClick();
        assertEquals(ChargerLocationActivity.class.getName(),
                shadowOf(charger).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedLocationIsStoredAndShownInChargerSettings() {
        ChargerLocationActivity picker = Robolectric.buildActivity(ChargerLocationActivity.class).setup().get();
        // Row 2 is picked, so the stored location is that index: the preference read with default
        // -1 must be 2.
        row(picker.binding.listView, 2).performClick();
        idle();
        assertEquals(2, AppSettings.getPrefs().getInt("KEY_ONBOARDED_DEVICE_LOCATION", -1));

        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        // The charger screen reads the same preference and shows the name for index 2, Kitchen.
        assertEquals("Kitchen", ((TextView) charger.binding.locationValue).getText().toString());
    }

    @Test
    public void identifyWithoutTheChargerOnlySaysItIsNotConnected() {
        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        // Nothing is onboarded or connected here, so the identify row stops at the not-connected
        // toast.
        charger.findViewById(R.id.clChargerLEDIdentify).performClick();
        idle();
        assertEquals(charger.getString(R.string.charger_not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void identifyWritesTheLedCommandToTheChargerAndSaysItIsBlinking() throws Exception {
        state.onboardedOnCharger();
        assertTrue(state.connect());
        // (1, 7) is the same charger setup the onboarding tests use: direct-link mode, security
        // type 7. The link must be open before the screen is built.
        BluetoothGatt gatt = bleLinkTo(new ChargerGattStub(1, 7));
        ChargerSettingsActivity charger = Robolectric.buildActivity(ChargerSettingsActivity.class).setup().get();
        charger.findViewById(R.id.clChargerLEDIdentify).performClick();
        // The latest write must be exactly the three ASCII bytes l, e, d; await polls because the
        // write happens after the click returns.
        assertTrue(await(() -> Arrays.equals(new byte[] {'l', 'e', 'd'}, shadowOf(gatt).getLatestWrittenBytes())));
        // Once the write is on the charger, the user is told its LED is blinking.
        assertTrue(await(() -> charger.getString(R.string.dorreza_led_is_blinking_now).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void chargerPinUpdateSendsThePinAndOnTheChargersYesStoresItAndGoesHome() throws Exception {
        state.onboardedOnCharger();
        assertTrue(state.connect());
        AppSettings.getPrefs().edit().putString("key_direct_link_ssid", "Charger-A1").commit();
        ChargerGattStub charger = new ChargerGattStub(1, 7);
        BluetoothGatt gatt = bleLinkTo(charger);
        ChargerPinUpdateActivity update = Robolectric.buildActivity(ChargerPinUpdateActivity.class).setup().get();
        // An eight-digit PIN is typed; the same string is later read back from
        // AppSettings.getPassword.
        update.binding.passwordEdit.setText("87654321");
        update.binding.actionButton.performClick();
        // The direct-link config goes out in chunks, the last ending 00 FD 00.
        assertTrue(await(() -> {
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // The second-to-last byte, the FD of 00 FD 00, tells the last chunk apart from the
            // earlier ones.
            return written != null && written[written.length - 2] == (byte) 0xfd;
        }));
        // The charger answers 6: the PIN matches.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt,
                charger.service.getCharacteristic(Actions.CHARACTERISTIC_GET_STATUS), new byte[] {6});
        // The started activity is awaited first; the saved password and the activity's target are
        // then checked together.
        assertTrue(await(() -> shadowOf(update).peekNextStartedActivity() != null));
        assertEquals("87654321", AppSettings.getPassword());
        assertEquals(HomeActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chargerPinIsShownAndSharedAsText() {
        AppSettings.getPrefs().edit().putString("key_direct_link_ssid", "Charger-A1").commit();
        AppSettings.setPassword("12345678");
        ChargerPinActivity pin = Robolectric.buildActivity(ChargerPinActivity.class).setup().get();
        assertTrue(((TextView) pin.findViewById(R.id.tvChargerPassword)).getText().toString().contains("12345678"));

        pin.findViewById(R.id.btnShareWithOthers).performClick();
        // Sharing starts a chooser; the ACTION_SEND intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(pin).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("12345678"));
    }

    @Test
    public void chargerPinSaveWritesThePinScreenToTheGallery() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // The phone's mounted storage, with room and its camera folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs is registered for the storage root so free-space queries on it see a million
        // blocks free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // DCIM is created beforehand so the listing afterward shows what the save produced there.
        dcim.mkdirs();
        ChargerPinActivity pin = Robolectric.buildActivity(ChargerPinActivity.class).setup().get();
        pin.findViewById(R.id.btnSavePin).performClick();
        // The screen finishing marks the end of the save; the file is then found by the activity's
        // pinPrefix and must be non-empty.
        assertTrue(await(pin::isFinishing));
        String[] saved = dcim.list((dir, name) -> name.startsWith(pin.pinPrefix));
        assertEquals(1, saved.length);
        assertTrue(new File(dcim, saved[0]).length() > 0);
    }

    @Test
    public void networkSettingsChangeSetsTheChargersNetworkPasswordRejoinsItAndGoesOn() throws Exception {
        state.onboardedOnCharger();
        assertTrue(state.connect());
        AppSettings.getPrefs().edit().putString("key_direct_link_ssid", "Charger-A1").commit();
        ChargerGattStub charger = new ChargerGattStub(1, 7);
        BluetoothGatt gatt = bleLinkTo(charger);
        NetworkSettingsActivity network = Robolectric.buildActivity(NetworkSettingsActivity.class).setup().get();
        assertTrue(network.binding.title.getText().toString().contains("Charger-A1"));
        network.findViewById(R.id.btnChangeNetwork).performClick();
        // WifiChangeActivity is built from the intent the network settings screen started, so it
        // gets the extras that screen passed.
        WifiChangeActivity change = Robolectric.buildActivity(WifiChangeActivity.class, shadowOf(network).getNextStartedActivity()).setup().get();
        change.findViewById(R.id.btnAct).performClick();
        idle();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A copy of the network callbacks registered before Continue; any callback not in it
        // afterward is the one registered to join the charger's network.
        Set<ConnectivityManager.NetworkCallback> callbacks = new HashSet<>(shadowOf(cm).getNetworkCallbacks());
        ((TextView) change.findViewById(R.id.etPassword)).setText("87654321");
        ((TextView) change.findViewById(R.id.etRetypePassword)).setText("87654321");
        change.findViewById(R.id.btnContinue).performClick();
        // The charger's network and its new password go out in one chunk ending 00 FC 00.
        assertTrue(await(() -> {
            byte[] written = shadowOf(gatt).getLatestWrittenBytes();
            // Same second-to-last byte check as the PIN test, here for the FC marker.
            return written != null && written[written.length - 2] == (byte) 0xfc;
        }));
        // The charger answers 0: the password is set. The phone then joins the network.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt,
                charger.service.getCharacteristic(Actions.CHARACTERISTIC_GET_STATUS), new byte[] {0});
        // Waits until a new callback appears; only new ones get onAvailable, with the shadow's
        // active network, so earlier callbacks are not fired.
        assertTrue(await(() -> !callbacks.containsAll(shadowOf(cm).getNetworkCallbacks())));
        for (ConnectivityManager.NetworkCallback join : shadowOf(cm).getNetworkCallbacks()) {
            if (!callbacks.contains(join)) join.onAvailable(cm.getActiveNetwork());
        }
        // Joined: the new PIN is kept.
        assertTrue(await(() -> "87654321".equals(AppSettings.getChargerPin())));
        // The charger is found again: Wi-Fi connected, which goes on to the permission screen.
        assertTrue(await(() -> shadowOf(change).peekNextStartedActivity() != null));
        assertEquals(PermissionActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void advancedNetworkDetailsShowTheChargersNetworkTest() throws Exception {
        // The charger gets a home network and a link score of 87, which the details screen shows
        // as its strength text.
        state.onboardedOnCharger().addNetwork("Home", "aa:bb:cc:dd:ee:ff");
        state.charger.linkScore = 87;
        assertTrue(state.connect());
        AdvancedNetworkDetailsActivity details = Robolectric.buildActivity(AdvancedNetworkDetailsActivity.class).setup().get();
        // The progress bar going GONE marks the test result arriving.
        assertTrue(await(() -> details.binding.progressBar.getVisibility() == View.GONE));
        assertEquals("Home", details.binding.networkNameText.getText().toString());
        assertEquals("87", details.binding.strengthText.getText().toString());

        // Tapping the last test runs it again.
        state.charger.linkScore = 42;
        // linkScore is changed before the tap, so the strength changing from 87 to 42 shows a
        // fresh result was fetched.
        details.findViewById(R.id.clLastTest).performClick();
        assertTrue(await(() -> "42".equals(details.binding.strengthText.getText().toString())));
    }

    @Test
    public void eraseWipesTheBackupFolderOnlyWithTheShownCode() throws Exception {
        state.onboardedOnCharger();
        // Signed up with the backup password (LocalSignUpActivity stores it).
        TokenCipher.storeAccessToken("Backup-pass1");
        assertTrue(state.connect());
        // Connecting opens the backup vault and takes it as the folder the app backs up into.
        assertTrue(await(() -> !TextUtils.isEmpty(AppSettings.getVaultPath())));
        // The backup folder lies under the charger's root at BackupService.defaultBackupPath;
        // whether it exists is what the test measures.
        File backup = new File(state.chargerRoot, BackupService.defaultBackupPath);
        assertTrue(backup.isDirectory());

        EraseAllDataActivity erase = Robolectric.buildActivity(EraseAllDataActivity.class).setup().get();
        // Enters a code that differs from the shown one: 1111 when the code is 0000, otherwise
        // 0000.
        erase.otpView.setText(erase.confirmationCode.equals("0000") ? "1111" : "0000");
        erase.findViewById(R.id.rlEraseAllButton).performClick();
        idle();
        assertEquals(View.VISIBLE, erase.binding.otpErrorLayout.getVisibility());
        assertEquals(erase.getString(R.string.str_confirmation_code_not_matched), ShadowToast.getTextOfLatestToast());
        assertTrue(backup.exists());
        assertFalse(erase.isFinishing());

        // The shown code is then entered; the wipe runs in the background, so the folder's removal
        // is awaited.
        erase.otpView.setText(erase.confirmationCode);
        erase.findViewById(R.id.rlEraseAllButton).performClick();
        assertTrue(await(() -> !backup.exists()));
    }

    @Test
    public void factoryResetRestoresTheChargerAndWipesTheAppsData() throws Exception {
        state.onboardedOnCharger();
        assertTrue(state.connect());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file under the charger root's Storage folder checks that the reset removes the
        // charger's content.
        File stored = new File(state.chargerRoot, "Storage/a.jpg");
        assertTrue(stored.createNewFile());
        // The wipe task's background work is run here, and the task cancelled before its result
        // is delivered: the result relaunches the app and ends the process.
        List<Runnable> background = new ArrayList<>();
        // Tasks the paused AsyncTask shadow would run go into this list instead of running, so the
        // test decides when the background part runs.
        ShadowPausedAsyncTask.overrideExecutor((Executor) background::add);

        ResetDeviceActivity reset = Robolectric.buildActivity(ResetDeviceActivity.class).setup().get();
        reset.findViewById(R.id.btnReset).performClick();
        // The file and the onBoardedDevice preference are checked as soon as resetTask exists, so
        // that part of the wipe is done before the task is created.
        assertTrue(await(() -> reset.resetTask != null));
        assertFalse(stored.exists());
        assertFalse(AppSettings.getPrefs().contains("onBoardedDevice"));
        // The captured background part runs on its own thread, joined with a 20 s limit, before
        // the task is cancelled and the looper drained.
        Thread wipe = new Thread(background.get(0));
        wipe.start();
        wipe.join(20000);
        reset.resetTask.cancel(true);
        idle();
    }
}
