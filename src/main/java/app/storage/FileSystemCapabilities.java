/*
 * Holds a provider's locations in a synchronized set and finds the known copy of a device by
 * identity, serial or id. Capability questions and task builders are answered through chains of
 * forwarding methods. Each chain ends in an abstract method that a subclass implements, so
 * overriding a method in the middle of a chain changes every alias that passes through it. The
 * factories only build and return tasks; nothing here runs them.
 */
package app.storage;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import app.backup.FileEntry2;
import app.backup.FileType;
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
import app.task.Task;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailConfig;
import discovery.ServiceStateListener;
import storage.StorageLocation;

/**
 * Base of the storage providers (the OS3 device, the phone's own storage). A provider holds the
 * locations it serves, says what it supports and builds the tasks that work on its files; the
 * tasks are run by the dispatcher.
 *
 * The providers name their task factories differently, so each factory is declared here under
 * the provider's name (abstract) and the other names it is called by delegate to it.
 */
public abstract class FileSystemCapabilities {

    /** Locations served by this provider; a set, so one location is held once. */
    public final Set<StorageLocation> storageLocations = Collections.synchronizedSet(new HashSet<>());

    /** Passed on to every location added later; set by the discovery manager. */
    public ServiceStateListener stateListener;

    /** Told when a known location is updated in place; none by default. */
    public ChangeListener changeListener;

    /**
     * The known location that is the same one: the same object, the same serial (OS3 and USB
     * devices) or the same id (SD cards, internal memory); null when there is none.
     */
    public StorageLocation findStorageLocation(StorageLocation location) {
        // Iterating a Collections.synchronizedSet needs the set's own lock, or a concurrent add
        // can throw ConcurrentModificationException. Holding the lock also makes an add wait until
        // the scan ends.
        synchronized (storageLocations) {
            for (StorageLocation known : storageLocations) {
                // Serial and id are compared only when the known location's value is non-null, so
                // two locations that both lack a serial never match on it. For example, a known
                // location with serial S1 and no id matches an incoming one with serial S1 and id
                // X. HashSet order is unspecified, so when several known locations match, any one
                // of them may be returned.
                if (known == location
                        || (known.serial != null && known.serial.equals(location.serial))
                        || (known.id != null && known.id.equals(location.id))) {
                    return known;
                }
            }
        }
        return null;
    }

    /**
     * Adds the location and gives it this provider's state listener.
     */
    public void addStorageLocation(StorageLocation location) {
        // The listener is copied when the location is added. A later change to stateListener
        // reaches only locations added afterwards, and a location added before it was set keeps
        // null.
        location.stateListener = stateListener;
        // Duplicates are judged by StorageLocation's equals and hashCode. When an equal location
        // is already held, add keeps that object, so the listener set just above lands only on the
        // passed instance.
        storageLocations.add(location);
    }

    /** Called once after the provider is registered. */
    public void initialize() {
    }

    /** Frees what the provider holds. */
    public void release() {
    }

    /** Starts looking for locations again; only network providers discover. */
    public void restartDiscovery(boolean useJmDnsMode) {
    }

    /** Stops looking for locations. */
    public void stopDiscovery() {
    }

    /** Called before a delete walks a folder tree. */
    public void prepare() {
    }

    /** Tells the provider that the content at the path changed. */
    public void refresh(String path) {
    }

    public void setPath(String path) {
        // Forwards to refresh, so a subclass that overrides refresh changes setPath as well.
        refresh(path);
    }

    // What the provider supports. A provider either has all of these (the OS3 device does the
    // work itself) or none (the phone's storage, where the app walks the folders).

    public abstract boolean supportsDelete();

    public abstract boolean supportsRead();

    public abstract boolean supportsWrite();

    public abstract boolean supportsRename();

    public abstract boolean supportsThumbnails();

    public boolean canCopy() {
        return supportsDelete();
    }

    public boolean canMove() {
        return supportsRead();
    }

    public boolean canCreate() {
        return supportsWrite();
    }

    public boolean canUpload() {
        return supportsRename();
    }

    public boolean canDownload() {
        return supportsThumbnails();
    }

    /** Whether a copy can run on the provider itself. */
    public boolean supportsCopy() {
        return canCopy();
    }

    /** Whether a move can run on the provider itself. */
    public boolean supportsMove() {
        return canMove();
    }

    /** Whether a whole folder can be copied in one operation. */
    public boolean supportsFolderCopy() {
        return canCreate();
    }

    /** Whether a delete of a folder removes its content too. */
    public boolean isRecursive() {
        return canUpload();
    }

    /** Whether a move has to check the target folder tree first. */
    public boolean needsRecursiveCheck() {
        return canDownload();
    }

    public abstract boolean supportsFileType(FileType fileType);

    /**
     * Forwards to the abstract supportsFileType, so both names give the subclass's answer.
     */
    public boolean supportsType(FileType type) {
        return supportsFileType(type);
    }

    public abstract boolean isFileAccessible(FileEntry2 file);

    /**
     * exists, and hasPending through it, both end in isFileAccessible, so overriding exists also
     * changes hasPending.
     */
    public boolean exists(FileEntry2 entry) {
        return isFileAccessible(entry);
    }

    /** Whether the entry is there, e.g. a partly written copy that has to be removed. */
    public boolean hasPending(FileEntry2 entry) {
        return exists(entry);
    }

    // Task factories.

    public abstract Task createBatchDeleteOperation(DeleteCallback callback, Priority priority, List<FileEntry2> files);

    /**
     * Each abstract create...Operation is the end point of one or more alias chains further down.
     * A provider has to implement only these and can leave every alias as it is.
     */
    public abstract Task createSingleDeleteOperation(FileEntry2 file, Priority priority, DeleteCallback callback);

    public abstract Task createThumbnailOperation(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 file, ThumbnailSize size);

    public abstract Task createCreateFolderOperation(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName);

    public abstract Task createCopyOperation(CopyJobListener listener, FileEntry2 from, FileEntry2 to, Priority priority);

    public abstract Task createWriteOperation(ByteArrayTransferListener listener, FileEntry2 file, Priority priority, byte[] data);

    public abstract Task createGetFileOperation(FileEntry2 file, Priority priority, GetFileCallback callback);

    public abstract Task createListFilesOperation(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig);

    public abstract Task createMoveOperation(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority);

    public abstract Task createReadRangeOperation(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback);

    /**
     * Only the read-stream factory returns BaseTask, and its aliases createReadTransfer,
     * createCopyRead and the stream form of read keep that type.
     */
    public abstract BaseTask createReadStreamOperation(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue);

    public abstract Task createRenameOperation(LatchResultListener listener, FileEntry2 file, Priority priority, String newName);

    public abstract Task createWriteStreamOperation(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue);

    public Task createDelete(FileEntry2 file, Priority priority, DeleteCallback callback) {
        return createSingleDeleteOperation(file, priority, callback);
    }

    /**
     * The chain runs from delete to createDelete to createSingleDeleteOperation, so an override of
     * createDelete also applies to this delete.
     */
    public Task delete(FileEntry2 file, Priority priority, DeleteCallback callback) {
        return createDelete(file, priority, callback);
    }

    public Task createDeleteBatch(DeleteCallback callback, Priority priority, List list) {
        return createBatchDeleteOperation(callback, priority, list);
    }

    /**
     * This overload is told apart from the single-file delete by argument order: a callback first
     * and a list last select the batch form.
     */
    public Task delete(DeleteCallback callback, Priority priority, List<FileEntry2> files) {
        return createDeleteBatch(callback, priority, files);
    }

    public Task createFolder(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName) {
        return createCreateFolderOperation(listener, parentFolder, priority, folderName);
    }

    /**
     * createTask builds a folder, going from createTask to createFolder to
     * createCreateFolderOperation.
     */
    public Task createTask(OperationListener listener, FileEntry2 parentFolder, Priority priority, String folderName) {
        return createFolder(listener, parentFolder, priority, folderName);
    }

    public Task createRename(LatchResultListener listener, FileEntry2 file, Priority priority, String newName) {
        return createRenameOperation(listener, file, priority, newName);
    }

    /**
     * createMove and the move alias further down each call createMoveOperation directly, so
     * overriding createMove leaves move unchanged.
     */
    public Task createMove(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        return createMoveOperation(listener, from, to, priority);
    }

    public Task createListOperation(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig) {
        return createListFilesOperation(listener, folder, priority, sortConfig);
    }

    /**
     * createList passes through createListOperation before it reaches createListFilesOperation,
     * and sortConfig is forwarded as given.
     */
    public Task createList(ListListener listener, FileEntry2 folder, Priority priority, SortConfig sortConfig) {
        return createListOperation(listener, folder, priority, sortConfig);
    }

    public Task createThumbnail(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 file, ThumbnailSize size) {
        return createThumbnailOperation(callback, config, file, size);
    }

    public Task writeBytes(ByteArrayTransferListener listener, FileEntry2 file, Priority priority, byte[] data) {
        return createWriteOperation(listener, file, priority, data);
    }

    public Task createRangeRead(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        return createReadRangeOperation(file, offset, length, priority, callback);
    }

    /**
     * readRange and read both call createRangeRead rather than each other. An override of
     * createRangeRead therefore covers both, while overriding readRange leaves read as it was.
     */
    public Task readRange(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        return createRangeRead(file, offset, length, priority, callback);
    }

    public Task read(FileEntry2 file, long offset, long length, Priority priority, ReadCallback callback) {
        return createRangeRead(file, offset, length, priority, callback);
    }

    public Task createReadOperation(FileEntry2 file, Priority priority, GetFileCallback callback) {
        return createGetFileOperation(file, priority, callback);
    }

    /**
     * getFile and readFile both reach createGetFileOperation through createReadOperation.
     */
    public Task getFile(FileEntry2 file, Priority priority, GetFileCallback callback) {
        return createReadOperation(file, priority, callback);
    }

    public Task readFile(FileEntry2 file, Priority priority, GetFileCallback callback) {
        return createReadOperation(file, priority, callback);
    }

    public Task createWrite(FileEntry2 file, Priority priority, GetFileCallback callback) {
        return createReadOperation(file, priority, callback);
    }

    public BaseTask createReadTransfer(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createReadStreamOperation(listener, file, priority, streamId, queue);
    }

    public BaseTask createCopyRead(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createReadTransfer(listener, file, priority, streamId, queue);
    }

    /**
     * read is overloaded. With a ReadListener, a stream id and a queue it builds a stream task;
     * with an offset and a length it builds a range read.
     */
    public BaseTask read(ReadListener listener, FileEntry2 file, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createReadTransfer(listener, file, priority, streamId, queue);
    }

    /**
     * write and createCopyWrite both go through createTransferOperation to
     * createWriteStreamOperation, passing the folder, stream id and queue on unchanged.
     */
    public Task write(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createTransferOperation(callback, file, folder, priority, streamId, queue);
    }

    public Task createTransferOperation(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createWriteStreamOperation(callback, file, folder, priority, streamId, queue);
    }

    public Task createCopyWrite(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue queue) {
        return createTransferOperation(callback, file, folder, priority, streamId, queue);
    }

    /* createMoveOperation and createCopyOperation under the names transfer tasks call. */

    public Task move(MoveListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        return createMoveOperation(listener, from, to, priority);
    }

    /**
     * copy calls createCopyOperation directly and is that factory's only alias.
     */
    public Task copy(CopyJobListener listener, FileEntry2 from, FileEntry2 to, Priority priority) {
        return createCopyOperation(listener, from, to, priority);
    }
}
