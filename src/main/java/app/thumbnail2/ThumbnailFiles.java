package app.thumbnail2;

import android.os.Environment;

import base.App2;
import app.backup.FileEntry2;
import db.BitmapCache;

import java.io.File;

import storage.StorageLocation;

/*
    Manages file I/O for thumbnails
    including cache file location
    file name generation
    directory management
 */


public final class ThumbnailFiles {

    public ThumbnailFiles(){
        BitmapCache bitmapCache = App2.instance.bitmapCacheProvider.get();
    }

    public static String getCacheFileName(FileEntry2 file){
        String regionId = file.path.concat(file.createdTime.serial);
        int hash = 7;
        // The hash is seeded with 7 and multiplied by 31 per character, letting int overflow wrap;
        // a negative hash yields a name such as "-123.png".
        for (int i = 0; i < regionId.length(); i++) {
            hash = hash * 31 + regionId.charAt(i);
        }
        return String.valueOf(hash) + ".png";
    }

    /*
        Return the absolute path to the application specific cache
        directory on the filesystem.
     */
    public static String getCacheDirPath() {
        // External cache is used when media is mounted or storage is built in; otherwise, or when
        // it reports null, internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = App2.instance.getContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                return externalCacheDir.getAbsolutePath();
            }
        }
        return App2.instance.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Path layout: cache dir, ".thumbnails", location type name, serial number, then the hashed
     * file name.
     */
    public static String getThumbnailPath(FileEntry2 file) {
        String cacheDirPath = getCacheDirPath();
        return cacheDirPath + "/"
                + ".thumbnails"
                + "/" + file.createdTime.getType().name()
                + "/" + file.createdTime.serial
                + "/" +  getCacheFileName(file);
    }

    /**
     * Children are deleted before their directory, since a non-empty directory cannot be deleted;
     * a missing file counts as deleted.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                deleteRecursively(c);
        }
        if (!f.exists() || f.delete())
            return true;
        else
            return false;
    }

    /** getThumbnailPath under the name the thumbnail manager uses. */
    public static String getCachedFilePath(FileEntry2 file) {
        return getThumbnailPath(file);
    }

    /**
     * Deletes the cached thumbnails of one storage location (its folder under the cache
     * directory, laid out as in getThumbnailPath); a missing folder counts as cleared.
     */
    public boolean clear(StorageLocation location) {
        return deleteRecursively(new File(getCacheDirPath() + "/" + ".thumbnails"
                + "/" + location.getType().name()
                + "/" + location.serial));
    }
}
