/*
 * Checks each file request against the location it names and then builds the matching Task. check
 * rejects, in this order, a missing path, a location of another type and a location that is not
 * CONNECTED. checkReadable adds a missing file type and folders. Each create method reports the
 * first failing status to its callback or listener and returns null instead of a task.
 */
package storage;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import app.callback.DeleteCallback;
import app.callback.GetFileCallback;
import app.callback.ReadCallback;
import app.callback.ReadListener;
import app.callback.WriteCallback;
import app.copy.ByteArrayTransferListener;
import app.copy.CopyJobListener;
import app.copy.LatchResultListener;
import app.copy.ListListener;
import app.copy.MoveListener;
import app.copy.OperationListener;
import app.fileio.ReadFileTask;
import app.fileio.ReadRangeTask;
import app.fileio.ReadTask;
import app.io.ChunkedFileWriter;
import app.io.CreateFolder;
import app.io.DeleteFiles;
import app.io.ListFiles;
import app.io.RenameFile;
import app.io.ThumbnailTask;
import app.fileio.FileWriteTask;
import app.sorting.SortConfig;
import app.storage.FileSystemCapabilities;
import app.task.Task;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailConfig;

/**
 * Storage provider for a storage of the phone itself, whose files the app reaches as plain
 * files: the device does no work, the app walks the folders (so none of the supports* answers
 * is true). Each task is built only for a file on a connected location of this source's type;
 * otherwise the callback is told why and no task is returned, as the SD card provider does.
 */
public abstract class StorageSource extends FileSystemCapabilities {

    /**
     * Fixed at construction; check accepts only files whose location reports this type.
     */
    public final StorageType type;

    protected StorageSource(StorageType type) {
        this.type = type;
    }

    /** Serves the given location from now on. */
    public void bind(StorageLocation location) {
        addStorageLocation(location);
    }

    /** Why a task on the file can't be made here, or null when it can. */
    public OperationStatus check(FileEntry2 file) {
        // A null entry is reported as PATH_IS_EMPTY before its location is read, which also keeps
        // file.storageLocation from throwing NullPointerException.
        if (file == null || file.path == null) {
            return OperationStatus.PATH_IS_EMPTY;
        }
        StorageLocation location = file.storageLocation;
        // For example, an SD card file sent to the internal-memory source gets
        // NOT_MATCHED_STORAGE_LOCATION_TYPE even when the card is connected.
        if (location == null || location.getType() != type) {
            return OperationStatus.NOT_MATCHED_STORAGE_LOCATION_TYPE;
        }
        // Any state other than CONNECTED fails, including CONNECTING and ATTACHED_HAS_PERMISSION.
        if (location.getState() != ConnectionState.CONNECTED) {
            return OperationStatus.STORAGE_LOCATION_NOT_CONNECTED;
        }
        return null;
    }

    /** Like check, and a folder can't be read as a file. */
    public OperationStatus checkReadable(FileEntry2 file) {
        OperationStatus status = check(file);
        // The type tests run only when check passed, so file is known to be non-null here.
        if (status == null && file.type == null) {
            return OperationStatus.NOT_MATCHED_TYPE;
        }
        if (status == null && FileType.FOLDER.equals(file.type)) {
            return OperationStatus.FOLDER_CANNOT_BE_READ;
        }
        return status;
    }

    @Override
    public boolean supportsDelete() {
        return false;
    }

    @Override
    public boolean supportsRead() {
        return false;
    }

    @Override
    public boolean supportsWrite() {
        return false;
    }

    @Override
    public boolean supportsRename() {
        return false;
    }

    @Override
    public boolean supportsThumbnails() {
        return false;
    }

    @Override
    public boolean supportsFileType(FileType fileType) {
        // Every file type is accepted; only the path and location checks limit what can be done.
        return true;
    }

    @Override
    public boolean isFileAccessible(FileEntry2 file) {
        // check runs first, so the File is never built from a null path.
        return check(file) == null && new File(file.path).exists();
    }

    @Override
    public Task createBatchDeleteOperation(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        // A null list counts as an empty path. An empty list passes and builds a DeleteFiles with
        // nothing to delete.
        if (files == null) {
            callback.onError(OperationStatus.PATH_IS_EMPTY);
            return null;
        }
        // Every file is checked before any task exists. One bad entry cancels the whole batch, and
        // the callback hears only the first failure.
        for (FileEntry2 file : files) {
            OperationStatus status = check(file);
            if (status != null) {
                callback.onError(status);
                return null;
            }
        }
        return new DeleteFiles(callback, priority, files);
    }

    @Override
    public Task createSingleDeleteOperation(FileEntry2 file, Priority priority, DeleteCallback callback) {
        // Goes through the batch path, so a single delete gets the same checks as a one-element
        // list.
        return createBatchDeleteOperation(callback, priority, Collections.singletonList(file));
    }

    @Override
    public Task createThumbnailOperation(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 file, ThumbnailSize size) {
        OperationStatus status = check(file);
        if (status != null) {
            callback.onError(status);
            return null;
        }
        return new ThumbnailTask(callback, config, file, size);
    }

    @Override
    public Task createCreateFolderOperation(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName) {
        // Only the parent is checked; folderName goes to the task as given.
        OperationStatus status = check(parentFolder);
        if (status != null) {
            listener.onError(status);
            return null;
        }
        return new CreateFolder(listener, parentFolder, priority, folderName);
    }

    /** The app copies between the phone's storages itself, so there is no copy task here. */
    @Override
    public Task createCopyOperation(CopyJobListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        return null;
    }

    @Override
    public Task createWriteOperation(ByteArrayTransferListener listener, FileEntry2 file, Priority priority, byte[] data) {
        OperationStatus status = check(file);
        if (status != null) {
            // Write failures are reported through onResult, with the status as the result.
            listener.onResult(status);
            return null;
        }
        return new FileWriteTask(listener, file, priority, data);
    }

    @Override
    public Task createGetFileOperation(FileEntry2 file, Priority priority, GetFileCallback callback) {
        // Uses checkReadable, so a folder fails here with FOLDER_CANNOT_BE_READ, while listing the
        // same folder passes.
        OperationStatus status = checkReadable(file);
        if (status != null) {
            callback.onError(status);
            return null;
        }
        return new ReadFileTask(file, priority, callback);
    }

    @Override
    public Task createListFilesOperation(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig) {
        OperationStatus status = check(folder);
        if (status != null) {
            listener.onError(status);
            return null;
        }
        return new ListFiles(listener, folder, priority, sortConfig);
    }

    /** As with copy, the app moves files between the phone's storages itself. */
    @Override
    public Task createMoveOperation(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        return null;
    }

    @Override
    public Task createReadRangeOperation(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        // Only check runs here, unlike the whole-file read; offset and length go to the task as
        // given.
        OperationStatus status = check(file);
        if (status != null) {
            callback.onError(status);
            return null;
        }
        return new ReadRangeTask(file, offset, length, priority, callback);
    }

    @Override
    public BaseTask createReadStreamOperation(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        OperationStatus status = checkReadable(file);
        if (status != null) {
            listener.onError(status);
            return null;
        }
        return new ReadTask(listener, file, priority, streamId, queue);
    }

    @Override
    public Task createRenameOperation(LatchResultListener listener, FileEntry2 file, Priority priority, String newName) {
        // A null new name is reported as PATH_IS_EMPTY before the file is checked.
        OperationStatus status = newName == null ? OperationStatus.PATH_IS_EMPTY : check(file);
        if (status != null) {
            listener.onResult(status);
            return null;
        }
        return new RenameFile(listener, file, priority, newName);
    }

    @Override
    public Task createWriteStreamOperation(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        // The file being written is checked only for presence and type. The location checks run on
        // the destination folder, which must be on a connected location of this type.
        OperationStatus status = file == null ? OperationStatus.PATH_IS_EMPTY
                : file.type == null ? OperationStatus.NOT_MATCHED_TYPE : check(folder);
        if (status != null) {
            callback.onError(status);
            return null;
        }
        return new ChunkedFileWriter(callback, file, folder, priority, streamId, queue);
    }
}
