/*
 * Fills a fake media store with four rows, stores the last backed-up photo id, fires the prepare
 * action on the backup service and reads the scan result it publishes. The static app settings and
 * LiveData it touches are reset afterwards, so later tests start from the uninitialised state.
 */
package app.backup2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.services.BackupService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The prepare action scans the phone's media store for photos and videos not yet backed up. */
@RunWith(RobolectricTestRunner.class)
public class CameraBackupManagerTest {
    /** The phone's media store: one table per media kind, queried with the caller's selection. */
    public static class MediaStore extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // In-memory database with the same columns in both tables; only _id and _data get
            // values here.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, date_modified INTEGER)");
            }
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Media URIs carry the volume at segment 0 and the media kind at segment 1, which is
            // images or video here and matches the table names.
            return db.query(uri.getPathSegments().get(1), p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI without a row id; addMedia ignores the result.
            db.insert(uri.getPathSegments().get(1), null, values);
            return uri;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void tearDown() {
        // The scan result is static, so it is cleared; otherwise the next test's wait loop would
        // see this test's value.
        BackupService.scanResultLiveData.setValue(null);
        // These settings are static fields that outlive the test; they go back to NOT_INITIALIZED.
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        WorkManagerImpl.setDelegate(null);
    }

    private static void addMedia(MediaStore store, Uri uri, long id, String path) {
        ContentValues row = new ContentValues();
        row.put("_id", id);
        row.put("_data", path);
        store.insert(uri, row);
    }

    @Test
    public void prepareActionCountsOnlyMediaAddedSinceTheLastBackup() throws Exception {
        // Reports external storage as mounted before the scan reads paths under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Grants the older storage permissions and, by name, the per-type media permissions of
        // newer API levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        // Registered under the media authority, so the app's media store queries reach this
        // provider.
        MediaStore store = Robolectric.buildContentProvider(MediaStore.class).create("media").get();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The rows set up four cases: id 4 equals the stored last id, 5 is newer, 6 is newer but
        // outside the external storage root, and the video's id 2 is below 4.
        addMedia(store, images, 4, root + "/DCIM/Camera/old.jpg");
        addMedia(store, images, 5, root + "/DCIM/Camera/new.jpg");
        addMedia(store, images, 6, "/mnt/other/elsewhere.jpg");
        addMedia(store, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, root + "/DCIM/Camera/new.mp4");
        // commit() writes synchronously, so the stored id is in place before the service starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("EverestPreferences", 0).edit()
                .putInt("lastBackedUpPhotoID", 4).commit();

        Robolectric.buildService(BackupService.class,
                new Intent("com.valtalix.ixpand.action.prepare_media_and_contacts")).create().startCommand(0, 1);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so values posted
        // to the LiveData are delivered.
        for (int i = 0; i < 100 && BackupService.scanResultLiveData.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no result arrived within the loop, this throws NullPointerException rather than
        // failing the assertion; the test expects two of the four rows.
        assertEquals(2, BackupService.scanResultLiveData.getValue().byteCount);
    }
}
