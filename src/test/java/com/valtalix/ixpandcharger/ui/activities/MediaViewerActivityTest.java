/*
 * Tests the full-screen media viewer as reached from the timeline. Each test seeds backed-up media
 * on a simulated charger through PhotosFragmentTest, opens the Photos tab and taps the first item.
 * The viewer is then rebuilt from the intent that tap recorded. The tests cover showing a photo,
 * streaming a video through the app's local HTTP server with a byte range, deleting through the
 * options dialog, and handing a restore to the backup service. Dialogs and preview pages are found
 * by scanning the viewer's fragment manager.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.charger.support.SelectionHolder;
import app.device.Actions;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragmentTest;
import com.valtalix.ixpandcharger.ui.fragments.VideoPreviewFragmentWithSuraceView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class MediaViewerActivityTest {
    @Rule
    public final AppState state = new AppState();

    /** Opens the viewer as a tap on the timeline's first item does. */
    private MediaViewerActivity openFirstItem(HomeActivity home) throws Exception {
        PhotosFragment fragment = home.photosFragment;
        // Clicks the row at adapter position 1 of the timeline.
        PhotosFragmentTest.rowView(fragment, 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaViewerActivity.class.getName(), intent.getComponent().getClassName());
        MediaViewerActivity viewer = Robolectric.buildActivity(MediaViewerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /**
     * Returns the first image or video preview fragment the manager holds, or null when neither is
     * attached.
     */
    private static Fragment currentPage(MediaViewerActivity viewer) {
        return viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImagePreviewFragment || f instanceof VideoPreviewFragmentWithSuraceView)
                .findFirst().orElse(null);
    }

    /**
     * Keeps only dialog fragments whose dialog exists and is showing. reduce((a, b) -> b) then
     * keeps the last one in the manager's list, so when a confirmation opens over the options
     * dialog, the confirmation is returned. Returns null when nothing is showing.
     */
    private static DialogFragment shownDialog(MediaViewerActivity viewer) {
        return (DialogFragment) viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing())
                .reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void openingAPhotoShowsItFullScreen() throws Exception {
        PhotosFragmentTest.Media media = PhotosFragmentTest.onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        HomeActivity home = media.openPhotosTab();

        MediaViewerActivity viewer = openFirstItem(home);
        ImagePreviewFragment page = (ImagePreviewFragment) currentPage(viewer);
        ImageView image = page.getView().findViewById(R.id.img_file);
        // The image loads asynchronously, so the test waits for a drawable before reading its
        // size.
        PhotosFragmentTest.await(() -> image.getDrawable() != null);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertEquals("a.jpg", viewer.file.name);
    }

    @Test
    public void aVideoIsStreamedFromTheChargerThroughTheAppsServer() throws Exception {
        PhotosFragmentTest.Media media = PhotosFragmentTest.onCharger(state);
        File video = media.backedUp("Videos", "clip.mp4", "2024-05-02");
        HomeActivity home = media.openPhotosTab();

        MediaViewerActivity viewer = openFirstItem(home);
        VideoPreviewFragmentWithSuraceView page = (VideoPreviewFragmentWithSuraceView) currentPage(viewer);
        // The player is pointed at a localhost URI, so playback goes through the app's own server
        // rather than reading the charger file directly.
        assertEquals("localhost", page.videoUri.getHost());
        assertNotNull(page.player);
        // What the player asks the app's server for: a byte range, read from the charger.
        FutureTask<byte[]> fetch = new FutureTask<>(() -> {
            HttpURLConnection request = (HttpURLConnection) new URL(page.videoUri.toString()).openConnection();
            // HTTP ranges are inclusive: "bytes=2-9" asks for the 8 bytes at offsets 2 through 9.
            // A 206 Partial Content answer carries exactly those bytes.
            request.setRequestProperty("Range", "bytes=2-9");
            assertEquals(206, request.getResponseCode());
            try (InputStream in = request.getInputStream()) {
                return in.readAllBytes();
            }
        });
        new Thread(fetch).start();
        PhotosFragmentTest.await(fetch::isDone);
        // copyOfRange takes an exclusive end, so (2, 10) yields the same 8 bytes as the inclusive
        // request range 2-9.
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(video.toPath()), 2, 10), fetch.get());
    }

    @Test
    public void deleteRemovesTheItemFromTheChargerAndTheList() throws Exception {
        PhotosFragmentTest.Media media = PhotosFragmentTest.onCharger(state);
        File first = media.backedUp("Photos", "new.jpg", "2024-05-02");
        media.backedUp("Photos", "old.jpg", "2024-04-02");
        HomeActivity home = media.openPhotosTab();
        MediaViewerActivity viewer = openFirstItem(home);

        viewer.btnOptions.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The options dialog is showing here, so shownDialog returns it and tvDelete is its delete
        // entry.
        shownDialog(viewer).getDialog().findViewById(R.id.tvDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete click a confirmation dialog is showing as well. shownDialog picks the
        // last showing one, so tvOk confirms the deletion rather than touching the options dialog.
        shownDialog(viewer).getDialog().findViewById(R.id.tvOk).performClick();
        // The viewer started with two items; the deletion is complete once one remains.
        PhotosFragmentTest.await(() -> viewer.mediaItems.size() == 1);

        assertFalse(first.exists());
        // The viewer moves on to the remaining item after the shown one is deleted.
        assertEquals("old.jpg", viewer.file.name);
        // The timeline reloads on the deletion broadcast.
        PhotosFragment fragment = home.photosFragment;
        PhotosFragmentTest.await(() -> fragment.photoAdapter.getItemCount() == 2);
        assertEquals(2, fragment.photoAdapter.getItemCount());
    }

    @Test
    public void restoreOfAnItemNotOnThePhoneAsksTheBackupService() throws Exception {
        PhotosFragmentTest.Media media = PhotosFragmentTest.onCharger(state);
        media.backedUp("Photos", "a.jpg", "2024-05-02");
        HomeActivity home = media.openPhotosTab();
        MediaViewerActivity viewer = openFirstItem(home);

        viewer.btnOptions.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo exists only on the charger, so the restore entry must be enabled before it is
        // clicked.
        View restore = shownDialog(viewer).getDialog().findViewById(R.id.tvAlready);
        assertTrue(restore.isEnabled());
        restore.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(viewer).getNextStartedService();
        assertEquals(BackupService.class.getName(), service.getComponent().getClassName());
        assertEquals(Actions.ACTION_START_MEDIA_RESTORE, service.getAction());
        SelectionHolder holder = SelectionHolder.getInstance();
        // The service receives only the SelectionHolder token in the intent. The file list travels
        // through the singleton holder, so the token and the first selected name are checked
        // there.
        assertEquals(holder.token, service.getIntExtra("sync_token", -1));
        assertEquals("a.jpg", holder.files.get(0).name);
        // The viewer shows its restore progress panel once the service has been started.
        assertEquals(View.VISIBLE, viewer.clRestoreProgress.getVisibility());
    }
}
