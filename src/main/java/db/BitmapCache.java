/*
 * Keeps the AppDatabase reference and offers two static helpers for file-index rows. evict deletes
 * an entry's thumbnail file, and toFileItem copies an entry's fields into a new FileItem. Neither
 * helper uses the database field.
 */
package db;

import android.text.TextUtils;

import com.valtalix.everest.database.AppDatabase;

import java.io.File;

import app.backup.FileEntry2;
import app.thumbnail2.ThumbnailFiles;
import callbacks.OS3StorageLocation;
import base.App2;

/**
 * Holds the app's database for the file index, and converts a file entry to its stored row.
 * The component provides it as DatabaseRepository, which is this class under its other name.
 */
public class BitmapCache {
    public final AppDatabase database;

    public BitmapCache(AppDatabase database) {
        this.database = database;
    }

    /**
     * Removes the cached thumbnail of an entry whose row is being deleted.
     */
    public static void evict(FileEntry2 fileItem) {
        // The boolean result of delete is ignored, so a missing thumbnail file is not an error.
        new File(ThumbnailFiles.getThumbnailPath(fileItem)).delete();
    }

    /**
     * Maps an entry to its row. The serial is chosen as the readers in FileItemRepository choose
     * it: OS3 locations use the connected device serial when one is set.
     */
    public static FileItem toFileItem(FileEntry2 fileItem) {
        String serial = App2.component.backupPreferences().bleDeviceSerial;
        // Example: an OS3 entry with a non-empty stored BLE serial takes that serial. Any other
        // location, or a null or empty stored serial, falls back to the location's own serial.
        if (!(fileItem.createdTime instanceof OS3StorageLocation) || TextUtils.isEmpty(serial)) {
            serial = fileItem.createdTime.serial;
        }
        FileItem entity = new FileItem(fileItem.name, fileItem.path, fileItem.isLocal, serial);
        // Some fields change names on the way: title becomes uniqueId, lastModified becomes
        // createdDate, isSelected becomes isSecured and offset becomes duration.
        entity.uniqueId = fileItem.title;
        entity.createdDate = fileItem.lastModified;
        // Stores the enum constant's name, so renaming a constant stops it from matching rows
        // already stored.
        entity.fileType = fileItem.type.name();
        entity.length = fileItem.size;
        entity.modifiedDate = fileItem.modifiedTime;
        entity.ext = fileItem.mimeType;
        entity.isSecured = fileItem.isSelected;
        entity.duration = fileItem.offset;
        return entity;
    }
}
