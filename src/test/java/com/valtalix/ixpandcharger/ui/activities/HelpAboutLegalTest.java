/*
 * Opens the drawer's help, about and legal screens and checks what they show and which screen or
 * intent each tap starts, using HomeActivityTest's helpers to open home and follow a tap to the
 * next screen. Three tests reach past the screens: clearing the cache first needs a finished
 * contact backup over a simulated charger connection, analytics posts to a local log-receiver
 * stub, and the update check fetches a control file from a local update-server stub. Background
 * work is awaited with bounded loops that idle the main looper and sleep in real time. Both stubs
 * are stopped, and the swapped exception handler restored, in finally blocks.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

import analyticsstub.LogReceiverStub;

import app.backup2.BackupState;
import app.backup2.ContactBackupHandler;
import app.backup2.ContactBackupHandlerTest;
import app.charger.support.DeviceHelper;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.cloudconfig.CloudConfigApiClient;
import app.device.Actions;
import app.prefs.AppSettings;
import app.thumbnail2.ThumbnailFiles;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import testing.AppState;

import updatestub.UpdateServerStub;

/** Help, legal, about and analytics jobs, each through the screen the drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutLegalTest {
    @Rule
    public final AppState state = new AppState();

    /**
     * Each tips row is checked by its label text as HomeActivityTest.textIn reads it from the
     * row's views.
     */
    @Test
    public void helpOpensTipsAndTricksWhoseRowsShowTheirLabels() throws InterruptedException {
        HelpActivity help = HomeActivityTest.tapOpens(HomeActivityTest.openHome(), R.id.navHelp, HelpActivity.class);
        TipsAndTricksActivity tips = HomeActivityTest.tapOpens(help, R.id.relativelayout_tips_and_tricks,
                TipsAndTricksActivity.class);
        assertEquals("First backup facts", HomeActivityTest.textIn(tips.findViewById(R.id.relativelayout_first_backup_facts)));
        assertEquals("How the charger backs up", HomeActivityTest.textIn(tips.findViewById(R.id.relativelayout_how_charger_backsup)));
        assertEquals("Quick facts about wireless charging",
                HomeActivityTest.textIn(tips.findViewById(R.id.relativelayout_quick_facts_about_wireless_charging)));
    }

    /**
     * Confirming a matching password and repeat on the sign-up screen sets the backup password;
     * the first-backup facts screen reached afterwards through help and tips then shows the
     * secured-backup wording instead of the plain one.
     */
    @Test
    public void afterTheBackupPasswordIsSetFirstBackupFactsTellOfTheSecuredBackup() throws InterruptedException {
        LocalSignUpActivity signUp = Robolectric.buildActivity(LocalSignUpActivity.class).setup().get();
        signUp.binding.passwordInput.setText("Backup-pass1");
        signUp.binding.rePasswordInput.setText("Backup-pass1");
        signUp.binding.confirmButton.performClick();
        HelpActivity help = HomeActivityTest.tapOpens(HomeActivityTest.openHome(), R.id.navHelp, HelpActivity.class);
        TipsAndTricksActivity tips = HomeActivityTest.tapOpens(help, R.id.relativelayout_tips_and_tricks,
                TipsAndTricksActivity.class);
        FirstBackupFactsActivity facts = HomeActivityTest.tapOpens(tips, R.id.relativelayout_first_backup_facts,
                FirstBackupFactsActivity.class);
        assertEquals(facts.getString(R.string.str_first_secure_backup_facts_details), facts.tvFirstBackupDetails.getText().toString());
    }

    /**
     * The user manual opens the product guide options, whose back-up-my-phone row opens the pager
     * on page 0 with the first entry of back_up_title_array as its title.
     */
    @Test
    public void helpUserManualOpensTheProductGuide() throws InterruptedException {
        HelpActivity help = HomeActivityTest.tapOpens(HomeActivityTest.openHome(), R.id.navHelp, HelpActivity.class);
        ProductGuideOptionActivity options = HomeActivityTest.tapOpens(help, R.id.relativelayout_user_manual,
                ProductGuideOptionActivity.class);
        ProductGuideActivity guide = HomeActivityTest.tapOpens(options, R.id.rlBackUpMyPhone, ProductGuideActivity.class);
        assertEquals(guide.getResources().getStringArray(R.array.back_up_title_array)[0],
                ((TextView) guide.binding.pager.findViewById(R.id.txtTitle)).getText().toString());
        // The right-hand arrow turns to the next page, the left-hand one (shown from then on) back.
        guide.findViewById(R.id.imgNext).performClick();
        assertEquals(1, guide.binding.pager.getCurrentItem());
        guide.findViewById(R.id.imgPrevious).performClick();
        assertEquals(0, guide.binding.pager.getCurrentItem());
    }

    /**
     * The expected version text is built through the same app_version format string, so only the
     * version value itself is spelled out.
     */
    @Test
    public void aboutShowsTheAppVersionAndItsRows() throws InterruptedException {
        AboutActivity about = HomeActivityTest.tapOpens(HomeActivityTest.openHome(), R.id.navAbout, AboutActivity.class);
        assertEquals(about.getString(R.string.app_version, "1.1.35 (538)"), about.tvAppVersion.getText().toString());
        assertEquals("Legal", HomeActivityTest.textIn(about.findViewById(R.id.relativelayout_legal)));
        assertEquals("Send logs", HomeActivityTest.textIn(about.findViewById(R.id.rlSendLogs)));
        assertEquals(about.getString(R.string.str_clear_cache), HomeActivityTest.textIn(about.findViewById(R.id.rlClearCache)));
    }

    /**
     * Both legal rows start EULAActivity, so only the asset URL the page loads tells the two
     * apart; each page is built from the intent its tap left in the started-activity queue.
     */
    @Test
    public void legalRowsShowTheirAssetPages() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        legal.findViewById(R.id.relativelayout_end_user_licensing_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent eula = shadowOf(legal).getNextStartedActivity();
        EULAActivity page = Robolectric.buildActivity(EULAActivity.class, eula).setup().get();
        assertEquals("file:///android_asset/eula.html", shadowOf(page.webView).getLastLoadedUrl());

        legal.findViewById(R.id.relativelayout_open_source_attributions).performClick();
        page = Robolectric.buildActivity(EULAActivity.class, shadowOf(legal).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/ixpand_base_app_licence.txt", shadowOf(page.webView).getLastLoadedUrl());
    }

    /**
     * The log is offered through a chooser intent whose inner intent carries a content URI in
     * EXTRA_STREAM rather than a file path, ending in the same log file name the
     * uncaught-exception test reads from the files directory.
     */
    @Test
    public void sendLogsOffersTheLogFileThroughTheFileProvider() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.rlSendLogs).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        assertTrue(log.toString().endsWith("iXpandBackupLog.txt"));
    }

    /**
     * Each facts page is built from the intent its tap started; the first is also checked to show
     * an action bar, the second only to set up without throwing.
     */
    @Test
    public void tipsOpenTheirFactsPages() {
        TipsAndTricksActivity tips = Robolectric.buildActivity(TipsAndTricksActivity.class).setup().get();
        tips.findViewById(R.id.relativelayout_how_charger_backsup).performClick();
        Intent next = shadowOf(tips).getNextStartedActivity();
        assertEquals(HowChargerBacksUpFactsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(HowChargerBacksUpFactsActivity.class, next).setup().get()
                .getSupportActionBar().isShowing());
        tips.findViewById(R.id.relativelayout_quick_facts_about_wireless_charging).performClick();
        next = shadowOf(tips).getNextStartedActivity();
        assertEquals(WirelessChargingFactsActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(WirelessChargingFactsActivity.class, next).setup();
    }

    /**
     * A contact backup over a simulated charger connection gives App.storageLocation the type and
     * serial that name the thumbnail cache folder; confirming clear cache must delete that folder,
     * hide the progress overlay and toast cache_got_cleared.
     */
    @Test
    public void clearCacheEmptiesTheThumbnailCacheOfTheCharger() throws Exception {
        // A user who has backed up a contact: the backup set the folders the clearing reindexes.
        state.onboardedOnCharger();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts.install();
        PhoneContacts.add(7, "lookup7", "John Doe", "N:Doe;John;;;\r\n");
        assertTrue(state.connect());
        // startCommand(0, 1) delivers the start-backup intent with no flags and start id 1, which
        // a service built by Robolectric does not receive on its own.
        ServiceController<BackupService> backup = Robolectric.buildService(
                BackupService.class, new Intent(Actions.ACTION_START_BACKUP)).create().startCommand(0, 1);
        ContactBackupHandler contacts = App2.instance.getBackupManager().getContactHandler();
        ContactBackupHandlerTest.await(() -> contacts.backupState == BackupState.COMPLETED);
        // The service stops itself once done, and the system then destroys it.
        ContactBackupHandlerTest.await(() -> shadowOf(backup.get()).isStoppedBySelf());
        backup.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder is .thumbnails/<location type name>/<serial> under the thumbnail cache path,
        // given one file so that its removal is visible.
        File cache = new File(ThumbnailFiles.getCacheDirPath(), ".thumbnails/" + App.storageLocation.getType().name()
                + "/" + App.storageLocation.serial);
        cache.mkdirs();
        assertTrue(new File(cache, "1.png").createNewFile());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rlClearCache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is taken as the first fragment the about screen holds once the click
        // has been handled.
        MessageDialog confirm = (MessageDialog) about.getSupportFragmentManager().getFragments().get(0);
        confirm.getDialog().findViewById(R.id.tvOk).performClick();
        // The overlay stays visible while clearing runs; each round advances the looper one second
        // of simulated time and sleeps 100 ms so background threads progress, for at most 200
        // rounds, about 20 seconds of real time.
        for (int i = 0; i < 200 && about.progressOverlay.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(View.GONE, about.progressOverlay.getVisibility());
        assertFalse(cache.exists());
        assertEquals(about.getString(R.string.cache_got_cleared), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A record reported while analytics is off must not reach the receiver stub; after the
     * settings switch turns analytics on, the next record does, so exactly one record, the "on"
     * one, arrives.
     */
    @Test
    public void analyticsRecordsReachTheReceiverOnlyWhileAllowed() throws Exception {
        LogReceiverStub receiver = new LogReceiverStub(0);
        receiver.start();
        try {
            // The app keeps the cloud config's analytics URL; it is this machine's receiver.
            CloudConfigApiClient.ConfigFetchTask.canUsePreferenceConfig();
            AppSettings.getPrefs().edit().putLong("KEY_SERVER_CONFIG_LAST_FETCHED_DATE", System.currentTimeMillis())
                    .putString("KEY_URL_ANALYTICS", receiver.url()).commit();
            AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP,
                    AnalyticsEvents.AnalyticsEvent.TOUR_STARTED, "off");

            // The settings screen's analytics switch allows it.
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // A RecyclerView creates no row views until it is measured and laid out, so it gets a
            // 1080 × 1920 pass before row 4, the analytics switch, is looked up.
            androidx.recyclerview.widget.RecyclerView list = settings.binding.recyclerView;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            View analyticsRow = list.getLayoutManager().findViewByPosition(4);
            ((android.widget.CompoundButton) analyticsRow.findViewById(R.id.swView)).setChecked(true);
            assertTrue(AppSettings.isAnalyticsEnabled());
            AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP,
                    AnalyticsEvents.AnalyticsEvent.TOUR_STARTED, "on");
            // Polls up to 300 times at 100 ms, about 30 seconds, since the record is sent in the
            // background.
            for (int i = 0; i < 300 && receiver.getRecords().isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Exactly one record shows the earlier "off" report had not been delivered by the time
            // the "on" one arrived.
            assertEquals(1, receiver.getRecords().size());
            assertTrue(receiver.getRecords().get(0).contains("\"on\""));
        } finally {
            receiver.stop();
        }
    }

    /**
     * A control file naming a version code one above the installed one, with a forced update, is
     * served from a temp folder; home's launch check must start NewAppUpdateAvailableActivity,
     * whose update button opens the store page for this package.
     */
    @Test
    public void aNewerAppOnTheUpdateServerOpensTheUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        File folder = Files.createTempDirectory("update").toFile();
        int newer = DeviceHelper.getVersionCode(RuntimeEnvironment.getApplication()) + 1;
        // For an installed version code n the file reads
        // {"Android":{"cAppVer":"n+1","force-app-update":true}}, with the version as a string.
        Files.write(new File(folder, "control.json").toPath(), ("{\"Android\":{\"cAppVer\":\"" + newer
                + "\",\"force-app-update\":true}}").getBytes(StandardCharsets.UTF_8));
        UpdateServerStub server = new UpdateServerStub(folder, 0);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        try {
            AppSettings.getPrefs().edit().putString("key_firmware_server", server.url()).commit();
            // The active network is given internet and validated capabilities so a connectivity
            // check sees a working connection before the update request.
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
            state.onboardedOnCharger();
            assertTrue(state.connect());

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            home.activitiesFragment.checkAppUpgradeOnLaunch();
            Intent update = null;
            // Each round idles the looper and drains every started activity, skipping intents with
            // no explicit component, until the update screen appears or 300 rounds (about 30
            // seconds) pass.
            for (int i = 0; i < 300 && update == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent next; update == null && (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null
                            && NewAppUpdateAvailableActivity.class.getName().equals(next.getComponent().getClassName())) {
                        update = next;
                    }
                }
                Thread.sleep(100);
            }
            assertNotNull(update);
            NewAppUpdateAvailableActivity screen = Robolectric.buildActivity(NewAppUpdateAvailableActivity.class, update).setup().get();
            screen.findViewById(R.id.btnUpdate).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + screen.getPackageName(), store.getDataString());
        } finally {
            server.stop();
            new File(folder, "control.json").delete();
            folder.delete();
        }
    }

    /**
     * App.uncaughtHandler writes the crash to the log file and passes the throwable on to
     * App.defaultExceptionHandler, which is swapped for a capturing lambda here and restored in
     * finally.
     */
    @Test
    public void anUncaughtExceptionIsRecordedAndHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler previous = App.defaultExceptionHandler;
        // A one-element array, because a lambda can only capture effectively final locals yet must
        // report the throwable back.
        Throwable[] handedOn = new Throwable[1];
        App.defaultExceptionHandler = (thread, e) -> handedOn[0] = e;
        try {
            IllegalStateException crash = new IllegalStateException("crash");
            App.uncaughtHandler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(crash, handedOn[0]);
            // The stack trace goes to the log file that About's "Send logs" shares.
            File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "iXpandBackupLog.txt");
            String logged = "";
            // The line may not be in the file at once, so the file is re-read every 100 ms for up
            // to 100 rounds, about 10 seconds; a missing file counts as empty.
            for (int i = 0; i < 100 && !logged.contains("Uncaught Exception : java.lang.IllegalStateException: crash"); i++) {
                Thread.sleep(100);
                logged = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
            }
            assertTrue(logged.contains("Uncaught Exception : java.lang.IllegalStateException: crash"));
        } finally {
            App.defaultExceptionHandler = previous;
        }
    }
}
