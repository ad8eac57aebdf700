/*
 * Tests the free-up-space flow: backed-up photos still on the phone are listed, selected, and
 * deleted from the phone only. The PhoneStorage shadow gives one primary volume, and the
 * MediaStore provider serves the "media" authority from an in-memory SQLite files table. Setup
 * writes photos p1–p3 of 1000, 2000 and 3000 bytes to DCIM/Camera, each with a media row. It also
 * puts a copy on the charger in the backup layout and adds an index entry. Tests reach the screen
 * through Home's drawer and poll until its list loads. Every screen opened through open() is
 * destroyed in reverse order after the test.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.charger.support.DeviceHelper;
import app.prefs.FileEntry;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;

import indexing.IndexingManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import testing.AppState;

/** Free up space: backed-up photos still on the phone are listed, selected and deleted from the phone only. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FreeUpSpaceActivityTest.PhoneStorage.class)
public class FreeUpSpaceActivityTest {
    @Rule
    public final AppState state = new AppState();

    /** The phone's storage from start on: one primary volume, the external storage directory. */
    @Implements(StorageManager.class)
    public static class PhoneStorage extends ShadowStorageManager {
        @Implementation
        @Override
        public StorageVolume[] getVolumeList() {
            // The volume is rooted at the external storage directory and mounted, matching the
            // state set in setup.
            return new StorageVolume[]{new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                    "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build()};
        }
    }

    /** The phone's media store: its files table, deleted from by the caller's selection. */
    public static class MediaStore extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database that lives only as long as this
         * provider.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }
        /**
         * The uri is ignored, so every query hits the one files table. Grouping and having are not
         * used.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return db.query("files", p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The inserted row's id is not returned; the caller only gets back the uri it passed
            // in.
            db.insert("files", null, values);
            return uri;
        }
        /**
         * Returns the number of rows removed, so deleting one photo's selection lowers mediaRows()
         * by one.
         */
        @Override public int delete(Uri u, String s, String[] a) { return db.delete("files", s, a); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private MediaStore mediaStore;
    private final List<File> phoneFiles = new ArrayList<>();

    @Before
    public void threeBackedUpPhotosOnThePhone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Registered under the "media" authority, so content resolver calls on MediaStore uris
        // reach this provider.
        mediaStore = Robolectric.buildContentProvider(MediaStore.class).create("media").get();
        state.onboardedOnCharger();
        // The connection must succeed, because the screen lists only photos backed up on a
        // connected charger.
        assertTrue(state.connect());
        // Setting this makes the charger paths below begin with the backup root the app uses.
        BackupService.defaultBackupPath = "Storage/Backup";
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 1; i <= 3; i++) {
            String name = "p" + i + ".jpg";
            // Sizes grow with i: p1 is 1000 bytes, p2 2000 and p3 3000. The size ordering and the
            // 5000-byte selection depend on these.
            byte[] bytes = new byte[1000 * i];
            File phone = new File(camera, name);
            Files.write(phone.toPath(), bytes);
            phoneFiles.add(phone);
            ContentValues row = new ContentValues();
            row.put("_data", phone.getPath());
            mediaStore.insert(android.provider.MediaStore.Files.getContentUri("external"), row);
            // Backed up: on the charger in the backup layout, and in the index of the charger's files.
            String chargerPath = "Storage/Backup/Internal Memory/Photos/DCIM/Camera/" + name;
            File onCharger = new File(state.chargerRoot, chargerPath);
            onCharger.getParentFile().mkdirs();
            Files.write(onCharger.toPath(), bytes);
            FileEntry2 item = new FileEntry2(App.storageLocation, name, chargerPath, true);
            item.type = FileType.PHOTO;
            item.size = bytes.length;
            // The index is written off the main thread, as the indexer does.
            Thread insert = new Thread(() -> IndexingManager.insertFileItem(item));
            insert.start();
            insert.join();
        }
    }

    /** Screens opened by a test, closed after it so none of them hears the reset of shared state. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Reverse order destroys the latest screen first, for example the animation before Home.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        // Runs main-looper work due within the next 100 ms, such as posted layout and loading
        // callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get();
    }

    /** Opens the screen from Home's drawer and waits until its list is loaded and laid out. */
    private FreeUpSpaceActivity openFromDrawer() throws InterruptedException {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.navFreeUp).performClick();
        FreeUpSpaceActivity activity = open(FreeUpSpaceActivity.class, shadowOf(home).getNextStartedActivity());
        // Allows up to 100 rounds of 50 ms sleep plus 50 ms of looper time while allMedia is still
        // null. Loading finishes on another thread and reports back through the looper.
        for (int i = 0; i < 100 && activity.fragment.allMedia == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static void tapRow(RecyclerView timeline, int position) {
        // Scrolling first makes the row bound; findViewHolderForAdapterPosition gives null for an
        // unbound position.
        timeline.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        timeline.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Returns the first MessageDialog found, or null; null is how a test asserts that no dialog
     * was shown.
     */
    private static MessageDialog shownDialog(FreeUpSpaceActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageDialog) {
                return (MessageDialog) f;
            }
        }
        return null;
    }

    private int mediaRows() {
        // All-null arguments count every row in the files table.
        Cursor c = mediaStore.query(null, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void confirmedSelectionIsDeletedFromThePhoneOnlyAndHomeShowsTheFreedSize() throws Exception {
        FreeUpSpaceActivity activity = openFromDrawer();
        FreeUpSpaceFragment fragment = activity.fragment;
        // One month header, then the photos largest first.
        assertEquals(4, fragment.items.size());
        tapRow(fragment.rvFreeUpSpaceTimeline, 1);
        tapRow(fragment.rvFreeUpSpaceTimeline, 2);
        assertEquals(5000L, fragment.getSelectedSize());

        activity.binding.rlFreeUpSpace.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog(activity).getDialog().findViewById(R.id.tvOk).performClick();
        Intent next = null;
        // Cleanup runs off the main thread, so the test polls up to 100 times until the next
        // screen has been started.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Index 2 is p3 and index 1 is p2, the two selected photos. Only p1 and its media row are
        // left.
        assertFalse(phoneFiles.get(2).exists());
        assertFalse(phoneFiles.get(1).exists());
        assertTrue(phoneFiles.get(0).exists());
        assertEquals(1, mediaRows());
        // The charger copies of the deleted photos must remain, since only the phone side is
        // freed.
        assertTrue(new File(state.chargerRoot, "Storage/Backup/Internal Memory/Photos/DCIM/Camera/p3.jpg").exists());
        assertTrue(new File(state.chargerRoot, "Storage/Backup/Internal Memory/Photos/DCIM/Camera/p2.jpg").exists());

        // The animation ends and leads to Home with the freed size.
        FreeUpSpaceAnimationActivity animation = open(FreeUpSpaceAnimationActivity.class, next);
        // The video's completion listener is called directly with no player, as if the animation
        // had ended.
        shadowOf(animation.videoAnimView).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeActivity home = open(HomeActivity.class, shadowOf(animation).getNextStartedActivity());
        // The expected text is built with the same formatter, so it matches the app's own unit
        // rendering.
        String freed = DeviceHelper.formatFileSize(5000L);
        ActivitiesFragment activities = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivitiesFragment) {
                activities = (ActivitiesFragment) f;
            }
        }
        assertEquals(home.getString(R.string.str_free_up_space_available, freed),
                ((TextView) activities.freeUpSpaceCard.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void withNothingSelectedConfirmingDoesNothing() throws Exception {
        FreeUpSpaceActivity activity = openFromDrawer();
        // With nothing selected, tapping the button shows no confirmation dialog.
        activity.binding.rlFreeUpSpace.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog(activity));
        // The positive click is invoked directly to show that confirming an empty selection starts
        // no cleanupTask.
        new FreeUpSpaceDialogListener(activity).onPositiveClick();
        assertNull(activity.cleanupTask);
        assertEquals(3, mediaRows());
        assertTrue(phoneFiles.get(0).exists() && phoneFiles.get(1).exists() && phoneFiles.get(2).exists());
    }

    @Test
    public void sortAndFilterSheetsReorderAndNarrowTheList() throws Exception {
        FreeUpSpaceActivity activity = openFromDrawer();
        FreeUpSpaceFragment fragment = activity.fragment;
        fragment.getView().findViewById(R.id.btnSort).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Sorting smallest first puts p1 (1000) at row 1 and p3 (3000) at row 3, after the header.
        sheet(fragment).getView().findViewById(R.id.tvSmallest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1000L, ((FileEntry) fragment.items.get(1)).file.size);
        assertEquals(3000L, ((FileEntry) fragment.items.get(3)).file.size);

        fragment.getView().findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // All three entries are PHOTO, so the videos filter empties the list and shows the empty
        // layout.
        sheet(fragment).getView().findViewById(R.id.tvVideos).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(fragment.items.isEmpty());
        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
    }

    /**
     * The sheet opened last is taken as the last child fragment.
     */
    private static Fragment sheet(FreeUpSpaceFragment fragment) {
        List<Fragment> shown = fragment.getChildFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }
}
