/*
 * scanFolder runs one media-store query per enabled type through collect, which adds pairs of a
 * media item and its backup folder to one shared list and returns how many rows matched. The last
 * backed-up ids in preferences set where each query starts, so only items added after them are
 * seen. The update methods pass restored paths to the media scanner.
 */
package app.mediabackup;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup2.MediaType2;
import app.backup3.FileItemUtils;
import app.records.PairRecord;
import com.valtalix.ixpandcharger.App;
import remote.files.MediaStoreUpdater;
import storage.StorageLocation;

/**
 * Finds the photos and videos in the media store that were added after the last backed-up ones
 * and pairs each with its backup folder on the charger; puts restored files back into the media
 * store.
 */
public final class MediaStoreBackup implements MediaStoreUpdater {
    public final Context context;
    public final BackupPreferences preferences;

    public MediaStoreBackup(Context context, BackupPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Scans the media store for items under folder whose id is above the last backed-up id of
     * their type. The number found is stored as totalItemsToBeBackedUp; at most maxCount pairs go
     * to the callback (all when maxCount is not above 0). A null callback only counts.
     */
    @Override
    public void scanFolder(FileEntry2 folder, IUpdateCallback callback, int maxCount) throws Exception {
        ArrayList<PairRecord> items = new ArrayList<>();
        // A null set scans both photos and videos.
        EnumSet<MediaType2> types = preferences.mediaTypes;
        int total = 0;
        if (types == null || types.contains(MediaType2.IMAGES)) {
            total += collect(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, preferences.lastBackedUpPhotoId, FileType.PHOTO, folder, items, maxCount);
        }
        if (types == null || types.contains(MediaType2.VIDEO)) {
            total += collect(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, preferences.lastBackedUpVideoId, FileType.VIDEO, folder, items, maxCount);
        }
        // The total counts every matching row, including rows past maxCount that got no pair, so
        // it can be larger than the list.
        preferences.totalItemsToBeBackedUp = total;
        if (callback != null) {
            callback.onItemsCollectCompleted(items);
        }
    }

    /**
     * Rows come in ascending id order, and maxCount caps the shared list, not each type: with
     * maxCount 50, 80 new photos and 10 new videos, the total is 90 and the list holds the 50
     * oldest photos.
     */
    private int collect(Uri uri, int lastId, FileType fileType, FileEntry2 folder, ArrayList<PairRecord> items, int maxCount) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
        // The trailing separator keeps the LIKE prefix inside the folder: a root of "/x/DCIM"
        // becomes "/x/DCIM/%", which does not match "/x/DCIM2/a.jpg".
        String rootPath = folder.path.endsWith(File.separator) ? folder.path : folder.path + File.separator;
        int count = 0;
        try (Cursor cursor = context.getContentResolver().query(uri, projection,
                MediaStore.MediaColumns._ID + " > ? AND " + MediaStore.MediaColumns.DATA + " LIKE ?",
                new String[]{String.valueOf(lastId), rootPath + "%"}, MediaStore.MediaColumns._ID + " ASC")) {
            // A null cursor counts as no matches and adds nothing.
            if (cursor == null) {
                return 0;
            }
            StorageLocation source = folder.storageLocation;
            StorageLocation destination = App.storageLocation;
            // One backup folder per call, chosen by the source's storage type and the file type; a
            // null source passes a null storage type.
            String destinationPath = FileItemUtils.getBackupFolderPath(source != null ? source.getStorageType() : null, fileType);
            while (cursor.moveToNext()) {
                count++;
                // count grows before this check, so rows past the cap are still counted but not
                // paired.
                if (maxCount > 0 && items.size() >= maxCount) {
                    continue;
                }
                String path = cursor.getString(1);
                // Without a display name, the last segment of the stored path is used.
                String name = cursor.getString(2) != null ? cursor.getString(2) : new File(path).getName();
                FileEntry2 file = new FileEntry2(source, name, path, true);
                // The media id: the read opens the item through it and the backup records it.
                file.title = String.valueOf(cursor.getLong(0));
                file.type = fileType;
                file.size = cursor.getLong(3);
                // The media store gives seconds; multiplying by 1000 gives the milliseconds both
                // fields hold.
                file.lastModified = file.modifiedTime = cursor.getLong(4) * 1000L;
                // The backup keeps the item's folder below the scanned root under the media folder
                // (".../Photos/DCIM/Camera"), the layout restore maps back to the phone.
                String below = new File(path).getParent().substring(rootPath.length() - 1);
                String targetPath = destinationPath + (below.isEmpty() || below.equals(File.separator) ? "" : below);
                FileEntry2 target = new FileEntry2(destination, new File(targetPath).getName(), targetPath, false);
                target.type = FileType.FOLDER;
                items.add(new PairRecord(file, target));
            }
        }
        return count;
    }

    @Override
    public boolean updateImage(String name, String path) {
        // The name is not used; images, videos and audio all go through the same scan.
        return scanFile(path);
    }

    @Override
    public boolean updateVideo(String name, String path) {
        return scanFile(path);
    }

    @Override
    public boolean updateAudio(String path) {
        return scanFile(path);
    }

    /** Has the media scanner add a restored file to the media store. */
    private boolean scanFile(String path) {
        // If no file exists at the path, this returns false without asking for a scan.
        if (!new File(path).exists()) {
            return false;
        }
        // scanFile returns at once and the scan runs later, so true means the scan was requested.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        return true;
    }
}
