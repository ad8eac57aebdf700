/*
 * Tests the home screen's photos tab against media files placed in the charger's backup folder.
 * Media writes dated JPEG files under that folder; openPhotosTab then connects, runs dirty
 * indexing to its end and opens the tab, waiting until the timeline adapter has rows. The tests
 * read those rows, click them and check month grouping, the Videos filter, the empty state,
 * restore of a selection, the refusal to preview without a charger and the thumbnail cache. The
 * helpers onCharger, await and rowView are public and static; await pumps the main looper with
 * real sleeps so indexing and thumbnail threads can finish.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.backup.OperationStatus;
import app.charger.support.SelectionHolder;
import app.device.Actions;
import app.prefs.AppSettings;
import app.prefs.BackupEntry;
import app.prefs.FileEntry;

import chargerstub.ChargerGattStub;

import base.App2;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.PhotoTimelineAdapter;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.SettingsScreensTest;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;

import indexing.IndexListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import storage.ConnectionState;
import storage.StorageLocation;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    @Rule
    public final AppState state = new AppState();

    /** Media in the charger stand-in's backup folder, and the home screen showing them. */
    public static final class Media {
        /**
         * The rule's state: chargerRoot holds the backup files and connect links the app to them.
         */
        final AppState state;

        Media(AppState state) {
            this.state = state;
        }

        /** Puts a small image under the phone's backup folder's Photos or Videos, dated as given. */
        public File backedUp(String folder, String name, String date) throws Exception {
            // The path is chargerRoot plus Storage/Phone/Internal Memory/ plus the folder, under
            // the Storage/Phone/ backup path openPhotosTab sets; mkdirs creates any missing
            // folders.
            File file = new File(state.chargerRoot, "Storage/Phone/Internal Memory/" + folder + "/" + name);
            file.getParentFile().mkdirs();
            // Every file, whatever its extension, holds the same 40 by 30 JPEG image.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            // Local midnight of the date becomes the modified time the timeline groups by; for
            // example 2024-05-02 lands under May 2024.
            file.setLastModified(LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            return file;
        }

        /**
         * Connects, indexes the backup folders as the app does once they are marked dirty, and
         * opens the home screen's photos tab once its timeline is loaded.
         */
        public HomeActivity openPhotosTab() throws Exception {
            // The phone backs up into Storage/Phone/ on the charger.
            AppSettings.setBackupFolderPath("Storage/Phone/");
            // Images and video both map to Storage/Phone/ in the JSON stored under
            // mediaBackupPaths.
            App.instance.getSharedPreferences("EverestPreferences", 0).edit()
                    .putString("mediaBackupPaths", "{\"IMAGES\":\"Storage/Phone/\",\"VIDEO\":\"Storage/Phone/\"}").commit();
            assertTrue(state.connect());
            BackupService.defaultBackupPath = BackupService.getBackupMainFolderPath();
            // The latch drops on completion or on error, so the wait ends either way; an indexing
            // error only shows later as missing rows.
            CountDownLatch indexed = new CountDownLatch(1);
            App2.instance.getIndexer().startDirtyIndexing(App.storageLocation, new IndexListener() {
                public void onError(OperationStatus status, StorageLocation location) { indexed.countDown(); }
                public void onComplete(StorageLocation location) { indexed.countDown(); }
                public void onProgress(int count) { }
            });
            await(() -> indexed.getCount() == 0);

            // Mounted storage and the media permissions are set before the activity is built, so
            // the tab's checks pass on its first load.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            activity.binding.tabLayout.getTabAt(HomeActivity.TAB_PHOTOS).select();
            PhotosFragment fragment = activity.photosFragment;
            // Thumbnails and rows load off the main thread, so the tab is returned only once the
            // adapter has rows or 30 s have passed.
            await(() -> fragment.photoAdapter != null && fragment.photoAdapter.getItemCount() > 0);
            return activity;
        }
    }

    public static Media onCharger(AppState state) throws Exception {
        // Marks the app onboarded before any file is placed.
        state.onboardedOnCharger();
        return new Media(state);
    }

    /** Runs the main looper until the condition holds or 30 s have passed. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 300 passes with 100 ms sleeps make the 30 s; if the condition never holds the method
        // still returns, leaving the caller's assertion to fail. The final idle runs whatever the
        // last pass posted.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The timeline's row at the position, laid out on a phone-sized screen. */
    public static View rowView(PhotosFragment fragment, int position) {
        // Without measure and layout the list has no view holders; the exact 1080 by 1920 size
        // binds the rows that fit, and a position outside them gives a null holder, so this
        // throws.
        RecyclerView list = fragment.rvPhotoTimeline;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(PhotosFragment fragment) {
        List<String> rows = new ArrayList<>();
        for (BackupEntry entry : fragment.photoAdapter.items) {
            // Type 0 entries are month headers, shown with a # prefix; all others are cast to
            // FileEntry and shown by file name.
            rows.add(entry.getType() == 0 ? "# " + entry.name : ((FileEntry) entry).file.name);
        }
        return rows;
    }

    @Test
    public void backedUpMediaShowGroupedByMonthWithThumbnails() throws Exception {
        Media media = onCharger(state);
        media.backedUp("Photos", "march.jpg", "2024-03-10");
        media.backedUp("Photos", "may1.jpg", "2024-05-02");
        media.backedUp("Videos", "may2.mp4", "2024-05-20");
        HomeActivity activity = media.openPhotosTab();

        PhotosFragment fragment = activity.photosFragment;
        // Newest month first and newest file first within it: may2.mp4 from May 20 above may1.jpg
        // from May 2.
        assertEquals(List.of("# May 2024", "may2.mp4", "may1.jpg", "# March 2024", "march.jpg"), rows(fragment));
        // Position 2 is may1.jpg; its thumbnail loads off the main thread, hence the wait for it
        // to show.
        ImageView thumbnail = rowView(fragment, 2).findViewById(R.id.imgFile);
        await(() -> thumbnail.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(thumbnail.getDrawable());

        // The month list: one row per month, a tap scrolls to that month's header.
        activity.onTimelineClick();
        RecyclerView months = activity.binding.listView;
        assertEquals(2, months.getAdapter().getItemCount());
    }

    /** Opens the filter sheet from the photos tab and picks Videos. */
    private static void chooseVideos(HomeActivity activity) {
        // Idling runs the show transaction so the sheet can be found by its fragment tag.
        activity.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotosFilterDialogFragment sheet = (PhotosFilterDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("photo_dialog_fragment");
        sheet.getDialog().findViewById(R.id.tvVideos).performClick();
    }

    @Test
    public void theVideosFilterLeavesOnlyVideos() throws Exception {
        Media media = onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        media.backedUp("Videos", "b.mp4", "2024-05-03");
        media.backedUp("Videos", "c.mp4", "2024-04-03");
        HomeActivity activity = media.openPhotosTab();
        // The first adapter is kept to check later that the reload replaced it.
        PhotoTimelineAdapter all = activity.photosFragment.photoAdapter;

        chooseVideos(activity);
        PhotosFragment fragment = activity.photosFragment;
        // Two headers and two videos: April's c.mp4 keeps its own month header.
        await(() -> fragment.photoAdapter.getItemCount() == 4);

        assertEquals(List.of("# May 2024", "b.mp4", "# April 2024", "c.mp4"), rows(fragment));
        assertEquals(activity.getString(R.string.str_videos), activity.tvFilter.getText().toString());
        // The reload's adapter replaced the first one, whose thumbnail threads are let go.
        assertTrue(all.executor.isShutdown());
    }

    @Test
    public void aFilterMatchingNothingShowsTheEmptyStateWithoutTheFormerRows() throws Exception {
        Media media = onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        HomeActivity activity = media.openPhotosTab();

        chooseVideos(activity);
        PhotosFragment fragment = activity.photosFragment;
        // Waits until both the empty layout shows and the old rows are gone, as either may come
        // first.
        await(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE && fragment.rvPhotoTimeline.getAdapter().getItemCount() == 0);

        assertEquals(View.VISIBLE, fragment.emptyLayout.getVisibility());
        assertEquals(0, fragment.rvPhotoTimeline.getAdapter().getItemCount());
    }

    @Test
    public void itemsPickedInSelectionModeAreHandedToTheBackupServiceToRestore() throws Exception {
        Media media = onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        media.backedUp("Photos", "b.jpg", "2024-05-01");
        media.backedUp("Photos", "c.jpg", "2024-04-01");
        HomeActivity activity = media.openPhotosTab();
        PhotosFragment fragment = activity.photosFragment;
        // Connected over Wi-Fi and Bluetooth, as a restore needs it.
        SettingsScreensTest.bleLinkTo(new ChargerGattStub(1, 7));
        assertTrue(App.isBluetoothDeviceVisible());

        // A long press opens the selection mode; taps then pick items.
        rowView(fragment, 1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        rowView(fragment, 1).performClick();
        rowView(fragment, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The action mode title is the count of picked items.
        assertEquals("2", activity.actionMode.getTitle().toString());
        activity.btnRestore.performClick();

        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(BackupService.class.getName(), service.getComponent().getClassName());
        assertEquals(Actions.ACTION_START_MEDIA_RESTORE, service.getAction());
        // The picked files travel in the SelectionHolder singleton, not the intent; the intent's
        // sync_token must equal the holder's token.
        SelectionHolder holder = SelectionHolder.getInstance();
        assertEquals(holder.token, service.getIntExtra("sync_token", -1));
        List<String> names = new ArrayList<>();
        holder.files.forEach(f -> names.add(f.name));
        assertEquals(List.of("a.jpg", "c.jpg"), names);
    }

    @Test
    public void withoutTheChargerATapExplainsThatNoPreviewIsAvailable() throws Exception {
        Media media = onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        HomeActivity activity = media.openPhotosTab();
        // Marked disconnected after loading, so the rows stay on screen while a tap finds no
        // charger.
        App.storageLocation.state = ConnectionState.DISCONNECTED;

        rowView(activity.photosFragment, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No viewer is started; the explanation comes in a MessageDialog found among the
        // activity's fragments.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MessageDialog).findFirst().orElse(null);
        assertEquals(activity.getString(R.string.preview_not_available), dialog.title);
    }

    @Test
    public void aShownThumbnailIsServedFromTheCacheAfterwards() throws Exception {
        Media media = onCharger(state);
        File photo = media.backedUp("Photos", "a.jpg", "2024-05-02");
        HomeActivity first = media.openPhotosTab();
        ImageView shown = rowView(first.photosFragment, 1).findViewById(R.id.imgFile);
        // Waiting for the thumbnail to show ensures it was loaded, and so could be cached, before
        // the file is deleted.
        await(() -> shown.getVisibility() == View.VISIBLE);

        // The charger can no longer give the file, yet the next timeline still shows its thumbnail.
        assertTrue(photo.delete());
        // A second HomeActivity loads the timeline again; its row 1 thumbnail can only come from
        // the cache, since the file is gone.
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        second.binding.tabLayout.getTabAt(HomeActivity.TAB_PHOTOS).select();
        await(() -> second.photosFragment.photoAdapter != null);
        ImageView cached = rowView(second.photosFragment, 1).findViewById(R.id.imgFile);
        await(() -> cached.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cached.getVisibility());
        assertNotNull(cached.getDrawable());
    }
}
