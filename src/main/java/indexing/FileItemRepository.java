/*
 * Stores and reads indexed file records for one storage location, keyed by a serial number, in the
 * app database's file item table. The serial is chosen the same way on clear and on read: for an
 * OS3StorageLocation, the BLE device serial from the app's backup preferences is used when it is
 * non-empty; otherwise the location's own serial is used. Reads turn each stored FileItem back
 * into a FileEntry2 tied to the caller's location. MediaCentricGetFilesTask runs that read off the
 * main thread and hands the list to a ProgressListener.
 */
package indexing;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valtalix.everest.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.callback2.ProgressListener;
import callbacks.OS3StorageLocation;
import base.App2;
import db.BitmapCache;
import db.FileItem;
import logging.Logger;
import storage.StorageLocation;

public final class FileItemRepository {


    /**
     * The database holder is taken from the app component once, when the repository is built, and
     * shared by every method here.
     */
    public final BitmapCache fileItemDb = App2.appComponent.databaseProvider.get();

    public void clearFileItems(StorageLocation storageLocation) {
        Logger.instance.debug("clearFileItems", new Object[0]);
        BitmapCache fileItemDb = this.fileItemDb;
        // getClass() is called only for its side effect: a null database holder fails here with a
        // NullPointerException before any work is done.
        fileItemDb.getClass();
        // Both the location and its location type must be non-null; otherwise nothing is deleted
        // and only an error is logged.
        if (storageLocation != null && storageLocation.getLocationType() != null) {
            String serial = App2.appComponent.getFileReader().bleDeviceSerial;
            // Example: an OS3StorageLocation with a stored BLE serial "A1" clears rows under "A1";
            // any other location type, or an empty BLE serial, clears rows under
            // storageLocation.serial.
            if (!(storageLocation instanceof OS3StorageLocation) || TextUtils.isEmpty(serial)) {
                serial = storageLocation.serial;
            }
            Logger.instance.warn("Clearing FileItem of StorageLocation: " + storageLocation.name + " , Serial No: " + serial);
            // Every row stored under the chosen serial is removed, whatever its file type.
            fileItemDb.database.fileItemDao().deleteByStorageSerial(serial);
            return;
        }
        Logger.instance.error("StorageLocation or StorageLocation type is null");
    }

    /**
     * Returns an empty list when storageLocation is null. A null or empty fileTypes array means
     * every type; otherwise only rows whose stored type matches one of the given enum names are
     * returned.
     */
    public ArrayList<FileEntry2> getFileItemsFromDB(FileType[] fileTypes, StorageLocation storageLocation) {
        Logger.instance.debug("getFileItemsFromDB", new Object[0]);
        ArrayList<FileEntry2> fileItems = new ArrayList<>();
        BitmapCache fileItemDb = this.fileItemDb;
        fileItemDb.getClass();
        Logger.instance.debug("getFileItems storageLocation = " + storageLocation, new Object[0]);
        if (storageLocation != null) {
            String serial = App2.appComponent.getFileReader().bleDeviceSerial;
            if (!(storageLocation instanceof OS3StorageLocation) || TextUtils.isEmpty(serial)) {
                serial = storageLocation.serial;
            }
            List<FileItem> itemsFromDB = null;
            AppDatabase database = fileItemDb.database;
            if (fileTypes != null && fileTypes.length != 0) {
                // Types are matched by FileType.name(), the same string that valueOf parses back
                // below, so stored type strings must be exact enum names.
                List<String> fileTypeNames = new ArrayList<>();
                for (FileType fileType : fileTypes) {
                    Logger.instance.debug("getFileItems fileType name = " + fileType.name(), new Object[0]);
                    fileTypeNames.add(fileType.name());
                }
                Logger.instance.debug("getFileItems getFileItemsByTypeAndStorageLocationSerial serial = " + serial, new Object[0]);
                itemsFromDB = database.fileItemDao().getByTypesAndSerial(serial, fileTypeNames);
            } else {
                Logger.instance.debug("getFileItems getFileItemsByStorageLocationSerial serial = " + serial, new Object[0]);
                itemsFromDB = database.fileItemDao().getByStorageSerial(serial);
            }
            // Each returned entry is bound to the caller's storageLocation object, not to anything
            // stored in the row.
            for (FileItem fileItem : itemsFromDB) {
                Logger.instance.error("convertToFileItem entity path = " + fileItem.filePath + " , size = " + fileItem.length, new Object[0]);
                boolean isLocal = fileItem.isFile;
                String name = fileItem.fileName;
                String path = fileItem.filePath;
                FileEntry2 item = new FileEntry2(storageLocation, name, path, isLocal);
                item.title = fileItem.uniqueId;
                item.lastModified = fileItem.createdDate;
                // FileType.valueOf throws IllegalArgumentException if a row holds a string that is
                // not a FileType name, which aborts the whole read.
                item.type = FileType.valueOf(fileItem.fileType);
                item.size = fileItem.length;
                item.modifiedTime = fileItem.modifiedDate;
                item.mimeType = fileItem.ext;
                item.isSelected = fileItem.isSecured;
                item.offset = fileItem.duration;
                fileItems.add(item);
            }
        }
        Logger.instance.debug("getFileItemsFromDB fileItems.count = " + fileItems.size(), new Object[0]);
        return fileItems;
    }

    /**
     * Inner, non-static task: it needs an enclosing repository and runs getFileItemsFromDB on the
     * AsyncTask background thread.
     */
    public final class MediaCentricGetFilesTask extends AsyncTask<Void, Void, Void> {
        public final FileType[] fileTypes;
        public final StorageLocation storageLocation;
        public final ProgressListener callback;

        /**
         * Only OS3StorageLocation is accepted here, so reads through this task always take the
         * BLE-serial branch when that serial is set.
         */
        public MediaCentricGetFilesTask(FileType[] fileTypes, OS3StorageLocation storageLocation, ProgressListener callback) {
            Logger.instance.debug("MediaCentricGetFilesAsyncTask", new Object[0]);
            this.fileTypes = fileTypes;
            this.storageLocation = storageLocation;
            this.callback = callback;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            Logger.instance.debug("MediaCentricGetFilesAsyncTask doInBackground", new Object[0]);
            StorageLocation location = this.storageLocation;
            List<FileEntry2> fileList = getFileItemsFromDB(fileTypes, location);
            // onBatch is called once, on the background thread, with the full result, which may be
            // empty; the callback must hop to the main thread itself if it touches UI.
            callback.onBatch(fileList);
            return null;
        }
    }

    /** getFileItemsFromDB under the name callers use for the items backed up to a location. */
    public ArrayList<FileEntry2> getBackedUpItems(FileType[] fileTypes, StorageLocation storageLocation) {
        return getFileItemsFromDB(fileTypes, storageLocation);
    }
}
