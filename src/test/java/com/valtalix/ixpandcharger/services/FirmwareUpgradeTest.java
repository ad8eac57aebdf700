/*
 * Runs a firmware update from start to finish against ChargerStub and UpdateServerStub. setUp
 * connects an onboarded charger on 1.0.0, points the firmware server preference at the local
 * update server and makes the phone look online with free storage. offer writes the image and the
 * control.json the app fetches. A screen's update click requests FirmwareUpgradeService,
 * runUpgrade runs it by hand, and the progress activity it opens hands its result back to the
 * screen. The failing tests offer a SHA-256 of other bytes and check that nothing reaches the
 * charger.
 */
package com.valtalix.ixpandcharger.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;

import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.activities.FirmwareUpdatingActivity;
import com.valtalix.ixpandcharger.ui.activities.NewUpdateAvailableActivity;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import testing.AppState;

import updatestub.UpdateServerStub;
import util.Preconditions;

/** Updating the charger's firmware from the update server, as the about screen and the update card start it. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    @Rule
    public final AppState state = new AppState();
    @Rule
    public final TemporaryFolder updateFolder = new TemporaryFolder();

    private ChargerStub charger;
    private UpdateServerStub updateServer;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void chargerOnAnOlderFirmware() throws Exception {
        charger = state.onboardedOnCharger();
        charger.firmwareVersion = "1.0.0";
        // A short reboot keeps the wait for the new version short.
        charger.rebootMillis = 100;
        updateServer = new UpdateServerStub(updateFolder.getRoot(), 0);
        // NanoHTTPD's start takes a read timeout and a daemon flag; false gives a non-daemon
        // server thread, which stopUpdateServer ends after each test.
        updateServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        // commit, not apply, so the URL is stored before the app reads it.
        AppSettings.getPrefs().edit().putString("key_firmware_server", updateServer.url()).commit();
        // The phone is online and has room for the download.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Internet and validated capabilities on the active network make the phone count as
        // online.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Total, free and available blocks are all 1,000,000 on the data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // Fails in setUp if the app cannot connect, before any update screen is built.
        assertTrue(state.connect());
    }

    @After
    public void stopUpdateServer() {
        updateServer.stop();
    }

    /** Puts a firmware image of the version on the update server, with control.json naming it and the given SHA-256. */
    private byte[] offer(String version, String sha) throws Exception {
        // ISO-8859-1 maps each character to one byte, so the image is exactly this text.
        byte[] image = ("FIRMWARE " + version + "\n" + "image body of " + version).getBytes(StandardCharsets.ISO_8859_1);
        new File(updateFolder.getRoot(), "fw").mkdirs();
        Files.write(new File(updateFolder.getRoot(), "fw/image.bin").toPath(), image);
        // control.json carries the numeric version code, not the dotted version string.
        String code = String.valueOf(Preconditions.toVersionCode(version));
        // A null sha gives the image's real digest; any other value makes the app's check fail.
        // cFwVer and minFwVer both get the offered code, and both force flags are false.
        String control = "{\"cFwVer\":\"" + code + "\",\"SHA-256\":\"" + (sha != null ? sha : sha256(image))
                + "\",\"fwFile\":\"fw/image.bin\",\"Android\":{\"force-fw-update\":false,\"minFwVer\":\"" + code
                + "\",\"cAppVer\":\"1\",\"force-app-update\":false}}";
        Files.write(new File(updateFolder.getRoot(), "control.json").toPath(), control.getBytes(StandardCharsets.UTF_8));
        return image;
    }

    private static String sha256(byte[] bytes) throws Exception {
        return Preconditions.toHexString(MessageDigest.getInstance("SHA-256").digest(bytes));
    }

    /** Runs the main looper until the condition holds (60 s at most). */
    private static <T> T await(Callable<T> condition) throws Exception {
        // Up to 600 rounds of idle, check and a 100 ms sleep.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Null and Boolean.FALSE mean "not yet"; any other value, such as TRUE or an Intent,
            // ends the wait and is returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** The upgrade service started by the screen, run as the system runs it; returns the progress screen it opened. */
    private ActivityController<FirmwareUpdatingActivity> runUpgrade(Activity screen) throws Exception {
        // Waits until the click has requested a service start, then checks that it asked for the
        // download process.
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertEquals("ACTION_START_FIRMWARE_DOWNLOAD_PROCESS", service.getAction());
        // Robolectric records service starts without running them, so the service is created here
        // and given onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(FirmwareUpgradeService.class, service).create().startCommand(0, 1);
        // The progress screen was started for a result from the given screen; its intent is
        // replayed into a new activity, since Robolectric does not launch it.
        Intent progress = shadowOf(screen).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FirmwareUpdatingActivity.class, progress).setup();
    }

    @Test
    public void theAboutScreenUpdatesTheChargerToTheOfferedFirmware() throws Exception {
        byte[] image = offer("1.0.100", null);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = about.findViewById(R.id.tvUpdateFirmware);
        await(() -> update.getText().toString().equals(about.getString(R.string.str_update)));
        update.performClick();
        FirmwareUpdatingActivity updating = runUpgrade(about).get();

        // Downloaded, checked and uploaded; the screen moves on to the reboot.
        await(() -> updating.findViewById(R.id.imageview_uploading_completed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, updating.findViewById(R.id.relativelayout_rebooting).getVisibility());
        // The file uploaded to the charger must equal the offered image byte for byte.
        assertArrayEquals(image, Files.readAllBytes(new File(state.chargerRoot, ".system/firmware/53236_fw.bin").toPath()));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String rebooting = about.getString(R.string.rebooting_ixpand_charger);
        // Notification 10002 must carry the rebooting title in its standard android.title extra.
        await(() -> shadowOf(nm).getNotification(10002) != null
                && rebooting.equals(shadowOf(nm).getNotification(10002).extras.getString("android.title")));
        await(() -> charger.firmwareVersion.equals("1.0.100"));
        Thread.sleep(300);
        // The app polls the charger's version 200 s into its reboot wait, then verifies.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(200));
        await(updating::isFinishing);
        Intent result = shadowOf(updating).getResultIntent();
        assertTrue(result.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false));
        // App.storageLocation reports the new version, so the app read it back from the charger
        // after the reboot.
        assertEquals("1.0.100", App.storageLocation.getCurrentFirmwareVersion2());

        // Handing the progress screen's result back to the about screen makes it finish.
        shadowOf(about).receiveResult(new Intent(about, FirmwareUpdatingActivity.class), Activity.RESULT_OK, result);
        assertTrue(about.isFinishing());
    }

    @Test
    public void theAboutScreenEndsInFailureForAFirmwareWhoseShaDoesNotMatch() throws Exception {
        // The digest of other bytes never matches the image, so the download is refused.
        offer("1.0.100", sha256("another image".getBytes(StandardCharsets.UTF_8)));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView update = about.findViewById(R.id.tvUpdateFirmware);
        await(() -> update.getText().toString().equals(about.getString(R.string.str_update)));
        update.performClick();
        FirmwareUpdatingActivity updating = runUpgrade(about).get();

        await(updating::isFinishing);
        Intent result = shadowOf(updating).getResultIntent();
        assertEquals("FIRMWARE_DOWNLOAD_FAILED", result.getStringExtra("ERROR"));
        // The charger stays on 1.0.0, so no image was installed.
        assertEquals("1.0.0", charger.firmwareVersion);
        shadowOf(about).receiveResult(new Intent(about, FirmwareUpdatingActivity.class), Activity.RESULT_OK, result);
        // On failure the about screen reports through a toast.
        assertEquals(about.getString(R.string.str_firmware_not_updated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirmwareWhoseShaDoesNotMatchIsRefused() throws Exception {
        offer("1.0.100", sha256("another image".getBytes(StandardCharsets.UTF_8)));
        // The update card's check finds the offer, then its screen starts the update.
        boolean[] offered = new boolean[1];
        // The check reads control.json from the configured firmware server and reports through the
        // callback; the one-element array lets the lambda set a value the test can poll.
        new DeviceHelper.FirmwareUpgradeCheckTask(AppSettings.firmwareServer("") + "/control.json",
                available -> offered[0] = available).execute();
        // await counts false as "not yet", so this waits until the offer is found.
        await(() -> offered[0]);
        NewUpdateAvailableActivity screen = Robolectric.buildActivity(NewUpdateAvailableActivity.class).setup().get();
        screen.findViewById(R.id.btnUpdate).performClick();
        FirmwareUpdatingActivity updating = runUpgrade(screen).get();

        await(updating::isFinishing);
        Intent result = shadowOf(updating).getResultIntent();
        assertEquals("FIRMWARE_DOWNLOAD_FAILED", result.getStringExtra("ERROR"));
        // Neither the phone's downloaded copy nor the charger's firmware folder may remain after
        // the refused image.
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "53236_fw.bin").exists());
        assertFalse(new File(state.chargerRoot, ".system/firmware").exists());
        assertEquals("1.0.0", charger.firmwareVersion);

        shadowOf(screen).receiveResult(new Intent(screen, FirmwareUpdatingActivity.class), Activity.RESULT_OK, result);
        // After the result comes back, the update screen shows its failure layout with the
        // download-failure header.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layFirmwareFailure).getVisibility());
        assertEquals(screen.getString(R.string.firmware_download_failure_header),
                ((TextView) screen.findViewById(R.id.tvWelcome)).getText().toString());
    }
}
