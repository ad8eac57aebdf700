/*
 * Drives BackupService end to end under Robolectric. Each test starts from a phone with a mounted
 * primary volume, three camera files and their media store rows, onboarded on the charger through
 * the AppState rule. It then starts the service with one action intent and polls the main looper
 * until the outcome shows up in the charger folder, the backup preferences, a static LiveData
 * value or a scheduled job. The setup must run before any start, because the service reads the
 * media rows, the sticky battery broadcast and the internal memory root path set here. Completion
 * is observed through static LiveData fields, so these are reset before each start that waits on
 * them.
 */
package com.valtalix.ixpandcharger.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup2.BackupState;
import app.backup3.FileItemUtils;
import app.callbacks.BatteryUtils;
import app.backup2.BackupType;
import app.backup2.CameraBackupManagerTest;
import app.backup2.ContactBackupHandlerTest;
import app.charger.support.BackupNotifier;
import app.charger.support.BackupTrigger;
import app.charger.support.SelectionHolder;
import app.contacts.provider.ResolverContactsSourceTest.PhoneContacts;
import app.device.Actions;
import app.prefs.AppSettings;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import keystorestub.AndroidKeyStoreStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import testing.AppState;

/** Backing the phone's photos and videos up to the charger, pausing for the battery, restoring. */
@RunWith(RobolectricTestRunner.class)
public class MediaBackupTest {
    /**
     * Holds the shared state: chargerRoot is the folder where copied files are looked for, and
     * onboardedOnCharger and connect are called before a backup or restore runs.
     */
    @Rule
    public final AppState state = new AppState();

    /** The media store, which also opens an item's content by its id. */
    public static class Media extends CameraBackupManagerTest.MediaStore {
        /**
         * Resolves a content URI by taking its last path segment as the _id and reading that row's
         * _data column. For example, image URI 2 opens DCIM/Camera/b.jpg as inserted by addMedia.
         * A URI with no matching row raises FileNotFoundException instead of returning null.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The cursor is closed by try-with-resources on both paths; the descriptor is opened
            // from the file path, so it does not depend on the cursor staying open.
            try (Cursor row = query(uri, new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
    }

    /**
     * Charger-relative folder of this phone's internal-memory backup; the Photos and Videos
     * folders under it mirror the phone's DCIM/Camera layout.
     */
    private static final String BACKUP = "Storage/Robolectric/Internal Memory/";

    private Media store;
    private File camera;

    /**
     * Ids 1 and 2 are images and 3 is a video, so a full backup records 2 as the last photo id and
     * 3 as the last video id. The dates put the photos in March and May 2024.
     */
    @Before
    public void phoneWithTwoPhotosAndAVideo() throws Exception {
        AndroidKeyStoreStandIn.install();
        store = phone();
        camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        addMedia(store, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, "a.jpg", "photo a", "2024-03-10");
        addMedia(store, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2, "b.jpg", "photo b", "2024-05-12");
        addMedia(store, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3, "c.mp4", "video c", "2024-05-20");
        // Runs after the media is added, so every test begins with three items the charger has not
        // seen yet.
        state.onboardedOnCharger();
    }

    /** A charged phone with its media permissions, an empty media store and free space on its primary volume. */
    public static Media phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both the older storage permissions and the newer per-media read permissions are granted,
        // so whichever set the running SDK level checks is held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // A phone's heap class; a copy holds back its reads while the heap is 70% full.
        battery(80);
        // The phone's primary volume (Robolectric's storage manager lists none), with free space.
        FileItemUtils.getInternalMemoryLocation().rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Registers 1000 total, 1000 free and 1000 available blocks for the external storage root,
        // so a free-space check on that path sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // Created here so that addMedia can write straight into the folder.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // Registers the provider under the media authority, so resolver calls on MediaStore URIs
        // reach this instance.
        return Robolectric.buildContentProvider(Media.class).create("media").get();
    }

    /** A camera item on the phone, dated the given day, and its media store row. */
    public static void addMedia(Media store, Uri uri, long id, String name, String content, String date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Sets the file to midnight, in the default zone, on the given day. For example,
        // 2024-03-10 becomes that day's 00:00 local time, and that month is the heading the photos
        // tab shows for the item.
        file.setLastModified(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("_size", file.length());
        // The media store keeps date_modified in seconds, so the millisecond timestamp is divided
        // by 1000.
        row.put("date_modified", file.lastModified() / 1000);
        store.insert(uri, row);
    }

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED, so a later registerReceiver read returns this intent.
     * With scale 100 the level is the percentage (15 reads as 15%), and the temperature of 300 in
     * tenths of a degree is 30 °C.
     */
    private static void battery(int level) {
        Intent status = new Intent(Intent.ACTION_BATTERY_CHANGED);
        status.putExtra(BatteryManager.EXTRA_LEVEL, level);
        status.putExtra(BatteryManager.EXTRA_SCALE, 100);
        status.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(status);
    }

    private static void start(Intent intent) {
        // Builds a new service instance for every call and delivers the intent with start id 1.
        // Anything carried between starts must therefore live in static or application-wide
        // objects.
        Robolectric.buildService(BackupService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the main looper until done holds or 30 s have passed. */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 100 ms give the 30 s bound. Idling the main looper each round runs
        // callbacks and LiveData posts queued by background work.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Checked once more after the loop, so the return is false only if the condition still
        // fails at the timeout.
        return done.getAsBoolean();
    }

    /** Starts a backup with the given action and waits until the service reports it completed. */
    private static boolean backUp(Intent intent) throws InterruptedException {
        // Cleared first, so a true left over from an earlier backup cannot end the wait at once.
        BackupNotifier.completionData.setValue(null);
        start(intent);
        return await(() -> Boolean.TRUE.equals(BackupNotifier.completionData.getValue()));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void backupCopiesNewMediaToTheChargerAndRecordsThem() throws Exception {
        assertTrue(backUp(new Intent(Actions.ACTION_START_MEDIA_BACKUP)));

        File photos = new File(state.chargerRoot, BACKUP + "Photos/DCIM/Camera");
        assertEquals("photo a", read(new File(photos, "a.jpg")));
        assertEquals("photo b", read(new File(photos, "b.jpg")));
        assertEquals("video c", read(new File(state.chargerRoot, BACKUP + "Videos/DCIM/Camera/c.mp4")));
        SharedPreferences prefs = App2.instance.getBackupPreferences().getPreferences();
        // The recorded last ids equal the highest ids addMedia gave each type: photo 2 and video
        // 3.
        assertEquals(2, prefs.getInt("lastBackedUpPhotoID", 0));
        assertEquals(3, prefs.getInt("lastBackedUpVideoID", 0));
        // The count is read on a single-thread executor instead of the test thread. get() blocks
        // until it is known: one row per copied item for the connected storage.
        assertEquals(3, (int) Executors.newSingleThreadExecutor().submit(() -> App2.instance.getCalendarProvider()
                .fileItemDb.database.fileItemDao().getAllByStorage(App.storageLocation.serial).size()).get());
        File mapper = new File(state.chargerRoot, "Storage/.BackupMapper/.ixpand_charger_backup_mapper.txt");
        // Awaited before reading, since the mapper may not have content yet when completion is
        // reported.
        assertTrue(await(() -> mapper.length() > 0));
        assertTrue(read(mapper).contains("Storage/Robolectric/"));

        // Nothing is new since: a second run copies nothing.
        new File(photos, "a.jpg").delete();
        // a.jpg was deleted from the charger just before. It stays absent because this run does
        // not copy the item again.
        assertTrue(backUp(new Intent(Actions.ACTION_START_MEDIA_BACKUP)));
        assertFalse(new File(photos, "a.jpg").exists());

        // The photos tab shows the backed-up items under their own months.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.tabLayout.getTabAt(HomeActivity.TAB_PHOTOS).select();
        // Five entries: the three items plus two month headers, May 2024 for b.jpg and c.mp4 and
        // March 2024 for a.jpg. Entries of type 0 are the headers.
        assertTrue(await(() -> home.photosFragment.photoAdapter != null && home.photosFragment.photoAdapter.getItemCount() == 5));
        assertEquals(List.of("May 2024", "March 2024"), home.photosFragment.photoAdapter.items.stream()
                .filter(e -> e.getType() == 0).map(e -> e.name).collect(Collectors.toList()));
    }

    @Test
    public void backUpNowBacksTheMediaUpAndThenTheContacts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts.install();
        // Contact id 7 with a vCard body holding a name and a mobile number. Its charger file is
        // later found by the 7.vcf suffix.
        PhoneContacts.add(7, "lookup7", "John Doe", "N:Doe;John;;;\r\nTEL;TYPE=CELL:+15550100\r\n");
        start(new Intent(Actions.ACTION_START_MANUAL_BACKUP));
        // Waits on the contacts part only. The video check after it shows the media part of the
        // same manual backup ran too.
        assertTrue(await(() -> ContactBackupHandlerTest.filesEndingWith(state.chargerRoot, "7.vcf").size() == 1));
        assertTrue(new File(state.chargerRoot, BACKUP + "Videos/DCIM/Camera/c.mp4").exists());
    }

    @Test
    public void lowBatteryPausesTheBackupAndAResumeFinishesIt() throws Exception {
        // Set to 15% before starting, so the backup pauses instead of copying.
        battery(15);
        start(new Intent(Actions.ACTION_START_MANUAL_BACKUP));
        assertTrue(await(() -> App2.instance.getBackupManager().getBackupState(BackupType.MEDIA) == BackupState.PAUSED));
        assertTrue(await(() -> BackupService.pauseReasonLiveData.getValue() == Actions.PauseReason.LOW_BATTERY_PAUSE));
        // The battery check that resumes it is scheduled, by the backup's thread right after the pause.
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // get() blocks on WorkManager's future. A checked exception is rethrown as AssertionError
        // so that the lambda fits BooleanSupplier.
        assertTrue(await(() -> {
            try {
                return work.getWorkInfosForUniqueWork("TAG_BATTERY_CHECK_WORK_MANAGER").get().size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));

        // Raised before the resume, so the resumed backup does not pause again.
        battery(90);
        assertTrue(backUp(new Intent(Actions.ACTION_RESUME_BACKUP)));
        assertTrue(new File(state.chargerRoot, BACKUP + "Videos/DCIM/Camera/c.mp4").exists());
    }

    /**
     * A photo backed up on the charger and since removed from the phone with its whole folder;
     * the phone's path.
     */
    private File backedUpAndRemovedFromThePhone() throws Exception {
        // Writes the charger copy under the same relative path a real backup uses, with the same
        // content addMedia gave a.jpg.
        File backedUp = new File(state.chargerRoot, BACKUP + "Photos/DCIM/Camera/a.jpg");
        backedUp.getParentFile().mkdirs();
        Files.write(backedUp.toPath(), "photo a".getBytes(StandardCharsets.UTF_8));
        // Points the backup folder at this phone's folder under Storage, the prefix BACKUP starts
        // with.
        AppSettings.setBackupFolderPath("Storage/Robolectric/");
        // File.delete removes only empty directories, so the files are deleted first. The
        // assertTrue on camera.delete confirms the folder really went away.
        for (File file : camera.listFiles()) {
            file.delete();
        }
        assertTrue(camera.delete());
        // The path a.jpg had on the phone, which no longer exists.
        return new File(camera, "a.jpg");
    }

    @Test
    public void restoreBringsBackAFileRemovedFromThePhone() throws Exception {
        File onPhone = backedUpAndRemovedFromThePhone();
        assertTrue(state.connect());

        // The photos screen hands the picked file over as the restore selection.
        FileEntry2 picked = new FileEntry2(App.storageLocation, "a.jpg", BACKUP + "Photos/DCIM/Camera/a.jpg", true);
        picked.type = FileType.PHOTO;
        picked.size = 7;
        SelectionHolder holder = SelectionHolder.getInstance();
        holder.files = Collections.singletonList(picked);
        // The same incremented token is kept in the holder and sent with the intent, so the
        // service can match the request to the current selection.
        start(new Intent(Actions.ACTION_START_MEDIA_RESTORE).putExtra("sync_token", ++holder.token));

        // The restore is taken as finished once the media scanner is asked to scan the restored
        // path.
        assertTrue(await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(onPhone.getPath())));
        assertEquals("photo a", read(onPhone));
    }

    @Test
    public void aRestoreWhoseSelectionIsGoneEndsWithoutRestoring() throws Exception {
        File onPhone = backedUpAndRemovedFromThePhone();
        assertTrue(state.connect());

        // A restore asked for with a token the selection holder no longer has.
        SelectionHolder holder = SelectionHolder.getInstance();
        // Cleared so that the wait below sees only a value posted by this restore.
        BackupService.restoreLiveData.setValue(null);
        // Sends token + 1 without storing it, which leaves the holder's token one behind, so the
        // two never match.
        start(new Intent(Actions.ACTION_START_MEDIA_RESTORE).putExtra("sync_token", holder.token + 1));

        // FALSE marks a restore that ended without restoring, which differs from the null set
        // above.
        assertTrue(await(() -> Boolean.FALSE.equals(BackupService.restoreLiveData.getValue())));
        assertFalse(onPhone.exists());
    }

    @Test
    public void restoreAllBringsBackWhatThePhoneIsMissing() throws Exception {
        File onPhone = backedUpAndRemovedFromThePhone();
        // Started without state.connect(), unlike the selected restore.
        start(new Intent(Actions.ACTION_RESTORE_ALL));

        assertTrue(await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(onPhone.getPath())));
        assertEquals("photo a", read(onPhone));
    }

    @Test
    public void mediaBackupBelowTheBatteryThresholdWaitsForTheLevel() throws Exception {
        // 20% is below the level the backup waits for, so the service only schedules a
        // battery-level job.
        battery(20);
        // The backup the app starts once the phone is found on the charger.
        BackupTrigger.getInstance().startBackup(RuntimeEnvironment.getApplication());
        // startBackup only asks for the service. The recorded intent is taken from the shadow and
        // run by hand.
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The pending job with the battery level job id must target
        // TriggerWhenBatteryLevelReachedService.
        assertEquals(TriggerWhenBatteryLevelReachedService.class.getName(),
                jobs.getPendingJob(BatteryUtils.BATTERY_LEVEL_JOB_ID).getService().getClassName());
        // Nothing has been copied yet: the backup folder was never created.
        assertFalse(new File(state.chargerRoot, BACKUP).exists());

        battery(80);
        // The same level is sent in the extra as in the sticky broadcast set just before.
        assertTrue(backUp(new Intent(Actions.ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD).putExtra(Actions.EXTRA_BATTERY_LEVEL, 80)));
        assertTrue(new File(state.chargerRoot, BACKUP + "Photos/DCIM/Camera/a.jpg").exists());
    }

    @Test
    public void onConnectingTheHomeScreenCountsTheNewMediaOnItsDashboard() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(await(() -> App.isStorageConnected()));
        // The scan the home screen asks the backup service for once it is connected.
        Intent scan = null;
        // Drains the recorded service intents one by one, skipping those for other services, and
        // idles the main looper while none is queued. It gives up after 300 rounds, leaving scan
        // null.
        for (int i = 0; i < 300 && scan == null; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            } else if (BackupService.class.getName().equals(next.getComponent().getClassName())) {
                scan = next;
            }
        }
        // Run by hand, since Robolectric only records startService calls.
        start(scan);
        View card = home.activitiesFragment.newContentCard;
        // isShown is true only while the card and all of its ancestors are visible.
        assertTrue(await(card::isShown));
        // Expects a count of 3: two photos and one video, none of them backed up yet.
        assertEquals(home.getString(R.string.only_photos_videos_backup, 3),
                ((TextView) card.findViewById(R.id.tvCountStatus)).getText().toString());
    }
}
