/*
 * Builds tasks for file operations on SD card storage locations, and keeps the list of those
 * locations in step with the removable volumes the system reports. Most factory methods check
 * their input and that the entry's location is an SD_CARD location in the CONNECTED state. On the
 * first failed check they report one OperationStatus to the given callback and return null;
 * otherwise they return a new task. The constructor scans volumes, so locations are registered
 * before any factory is used. The methods after the marked section forward the base class's names
 * to the methods above them.
 */
package storage4;

import base.App2;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;

import app.copy.ByteArrayTransferListener;
import app.copy.CopyJobListener;
import app.copy.LatchResultListener;
import app.copy.ListListener;
import app.copy.MoveListener;
import app.copy.OperationListener;

import app.di.AppComponent;

import app.fileio.ReadFileTask;
import app.fileio.ReadRangeTask;
import app.fileio.ReadTask;

import app.io.ChunkedFileWriter;
import app.io.CreateFolder;
import app.io.DeleteFiles;
import app.io.ListFiles;
import app.io.RenameFile;
import app.io.ThumbnailTask;
import app.io.WriteFile;

import app.sorting.SortConfig;

import app.task2.BaseTask;

import app.thumbnail.ThumbnailConfig;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import app.callback.DeleteCallback;
import app.callback.GetFileCallback;
import app.callback.ReadCallback;
import app.callback.ReadListener;
import app.thumbnail.ThumbnailCallback;
import app.callback.WriteCallback;

import db.BitmapCache;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import logging.Logger;

import storage.ConnectionState;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.task.Task;

import storage5.RootUri;

import checks.ProvisionChecks;

/**
 * Storage provider for removable SD card volumes mounted under {@code /storage/}.
 */
public final class Repository extends FileSystemCapabilities {

    /**
     * Cache object taken from the component's database provider when the repository is built.
     */
    public final BitmapCache locationStore;
    public final Object observer = new Object() {};
    /**
     * Application context from the static component; scanStorageLocations uses it to reach the
     * storage system service.
     */
    public final Context context;

    /**
     * Both fields are assigned before scanStorageLocations runs. The scan reads this.context, so
     * calling it earlier would leave it with a null context.
     */
    public Repository() {
        AppComponent component = App2.component;
        Context appContext = component.applicationModule.context;
        ProvisionChecks.checkNotNull(appContext);
        this.context = appContext;
        this.locationStore = component.databaseProvider.get();
        scanStorageLocations();
    }

    /**
     * Checks every entry before building the task and stops at the first failure, reporting
     * exactly one status and returning null. A null list or any null entry gives PATH_IS_EMPTY. A
     * missing or non-SD_CARD location gives NOT_MATCHED_STORAGE_LOCATION_TYPE, and a location that
     * is not CONNECTED gives STORAGE_LOCATION_NOT_CONNECTED. An empty list passes every check and
     * still yields a DeleteFiles task. For entries [a, null] with a valid, entry a passes and the
     * null entry then gives PATH_IS_EMPTY.
     */
    public static DeleteFiles createBatch(DeleteCallback resultListener,
                                          Priority priority, List<FileEntry2> list) {
        if (list == null) {
            resultListener.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        final StorageType type = StorageType.SD_CARD;
        for (FileEntry2 it : list) {
            if (it == null) {
                resultListener.onError(OperationStatus.PATH_IS_EMPTY);
                return null;
            }

            StorageLocation location = it.storageLocation;
            // A missing location counts as a mismatch, so location is known to be non-null in the
            // state check below.
            boolean mismatched = location == null || location.getType() != type;
            if (mismatched) {
                Logger.INSTANCE.debug(String.format("FileItem: %s is not from %s",
                        it.path, "SD_CARD"
                ));
                resultListener.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
                return null;
            }

            if (location.getState() != ConnectionState.CONNECTED) {
                resultListener.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                return null;
            }
        }
        // Reached only when every entry passed, so the task never holds a mixed or disconnected
        // list.
        return new DeleteFiles(resultListener, priority, list);
    }

    @Override
    public void initialize() {}

    /**
     * Returns false without touching the file system unless the path is set and the location is a
     * connected SD card. Only then does java.io.File decide whether the path exists.
     */
    @Override
    public boolean exists(FileEntry2 entry) {
        if (entry.path == null) {
            return false;
        }

        StorageLocation location = entry.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            Logger.INSTANCE.debug(String.format("FileItem: %s is not from %s",
                    entry.path, "SD_CARD"
            ));
            return false;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            Logger.INSTANCE.debug(String.format("StorageLocation: %s is not connected",
                    location.name
            ));
            return false;
        }
        return new File(entry.path).exists();
    }

    @Override
    public boolean supportsType(FileType type) {
        return true;
    }

    /**
     * The single file is wrapped in a one-element list, so a null file reaches createBatch as a
     * null entry and is reported as PATH_IS_EMPTY.
     */
    @Override
    public Task createDelete(FileEntry2 file, Priority priority, DeleteCallback callback) {
        return createBatch(callback, priority, Arrays.asList(file));
    }

    @Override
    public Task createDeleteBatch(DeleteCallback callback, Priority priority, List list) {
        return Repository.createBatch(callback, priority, list);
    }

    /**
     * Only the parent folder's location is checked; the folder name is passed to CreateFolder as
     * given.
     */
    @Override
    public Task createFolder(OperationListener callback, FileEntry2 parentFolder,
                             Priority priority, String folderName) {
        StorageLocation location = parentFolder.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            callback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }
        return new CreateFolder(callback, parentFolder, priority, folderName);
    }

    /**
     * Reports through onResult rather than onError. A null name is caught before the location
     * checks, so it takes precedence over any location problem.
     */
    @Override
    public Task createRename(LatchResultListener callback, FileEntry2 file, Priority priority, String newName) {
        if (newName == null) {
            callback.onResult(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        StorageLocation location = file.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            callback.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            callback.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }
        Logger.INSTANCE.info(String.format("Renaming of file: %s to: %s", file.uri, newName));
        return new RenameFile(callback, file, priority, newName);
    }

    @Override
    public boolean canCopy() {
        return false;
    }

    /**
     * Returns null without calling the callback, matching canCopy returning false.
     */
    @Override
    public Task createCopyOperation(CopyJobListener callback,
                                    FileEntry2 srcFile,
                                    FileEntry2 descFolder,
                                    Priority priority) {
        return null;
    }

    @Override
    public boolean canMove() {
        return false;
    }

    /**
     * Returns null without calling the callback, matching canMove returning false.
     */
    @Override
    public Task createMove(MoveListener callback, FileEntry2 srcFile,
                           FileEntry2 descFolder, Priority priority) {
        return null;
    }

    /**
     * Applies the same null, type and connection checks as the other factories. The log shows the
     * folder path as resolved to an absolute path by java.io.File.
     */
    @Override
    public Task createListOperation(ListListener listener, FileEntry2 item, Priority priority, SortConfig sort) {
        if (item == null) {
            listener.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        StorageLocation location = item.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            listener.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            listener.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }
        Logger.INSTANCE.info(String.format("File list of folder: %s",
                new File(item.path).getAbsolutePath()
        ));
        return new ListFiles(listener, item, priority, sort);
    }

    /**
     * srcFile and its type must be set. After that, the destination must be an SD_CARD location,
     * the source location must exist and be CONNECTED, and the destination must be CONNECTED,
     * checked in that order. Example: with a source on a disconnected location and a destination
     * of another type, the result is NOT_MATCHED_STORAGE_LOCATION_TYPE, because the destination
     * type is checked first.
     */
    @Override
    public Task createTransferOperation(WriteCallback callback,
                                        FileEntry2 srcFile,
                                        FileEntry2 descFolder,
                                        Priority priority,
                                        UUID requestId,
                                        ArrayBlockingQueue input) {
        if (srcFile == null) {
            callback.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        if (srcFile.type == null) {
            callback.onError(OperationStatus.NOT_MATCHED_TYPE);
            return null;
        }

        // Only the destination folder has to be on the SD card.
        StorageLocation location1 = srcFile.storageLocation;
        StorageType type = StorageType.SD_CARD;

        StorageLocation location0 = descFolder.storageLocation;
        if (location0 == null || location0.getType() != type) {
            callback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        // A missing source location is reported as not connected, not as a type mismatch, because
        // the source's type is never checked.
        if (location1 == null || location1.getState() != ConnectionState.CONNECTED) {
            callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }

        if (location0.getState() != ConnectionState.CONNECTED) {
            callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }
        Logger.INSTANCE.info("Write, srcFile = %s, descFolder = %s",
                srcFile.uri, descFolder.uri
        );
        return new ChunkedFileWriter(callback, srcFile, descFolder, priority, requestId, input);
    }

    @Override
    public boolean canCreate() {
        return false;
    }

    /**
     * Keeps a single exit instead of returning early. The task stays null unless both checks pass;
     * otherwise the callback receives one error.
     */
    @Override
    public Task createThumbnail(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 item, ThumbnailSize thumbnailSize) {
        Task task = null;

        StorageLocation location = item.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            callback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
        } else if (location.getState() != ConnectionState.CONNECTED) {
            callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
        } else {
            task = new ThumbnailTask(callback, config, item, thumbnailSize);
        }
        return task;
    }

    @Override
    public boolean canUpload() {
        return false;
    }

    /**
     * Reports every failure through onResult. The bytes are passed to WriteFile as given.
     */
    @Override
    public Task createWriteOperation(ByteArrayTransferListener listener, FileEntry2 item, Priority priority, byte[] bytes) {
        Task task = null;

        if (item == null) {
            listener.onResult(OperationStatus.PATH_IS_EMPTY);
        } else {
            StorageLocation location = item.storageLocation;
            final StorageType type = StorageType.SD_CARD;
            if (location == null || location.getType() != type) {
                listener.onResult(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            } else {
                if (location.getState() != ConnectionState.CONNECTED) {
                    listener.onResult(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                } else {
                    Logger.INSTANCE.info(String.format("Writing data to file = %s", item.uri));
                    task = new WriteFile(listener, item, priority, bytes);
                }
            }
        }
        return task;
    }

    /**
     * offset and length go to ReadRangeTask as given; no range check is made here.
     */
    @Override
    public Task createRangeRead(FileEntry2 item, long offset, long length, Priority priority, ReadCallback callback) {
        Task task = null;

        StorageLocation location = item.storageLocation;
        StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            callback.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
        } else {
            if (location.getState() != ConnectionState.CONNECTED) {
                callback.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            } else {
                task = new ReadRangeTask(item, offset, length, priority, callback);
            }
        }
        return task;
    }

    @Override
    public boolean canDownload() {
        return false;
    }

    /**
     * Checks run in this order: null entry, location type, connection, file type, folder. So a
     * folder on a disconnected SD card reports STORAGE_LOCATION_NOT_CONNECTED here.
     * createReadOperation checks the file type first and reports FOLDER_CANNOT_BE_READ for the
     * same entry.
     */
    @Override
    public BaseTask createReadTransfer(ReadListener listener,
                                       FileEntry2 srcFile,
                                       Priority priority,
                                       UUID requestId,
                                       ArrayBlockingQueue output) {

        BaseTask task = null;
        if (srcFile == null) {
            listener.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        StorageLocation location = srcFile.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            listener.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            listener.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }

        if (srcFile.type == null) {
            listener.onError(OperationStatus.NOT_MATCHED_TYPE);
            return null;
        }

        // Only the FOLDER type is refused; every other non-null type goes on to ReadTask.
        if (FileType.FOLDER.equals(srcFile.type)) {
            listener.onError(OperationStatus.FOLDER_CANNOT_BE_READ);
            return null;
        }
        Logger.INSTANCE.info("Read, srcFile = %s", srcFile.uri);
        task = new ReadTask(listener, srcFile, priority, requestId, output);
        return task;
    }

    /**
     * The file-type checks come before the location checks here, the reverse of
     * createReadTransfer. Reordering them would change which status a caller sees when several
     * checks fail.
     */
    @Override
    public Task createReadOperation(FileEntry2 item, Priority priority, GetFileCallback listener) {
        if (item == null) {
            listener.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }

        if (item.type == null) {
            listener.onError(OperationStatus.NOT_MATCHED_TYPE);
            return null;
        }

        if (FileType.FOLDER.equals(item.type)) {
            listener.onError(OperationStatus.FOLDER_CANNOT_BE_READ);
            return null;
        }

        StorageLocation location = item.storageLocation;
        final StorageType type = StorageType.SD_CARD;
        if (location == null || location.getType() != type) {
            listener.onError(OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE);
            return null;
        }

        if (location.getState() != ConnectionState.CONNECTED) {
            listener.onError(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return null;
        }
        Logger.INSTANCE.info(String.format("Getting file = %s", item.uri));
        return new ReadFileTask(item, priority, listener);
    }

    /**
     * Makes two passes over the storageLocations collection inherited from the base class. The
     * first pass looks only at known SD_CARD locations and tests for their directory on disk. The
     * second pass asks StorageManager for volumes and registers each removable one that has a UUID
     * and an existing directory.
     */
    public void scanStorageLocations() {
        Context context = this.context;

        final StorageType expected = StorageType.SD_CARD;

        // Known SD card locations whose directory is gone are marked as lost.
        Iterator<StorageLocation> iterator = storageLocations.iterator();
        while (iterator.hasNext()) {
            StorageLocation location = iterator.next();
            StorageType actual = location.getType();
            boolean matches = expected.equals(actual);
            if (!matches) continue;

            // The directory comes from the location id, so a location with id X is looked for at
            // /storage/X.
            File file = new File(
                    "/storage/".concat(location.id));
            if (!file.exists()) {
                // The casts require every SD_CARD location in the list to be a RootUri.
                Logger.INSTANCE.debug("lost storage location %s",
                        ((RootUri) location).id);

                StorageLocation existing = this.findStorageLocation((RootUri) location);
                if (existing == null) {
                    this.addStorageLocation((RootUri) location);
                } else {
                    existing.setState(ConnectionState.UNDISCOVERED);
                }
            }
        }

        // Removable volumes with a UUID are registered as SD card locations.
        StorageManager manager = (StorageManager) context.getSystemService("storage");
        // getSystemService may return null; in that case only the first pass has run.
        if (manager != null) {
            List<StorageVolume> volumes = manager.getStorageVolumes();

            for (StorageVolume volume : volumes) {
                // Volumes that are not removable or have no UUID are skipped, because the UUID
                // supplies both the location id and its root path.
                if (!volume.isRemovable()) continue;
                if (TextUtils.isEmpty(volume.getUuid())) continue;

                File file = new File(
                        "/storage/" + volume.getUuid());
                // A removable volume with no directory under /storage/ is not registered at all.
                if (!file.exists()) continue;

                RootUri root = new RootUri();
                root.internal = false;
                root.name = "SD_CARD";
                root.id = volume.getUuid();
                root.storageType = StorageType.SD_CARD;
                root.rootPath = "/storage/" + volume.getUuid();
                // A volume whose state string is exactly "mounted" becomes CONNECTED; any other
                // state gives DISCOVERED.
                if ("mounted".equals(volume.getState())) {
                    root.setState(ConnectionState.CONNECTED);
                } else {
                    root.setState(ConnectionState.DISCOVERED);
                }

                Logger.INSTANCE.debug("found storage location %s, root path %s",
                        root.id, root.rootPath
                );

                // Goes through registerStorageLocation, so a volume seen on an earlier scan reuses
                // its existing location object.
                this.registerStorageLocation(root);
            }
        }
    }

    /**
     * Adds root when no matching location is known. Otherwise it keeps the known object and sets
     * it to CONNECTED. Root's own state, even DISCOVERED, therefore only takes effect for a newly
     * added location.
     */
    public void registerStorageLocation(RootUri root) {
        StorageLocation location = this.findStorageLocation(root);
        if (location == null) {
            addStorageLocation(root);
        } else {
            ConnectionState state = location.getState();
            if (state != ConnectionState.CONNECTED) {
                location.setState(ConnectionState.CONNECTED);
            }
        }
    }

    // The same capabilities and factories under the names the base class declares them by.

    @Override
    public boolean supportsDelete() {
        // Always false, because canCopy returns false.
        return canCopy();
    }

    @Override
    public boolean supportsRead() {
        // Always false, because canMove returns false.
        return canMove();
    }

    @Override
    public boolean supportsWrite() {
        // Always false, because canCreate returns false.
        return canCreate();
    }

    @Override
    public boolean supportsRename() {
        // Always false, because canUpload returns false.
        return canUpload();
    }

    @Override
    public boolean supportsThumbnails() {
        // Always false, because canDownload returns false.
        return canDownload();
    }

    @Override
    public boolean supportsFileType(FileType fileType) {
        // Always true, because supportsType accepts every type.
        return supportsType(fileType);
    }

    @Override
    public boolean isFileAccessible(FileEntry2 file) {
        // Follows the rules of exists, including false for a null path or a disconnected location.
        return exists(file);
    }

    @Override
    public Task createBatchDeleteOperation(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        // Reports failures the same way as createBatch: one status to the callback and a null
        // result.
        return createDeleteBatch(callback, priority, files);
    }

    @Override
    public Task createSingleDeleteOperation(FileEntry2 file, Priority priority, DeleteCallback callback) {
        // A null file is reported as PATH_IS_EMPTY by way of the one-element list in createDelete.
        return createDelete(file, priority, callback);
    }

    @Override
    public Task createThumbnailOperation(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 file, ThumbnailSize size) {
        // Returns null after one error when the location is not a connected SD card.
        return createThumbnail(callback, config, file, size);
    }

    @Override
    public Task createCreateFolderOperation(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName) {
        // Checks only the parent folder's location before creating the task.
        return createFolder(listener, parentFolder, priority, folderName);
    }

    @Override
    public Task createGetFileOperation(FileEntry2 file, Priority priority, GetFileCallback callback) {
        // Checks file type before location, unlike createReadStreamOperation.
        return createReadOperation(file, priority, callback);
    }

    @Override
    public Task createListFilesOperation(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig) {
        // Returns null after one error when the folder is null, is of another type, or is
        // disconnected.
        return createListOperation(listener, folder, priority, sortConfig);
    }

    @Override
    public Task createMoveOperation(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        // Always null, since createMove never builds a task.
        return createMove(listener, from, to, priority);
    }

    @Override
    public Task createReadRangeOperation(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        // Range values pass through to ReadRangeTask as given.
        return createRangeRead(file, offset, length, priority, callback);
    }

    @Override
    public BaseTask createReadStreamOperation(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        // Returns the BaseTask from createReadTransfer, so callers get the narrower type.
        return createReadTransfer(listener, file, priority, streamId, queue);
    }

    @Override
    public Task createRenameOperation(LatchResultListener listener, FileEntry2 file, Priority priority, String newName) {
        // A null newName is reported through onResult before any location check.
        return createRename(listener, file, priority, newName);
    }

    @Override
    public Task createWriteStreamOperation(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        // Only the destination folder has to be an SD_CARD location; the source only has to be
        // connected.
        return createTransferOperation(callback, file, folder, priority, streamId, queue);
    }
}
