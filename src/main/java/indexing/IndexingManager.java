/*
 * Walks backed-up media folders on a storage location and writes each file it finds to the app
 * database as a FileEntry2 record. Three entry points exist: startIndex walks photo and video
 * backup roots on an AsyncTask, startExistingContentIndex walks one stored backup folder on a
 * single-thread executor, and startContactIndex exports contacts. Files are queued in
 * pendingFileItems by addToBatch, which also fills in device-user credentials and media durations,
 * and the queue is written with flushBatch. The running, deviceUserFetched and errorOccurred flags
 * are shared by all runs of one manager; resetState clears the first two.
 */
package indexing;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup2.BackupManager;
import app.backup2.MediaType2;
import app.backup3.FileItemUtils;
import app.callback2.ProgressListener;
import app.di.AppComponent;
import app.operation.OperationFactory;
import app.os32.Os3FileClient;
import app.sorting.GroupBy;
import app.sorting.SortConfig;
import app.sorting.SortField;
import app.sorting.SortOrder;
import ble.api.BleOperations;
import callbacks.OS3StorageLocation;
import base.App2;
import db.BitmapCache;
import logging.Logger;
import model.DeviceUsersResponse;
import model.UsersResponse;
import storage.StorageLocation;
import storage.StorageType;
import vault.VaultManager;

public final class IndexingManager {

    public final BitmapCache fileItemDb;
    public VaultManager fileChecker;
    public final OperationFactory fileLister;
    /**
     * Files waiting to be written; addToBatch writes them when the count reaches 1000, and
     * flushBatch writes the rest at the end of a run.
     */
    public final ArrayList<FileEntry2> pendingFileItems = new ArrayList();
    /**
     * Progress counter passed to IndexListener.onProgress and to the contact export; resetState
     * does not clear it.
     */
    public int indexedCount = 0;
    public final BleOperations cloudUrlProvider;
    /**
     * One worker thread, so stored-folder indexing runs submitted by startExistingContentIndex
     * execute one after another, never in parallel.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Set true by every start method and back to false by resetState.
     */
    public boolean running = false;
    /**
     * Limits the device-user lookup on the duration path of addToBatch to one attempt until
     * resetState.
     */
    public boolean deviceUserFetched = false;
    /**
     * Set by indexFromBackedUpFolder on any failure; it stops the remaining walk and suppresses
     * the final flush and onComplete, and is cleared in BackedUpFolderIndexRunnable's main-thread
     * step.
     */
    public boolean errorOccurred = false;

    public IndexingManager() {
        AppComponent appComponent = App2.appComponent;
        this.fileItemDb = appComponent.databaseProvider.get();
        this.fileLister = appComponent.settingsProvider.get();
        this.cloudUrlProvider = appComponent.workerProvider.get();
    }

    /**
     * Takes the first user from the location's user list and asks for the device user with that
     * user's name; an empty list gives null, and any Throwable is logged and also gives null.
     */
    public static DeviceUsersResponse.DeviceUser getDeviceUser(OS3StorageLocation storageLocation) {
        try {
            ArrayList<UsersResponse.User> users = storageLocation.getUsers();
            UsersResponse.User user = (!users.isEmpty() ? users.iterator().next() : null);
            if (user != null) {
                return storageLocation.getDeviceUser(user.getUserName());
            }
            return null;
        } catch (Throwable t) {
            Logger.instance.error("getDeviceUser: " + t, new Object[0]);
            return null;
        }
    }

    /**
     * Writes one entry immediately, bypassing the pending batch, through the manager the app
     * component supplies.
     */
    public static void insertFileItem(FileEntry2 fileItem) {
        Logger.instance.debug("insertFileItem path = " + fileItem.path, new Object[0]);
        BitmapCache fileItemDb = App2.appComponent.getCalendarProvider().fileItemDb;
        fileItemDb.getClass();
        fileItemDb.database.fileItemDao().insert(BitmapCache.toFileItem(fileItem));
    }

    /**
     * Builds a folder entry under the backup path. Example with "/" as separator: "/Backup",
     * SD_CARD, PHOTO gives "/Backup/SD Card/Photos"; INTERNAL_MEMORY, VIDEO gives
     * "/Backup/Internal Memory/Videos"; other types get no suffix. fileChecker must already be
     * set, which startIndex does.
     */
    public final FileEntry2 createFolderItem(StorageType storageType, FileType fileType, String folderPath, OS3StorageLocation storageLocation) {
        String trailingSlash = File.separator;
        if (!folderPath.endsWith(trailingSlash)) {
            folderPath = folderPath.concat(trailingSlash);
        }
        String mainPath = storageType == StorageType.SD_CARD?
                folderPath + "SD Card" + trailingSlash :
                folderPath + "Internal Memory" + trailingSlash;
        if (fileType == FileType.PHOTO) {
            mainPath = mainPath.concat("Photos");
        } else if (fileType == FileType.VIDEO) {
            mainPath = mainPath.concat("Videos");
        }
        Logger.instance.debug("getParentFolder actual mainPath = " + mainPath, new Object[0]);
        // Passing false for isLocal marks the entry as a folder, so the tree walk lists its
        // children instead of batching it.
        FileEntry2 folderEntry = new FileEntry2(storageLocation, "", mainPath, false);
        folderEntry.type = FileType.FOLDER;
        folderEntry.isSelected = this.fileChecker.isPathInVault(folderEntry);
        return folderEntry;
    }

    /**
     * Recursive depth-first walk of one folder. The listing is requested and this thread blocks on
     * a latch until the waiter reports; folders are walked in turn and files are batched. Any
     * failure sets errorOccurred, resets state and calls onError once at the level where it
     * happened.
     */
    public final void indexFromBackedUpFolder(OperationFactory fileLister, FileEntry2 fileEntry, IndexListener callback) {
        boolean result = fileLister.cache.getFileOperation(fileEntry).exists(fileEntry);
        // createdTime holds the entry's StorageLocation, which is what the listener receives on
        // error.
        StorageLocation storageLocation = fileEntry.createdTime;
        if (!result) {
            Logger.instance.info("indexFromBackedUpFolder %s not exists", fileEntry.path);
            this.errorOccurred = true;
            resetState();
            callback.onError(OperationStatus.FOLDER_NOT_FOUND, storageLocation);
            return;
        }
        ArrayList<FileEntry2> fileItems = new ArrayList<>();
        // The latch has a count of one, so the first onBatch or onFailure delivered to the waiter
        // releases the wait.
        CountDownLatch latch = new CountDownLatch(1);
        IndexingManager.ListFilesWaiter waiter = new IndexingManager.ListFilesWaiter();
        waiter.latch = latch;
        OperationFactory.createListing(fileEntry, null, waiter, Priority.CRITICAL).execute();
        Logger.instance.debug("listFilesBlocking request sent parent folder %s", fileEntry.path);
        OperationStatus error = null;
        try {
            // Waits at most 60000 ms; a timeout becomes OPERATION_TIMEOUT and an interrupt becomes
            // INTERNAL_ERROR, and both take precedence over anything the waiter recorded.
            if (!latch.await(60000L, TimeUnit.MILLISECONDS)) {
                Logger.instance.error("listFilesBlocking Failed inside latch.await");
                error = OperationStatus.OPERATION_TIMEOUT;
            }
        } catch (InterruptedException e) {
            error = OperationStatus.INTERNAL_ERROR;
        }
        // With no wait failure, the waiter's own status decides: a listing failure is carried into
        // error, and its items are used only when it reported none.
        if (error == null) {
            if (waiter.error == null) {
                fileItems.clear();
                fileItems.addAll(waiter.fileItems);
            }
            error = waiter.error;
        }
        if (error == null) {
            for (FileEntry2 item : fileItems) {
                // A failure inside a nested call sets errorOccurred and has already reported it,
                // so the outer loops stop at their next item without calling onError again.
                if (this.errorOccurred) {
                    return;
                }
                // Entries with isLocal false are treated as folders: counted for progress, then
                // walked with the same listener.
                if (!item.isLocal) {
                    callback.onProgress(this.indexedCount++);
                    indexFromBackedUpFolder(fileLister, item, callback);
                } else {
                    // only the first two file types are batched
                    switch (item.type.ordinal()) {
                        case 0:
                        case 1:
                            callback.onProgress(this.indexedCount++);
                            addToBatch(item);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            this.errorOccurred = true;
            resetState();
            callback.onError(error, storageLocation);
        }
    }

    /**
     * Converts every pending entry with BitmapCache.toFileItem, inserts them in one insertAll
     * call, then empties the buffer; an empty buffer leads to an insert of an empty list.
     */
    public final void flushBatch() {
        Logger.instance.debug("insertBatchToDB", new Object[0]);
        BitmapCache fileItemDb = this.fileItemDb;
        ArrayList<FileEntry2> fileItems = this.pendingFileItems;
        fileItemDb.getClass();
        Logger.instance.debug("insertFileItems fileItems count = " + fileItems.size());
        ArrayList entities = new ArrayList();
        for (FileEntry2 fileItem : fileItems) {
            entities.add(BitmapCache.toFileItem(fileItem));
        }
        fileItemDb.database.fileItemDao().insertAll(entities);
        fileItems.clear();
    }

    /**
     * Prepares one file and queues it. The entry's location must be an OS3StorageLocation or the
     * cast throws ClassCastException. Missing device-user credentials are looked up first, and
     * audio or video without a duration gets one before queueing.
     */
    public final void addToBatch(FileEntry2 fileItem) {
        Logger.instance.debug("insertFileItemToBatch", new Object[0]);
        StorageLocation rawLocation = fileItem.createdTime;
        OS3StorageLocation os3Location = (OS3StorageLocation) rawLocation;
        String userId = os3Location.deviceUserId;
        String authCode = os3Location.deviceUserAuthCode;
        // When either credential is missing, a device user is fetched; if none exists, the first
        // user with a non-empty name is connected and the fetch is retried once. Errors in that
        // step are logged and the file is still queued.
        if (userId == null || authCode == null) {
            DeviceUsersResponse.DeviceUser deviceUser = getDeviceUser(os3Location);
            Logger.instance.info("IndexingManager: deviceUser = " + deviceUser);
            if (deviceUser == null) {
                try {
                    ArrayList<UsersResponse.User> users = os3Location.getUsers();
                    UsersResponse.User user = users.isEmpty() ? null : users.iterator().next();
                    if (user != null) {
                        Logger.instance.info("IndexingManager getOS3FileItemURL: user %s", user);
                        if (!TextUtils.isEmpty(user.getUserName())) {
                            os3Location.connectDeviceUser(user.getUserName());
                            deviceUser = getDeviceUser(os3Location);
                        } else {
                            Logger.instance.info("IndexingManager getOS3FileItemURL: user name null");
                        }
                    } else {
                        Logger.instance.info("IndexingManager getOS3FileItemURL: user null");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.instance.debug("IndexingManager Failed to getOS3FileItemURL. Reason: " + e.getMessage(), new Object[0]);
                }
            }
            if (deviceUser != null) {
                String newId = deviceUser.getDeviceUserId();
                String newAuth = deviceUser.getDeviceUserAuthCode();
                os3Location.deviceUserId = newId;
                os3Location.deviceUserAuthCode = newAuth;
                // Found credentials are kept on the location and also saved to the "DeviceUser"
                // preferences, where the duration path reads them when the location lacks them.
                SharedPreferences prefs = App2.appComponent.getContext().getSharedPreferences("DeviceUser", Context.MODE_PRIVATE);
                prefs.edit().putString("deviceUserId", newId).apply();
                prefs.edit().putString("deviceUserAuthCode", newAuth).apply();
            }
        }
        FileType fileType = fileItem.type;
        // Only AUDIO and VIDEO entries get a duration, and only when offset is still 0, so a known
        // duration is never read again.
        if (fileType == FileType.AUDIO || fileType == FileType.VIDEO) {
            Logger.instance.info("updateFileDuration: fileItem = " + fileItem.path, new Object[0]);
            if (fileItem.offset == 0) {
                // A local copy is preferred; the network path below is used only when no local
                // file is available.
                File localFile = FileItemUtils.convertToLocalFile(fileItem);
                if (localFile != null) {
                    fileItem.offset = FileItemUtils.getVideoDuration(localFile.getPath());
                } else {
                    Logger.instance.info("updateFileDuration: internalFile not available");
                    URL url = null;
                    // Entries with isSelected set get no content URL, so their offset stays 0.
                    if (!fileItem.isSelected) {
                        OS3StorageLocation categoryFolder = (OS3StorageLocation) rawLocation;
                        Logger.instance.info("getOS3FileItemURL: fileItem -  " + fileItem.path + " , storageLocation = " + categoryFolder, new Object[0]);
                        String deviceUserId = categoryFolder.deviceUserId;
                        String deviceUserAuthCode = categoryFolder.deviceUserAuthCode;
                        Logger.instance.info("getOS3FileItemURL: deviceUserId = " + deviceUserId + " deviceUserAuthCode  = " + (deviceUserAuthCode == null ? null : "***"), new Object[0]);
                        // Credentials come from the location first, then from saved preferences,
                        // then from one device-user lookup per run, retried after localConnect
                        // when the first lookup gives nothing.
                        if (deviceUserId == null || deviceUserAuthCode == null) {
                            SharedPreferences dbPrefs = App2.appComponent.getContext().getSharedPreferences("DeviceUser", Context.MODE_PRIVATE);
                            deviceUserId = dbPrefs.getString("deviceUserId", null);
                            deviceUserAuthCode = dbPrefs.getString("deviceUserAuthCode", null);
                            if (deviceUserAuthCode == null || deviceUserId == null) {
                                if (!this.deviceUserFetched) {
                                    this.deviceUserFetched = true;
                                    DeviceUsersResponse.DeviceUser dbDeviceUser = getDeviceUser(categoryFolder);
                                    Logger.instance.info("getOS3FileItemURL: deviceUser = " + dbDeviceUser);
                                    if (dbDeviceUser == null) {
                                        try {
                                            categoryFolder.localConnect();
                                            dbDeviceUser = getDeviceUser(categoryFolder);
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            Logger.instance.debug("Failed to getOS3FileItemURL. Reason: " + e.getMessage(), new Object[0]);
                                        }
                                    }
                                    if (dbDeviceUser != null) {
                                        deviceUserId = dbDeviceUser.getDeviceUserId();
                                        deviceUserAuthCode = dbDeviceUser.getDeviceUserAuthCode();
                                        SharedPreferences.Editor editor = dbPrefs.edit();
                                        editor.putString("deviceUserId", deviceUserId);
                                        editor.putString("deviceUserAuthCode", deviceUserAuthCode);
                                        editor.apply();
                                    }
                                }
                            }
                        }
                        Logger.instance.info("getOS3FileItemURL: deviceUserId = " + deviceUserId + " deviceUserAuthCode  = " + (deviceUserAuthCode == null ? null : "***"), new Object[0]);
                        // A URL is built only when both credentials are known; otherwise the
                        // duration is left at 0.
                        if (!(deviceUserAuthCode == null || deviceUserId == null)) {
                            Os3FileClient downloader = this.cloudUrlProvider.getGattCallback();
                            String baseUrl = categoryFolder.getBaseUrl();
                            String path = fileItem.path;
                            url = downloader.getFileContentsUrl(baseUrl, Boolean.FALSE, Boolean.FALSE, path, deviceUserId, deviceUserAuthCode);
                        }
                    }
                    if (url != null) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        long localDuration;
                        readDuration:
                        {
                            try {
                                // Any failure to open the remote source is logged and recorded as
                                // a duration of 0.
                                retriever.setDataSource(url.toString(), new HashMap());
                            } catch (Exception e) {
                                Logger.instance.error("getDuration: exception - %s", e.getMessage());
                                localDuration = 0L;
                                break readDuration;
                            }
                            // 9 is MediaMetadataRetriever.METADATA_KEY_DURATION
                            String durationText = retriever.extractMetadata(9);
                            // The extracted value is the duration in milliseconds; an empty or
                            // missing value is stored as 0, and non-numeric text makes
                            // Long.parseLong throw NumberFormatException.
                            localDuration = TextUtils.isEmpty(durationText) ? 0L : Long.parseLong(durationText);
                            try {
                                retriever.release();
                            } catch (IOException ioException) {
                                Logger.logThrowable(ioException);
                            }
                        }
                        fileItem.offset = localDuration;
                    }
                }
            }
        }
        List<FileEntry2> batch = this.pendingFileItems;
        batch.add(fileItem);
        // Example: the 1000th queued file triggers an insert and clears the buffer, so the 1001st
        // starts a new batch; the exact check works only because flushBatch empties the list each
        // time.
        if (batch.size() == 1000) {
            flushBatch();
        }
    }

    /**
     * Depth-first walk used by startIndex. Each folder is listed and this thread waits without a
     * time limit; files go to addToBatch. The callback fires once after every entry at this level
     * and below has been handled.
     */
    public final void traverseFileItems(List<FileEntry2> fileItems, IndexCompletionCallback callback) {
        Logger.instance.debug("preOrder fileItems.count = " + fileItems.size(), new Object[0]);
        for (FileEntry2 item : fileItems) {
            Logger.instance.info("preOrder fileitem %s is file %s", item.name, item.type);
            if (!item.isLocal) {
                IndexingManager.ListFilesResult result = new IndexingManager.ListFilesResult();
                ListFilesResultCollector collector = new ListFilesResultCollector(result);
                // Children are requested oldest-created first and grouped by file extension.
                SortConfig sortConfig = new SortConfig(SortField.DATE_CREATED, SortOrder.ASCENDING, GroupBy.FILE_EXTENSION, null);
                OperationFactory factory = this.fileLister;
                factory.getClass();
                OperationFactory.createListing(item, sortConfig, collector, Priority.CRITICAL).execute();
                try {
                    // If listing fails, the collector releases the latch with an empty list, so
                    // that subtree adds nothing; an interrupt is only printed and the walk goes
                    // on.
                    result.latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nested levels get a callback that does nothing, so only the top-level callback
                // finishes the run.
                traverseFileItems(result.fileItems, new NoOpIndexCompletion());
            } else {
                addToBatch(item);
            }
        }
        callback.onFinished();
    }

    /**
     * Clears running and deviceUserFetched only; errorOccurred, indexedCount and pending entries
     * are left as they are.
     */
    public final void resetState() {
        this.running = false;
        this.deviceUserFetched = false;
    }

    /**
     * Runs the contact export on AsyncTask's shared thread pool, so it can run at the same time as
     * other tasks.
     */
    public final void startContactIndex(StorageLocation storageLocation, IndexListener callback) {
        Logger.instance.debug("startContactIndex", new Object[0]);
        this.running = true;
        new ContactIndexTask(callback, storageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Sets the vault checker and reloads backup preferences before building roots, since
     * createFolderItem needs both. Each non-empty media path adds an internal-memory root and an
     * SD-card root.
     */
    public final void startIndex(OS3StorageLocation storageLocation, IndexListener callback) {
        Logger.instance.debug("startIndex", new Object[0]);
        this.running = true;
        this.fileChecker = App2.appComponent.getRepository();
        BackupPreferences prefs = App2.appComponent.getFileReader();
        prefs.load();
        ArrayList<FileEntry2> roots = new ArrayList<>();
        String imagePath = prefs.getMediaBackupPath(MediaType2.IMAGES);
        String videoPath = prefs.getMediaBackupPath(MediaType2.VIDEO);
        Logger.instance.debug("startIndex imageBackupPath = " + imagePath + " , videoBackupPath = " + videoPath, new Object[0]);
        // When neither path is set, onError reports PATH_IS_EMPTY on the calling thread and no
        // task starts.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(videoPath)) {
            callback.onError(OperationStatus.PATH_IS_EMPTY, storageLocation);
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            FileEntry2 internalPhotos = createFolderItem(StorageType.INTERNAL_MEMORY, FileType.PHOTO, imagePath, storageLocation);
            FileEntry2 sdPhotos = createFolderItem(StorageType.SD_CARD, FileType.PHOTO, imagePath, storageLocation);
            roots.add(internalPhotos);
            roots.add(sdPhotos);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            FileEntry2 internalVideos = createFolderItem(StorageType.INTERNAL_MEMORY, FileType.VIDEO, videoPath, storageLocation);
            FileEntry2 sdVideos = createFolderItem(StorageType.SD_CARD, FileType.VIDEO, videoPath, storageLocation);
            roots.add(internalVideos);
            roots.add(sdVideos);
        }
        new FileTreeIndexTask(roots, callback).execute(new Void[0]);
    }


    /**
     * Called once when a traversal level has handled all of its entries.
     */
    public interface IndexCompletionCallback {
        void onFinished();
    }



    /**
     * Holds one listing's outcome: the latch is released once, and fileItems stays an empty list
     * unless a batch arrives.
     */
    public final class ListFilesResult {
        public final CountDownLatch latch = new CountDownLatch(1);
        public List<FileEntry2> fileItems = new ArrayList();
    }

    /**
     * Receives a listing for indexFromBackedUpFolder; error stays null on success and fileItems
     * stays null on failure.
     */
    public final class ListFilesWaiter implements ProgressListener {
        public CountDownLatch latch;
        public OperationStatus error;
        public List<FileEntry2> fileItems;

        @Override
        public void onFailure(OperationStatus status) {
            error = status;
            latch.countDown();
        }

        @Override
        public void onBatch(List<FileEntry2> batch) {
            fileItems = batch;
            latch.countDown();
        }
    }

    /**
     * Exports contacts in the background and reports the result; listener calls happen on that
     * background thread.
     */
    public final class ContactIndexTask extends AsyncTask<Void, Void, Void> {

        public final IndexListener callback;
        public final StorageLocation storageLocation;

        public ContactIndexTask(IndexListener callback, StorageLocation storageLocation) {
            this.callback = callback;
            this.storageLocation = storageLocation;
        }
        @Override
        public final Void doInBackground(Void... voids) {
            StorageLocation location = this.storageLocation;
            IndexingManager indexer = IndexingManager.this;
            IndexListener listener = this.callback;
            BackupManager manager = App2.appComponent.getSession();
            try {
                manager.getContactHandler().exportContacts(false, listener, indexer.indexedCount);
                // onComplete is reached only if the export returns without throwing; any Exception
                // instead reports WRITE_CONTACT_VCF_FAILED.
                listener.onComplete(location);
            } catch (Exception e) {
                listener.onError(OperationStatus.WRITE_CONTACT_VCF_FAILED, location);
            }
            // State is reset whether the export succeeded or failed.
            indexer.resetState();
            return null;
        }
    }

    /**
     * Walks startIndex's roots on a background thread, then hands completion to
     * FileTreeIndexCompletion.
     */
    public final class FileTreeIndexTask extends AsyncTask<Void, Void, Void> {
        public final List<FileEntry2> fileItems;
        public final IndexListener callback;

        public FileTreeIndexTask(ArrayList<FileEntry2> fileItems, IndexListener callback) {
            this.fileItems = fileItems;
            this.callback = callback;
        }

        // the manager that started this task
        public final IndexingManager getOwner() {
            return IndexingManager.this;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // The walk runs on the manager the app component returns, and a copy of the root list
            // is passed, so the task's own list is not walked directly.
            IndexingManager indexer = App2.appComponent.getCalendarProvider();
            List<FileEntry2> items = new ArrayList<>();
            items.addAll(fileItems);
            indexer.traverseFileItems(items, new FileTreeIndexCompletion(this, indexer));
            return null;
        }
    }

    /**
     * Runs one stored-folder walk on the executor thread, then writes the remaining batch and
     * reports completion on the main thread.
     */
    public final class BackedUpFolderIndexRunnable implements Runnable {
        public final StorageLocation storageLocation;
        public final FileEntry2 fileItem;
        public final IndexListener callback;

        public BackedUpFolderIndexRunnable(FileEntry2 fileItem, StorageLocation storageLocation, IndexListener callback) {
            this.storageLocation = storageLocation;
            this.fileItem = fileItem;
            this.callback = callback;
        }

        @Override
        public final void run() {
            IndexingManager indexer = IndexingManager.this;
            Logger.instance.debug("startindexFromBackedUpFolder", new Object[0]);
            indexer.indexFromBackedUpFolder(indexer.fileLister, fileItem, callback);
            Logger.instance.info("indexFromBackedUpFolder isErrorOccurred : %s= ", indexer.errorOccurred);
            // After a failure the pending entries are not written here; they stay in the buffer.
            if (!indexer.errorOccurred) {
                indexer.flushBatch();
            }
            // Posted to the main looper so onComplete always arrives on the main thread; onError,
            // by contrast, was already sent from the worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IndexingManager indexer = IndexingManager.this;
                    if (!indexer.errorOccurred) {
                        indexer.resetState();
                        callback.onComplete(storageLocation);
                    }
                    // Cleared after every run so the next run starts without a stale failure flag.
                    indexer.errorOccurred = false;
                }
            });
        }
    }

    /* startIndex and startContactIndex under the names callers use. */

    /** Indexes the media backup folders again after they were marked dirty. */
    public final void startDirtyIndexing(OS3StorageLocation storageLocation, IndexListener callback) {
        startIndex(storageLocation, callback);
    }

    public final void startIndexing(StorageLocation storageLocation, IndexListener callback) {
        startContactIndex(storageLocation, callback);
    }

    public final void indexContacts(StorageLocation storageLocation, IndexListener callback) {
        startContactIndex(storageLocation, callback);
    }

    /** Writes the entry's current values over its stored record. */
    public final void updateFileItem(FileEntry2 fileItem) {
        Logger.instance.debug("updateFileItem path = " + fileItem.path, new Object[0]);
        this.fileItemDb.database.fileItemDao().update(BitmapCache.toFileItem(fileItem));
    }

    /**
     * Indexes the content an earlier install backed up: the backup folder named by the mapper
     * entry on the given storage, run on the indexing thread. A secure entry's folder is in the
     * vault.
     */
    public final void startExistingContentIndex(StorageLocation storageLocation, app.backup2.MapperEntry storageInfo, IndexListener callback) {
        Logger.instance.debug("startExistingContentIndex", new Object[0]);
        this.running = true;
        String folder = storageInfo.getFolder();
        // The folder's last path segment becomes the entry name, and isLocal false makes the walk
        // list it as a folder.
        FileEntry2 fileItem = new FileEntry2(storageLocation, new java.io.File(folder).getName(), folder, false);
        fileItem.isSelected = storageInfo.isSecure();
        // Queued behind any earlier stored-folder run on the single worker thread.
        this.executor.submit(new BackedUpFolderIndexRunnable(fileItem, storageLocation, callback));
    }
}
