/*
 * Answers every capability query with a fixed value and builds one task per file operation.
 * Operations it serves return a new task object for the caller to run. Unserved ones either report
 * UNSUPPORTED_OPERATION to their callback synchronously and return null, or return null without
 * calling anything. The registry is resolved once per instance, and in this class it serves only
 * the accessibility check.
 */
package app.filesystem;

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
import app.sorting.SortConfig;
import app.storage.FileSystemCapabilities;
import app.task.CreateFolderOperation;
import app.task.DeleteFilesOperation;
import app.task.ListFolderOperation;
import app.task.RenameOperation;
import app.task.Task;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailConfig;
import app.vault.operation.StreamReadOperation;
import app.vault.operation.StreamWriteOperation;

import base.App2;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Provider for the files inside an open vault (entries marked isSelected): their tasks work
 * through the vault's file system in the registry, so what they write is stored encrypted. The
 * device does no work on them (none of the supports* answers is true), so copies and moves into
 * or out of a vault go through the app. Reading vault files other than as a stream and writing
 * them whole are not served here.
 */
public final class VaultStorageProvider extends FileSystemCapabilities {

    /**
     * Taken from the app component when the provider is constructed; isFileAccessible asks it for
     * the file system of each entry.
     */
    public final FileSystemRegistry registry = App2.component.fileSystemRegistryProvider.get();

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

    /**
     * Returns true for every type, null included, since the argument is not examined.
     */
    @Override
    public boolean supportsFileType(FileType fileType) {
        return true;
    }

    @Override
    public boolean isFileAccessible(FileEntry2 file) {
        // A file counts as accessible only when the registry yields a file system for it and that
        // file system says it exists; if there is no file system the result is false, not an
        // exception.
        FileSystemOps files = registry.getFileSystem(file);
        return files != null && files.exists(file);
    }

    @Override
    public Task createBatchDeleteOperation(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        return new DeleteFilesOperation(callback, priority, files);
    }

    @Override
    public Task createSingleDeleteOperation(FileEntry2 file, Priority priority, DeleteCallback callback) {
        // A single delete reuses the batch path with a one-element immutable list.
        return createBatchDeleteOperation(callback, priority, Collections.singletonList(file));
    }

    @Override
    public Task createThumbnailOperation(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 file, ThumbnailSize size) {
        // The callback hears the error before the method returns, so callers must accept a null
        // task after the error has already been delivered.
        callback.onError(OperationStatus.UNSUPPORTED_OPERATION);
        return null;
    }

    @Override
    public Task createCreateFolderOperation(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName) {
        return new CreateFolderOperation(listener, parentFolder, priority, folderName);
    }

    @Override
    public Task createCopyOperation(CopyJobListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        // Returns null without calling the listener, unlike the write and read cases, which report
        // UNSUPPORTED_OPERATION.
        return null;
    }

    @Override
    public Task createWriteOperation(ByteArrayTransferListener listener, FileEntry2 file, Priority priority, byte[] data) {
        // Reported through onResult, not through an onError method as the other refused operations
        // do.
        listener.onResult(OperationStatus.UNSUPPORTED_OPERATION);
        return null;
    }

    @Override
    public Task createGetFileOperation(FileEntry2 file, Priority priority, GetFileCallback callback) {
        callback.onError(OperationStatus.UNSUPPORTED_OPERATION);
        return null;
    }

    @Override
    public Task createListFilesOperation(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig) {
        // The sort configuration goes to the listing task together with the folder.
        return new ListFolderOperation(listener, folder, priority, sortConfig);
    }

    @Override
    public Task createMoveOperation(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        // Like copy, a move yields null and no listener call.
        return null;
    }

    @Override
    public Task createReadRangeOperation(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        // Ranged reads are refused at once; the offset and length are not checked first.
        callback.onError(OperationStatus.UNSUPPORTED_OPERATION);
        return null;
    }

    @Override
    public BaseTask createReadStreamOperation(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        // Returns a BaseTask rather than a Task, and the stream's data moves through the given
        // queue.
        return new StreamReadOperation(listener, file, priority, queue);
    }

    @Override
    public Task createRenameOperation(LatchResultListener listener, FileEntry2 file, Priority priority, String newName) {
        return new RenameOperation(listener, file, priority, newName);
    }

    @Override
    public Task createWriteStreamOperation(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        // Unlike the read stream, this task also receives the destination folder and the stream
        // id.
        return new StreamWriteOperation(callback, file, folder, priority, streamId, queue);
    }
}
