package app.operation;

import base.App2;
import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.ProgressListener;
import app.callback2.StateListener;
import app.callback2.TaskListener;
import app.copy.CopyOperation;
import app.copy.FileCopyTask;
import app.copy.FileTransferTask;
import app.copy.PairedTransferTask;
import app.copy.QueuedList;
import app.sorting.SortConfig;
import app.sorting.SortField;
import app.sorting.SortOrder;

import repository.FileRepository;

import app.storage.FileSystemCapabilities;

import app.operation.FileOperation;

public final class OperationFactory {
    public final FileRepository cache;
    /** The same repository under the names the backup handlers read it. */
    public final FileRepository providers;
    public final FileRepository registry;
    public final FileRepository repository;
    public OperationFactory() {
        cache = App2.instance.fileRepositoryProvider.get();
        providers = cache;
        registry = cache;
        repository = cache;
    }

    public static QueuedList createListing(
            FileEntry2 directory,
            SortConfig sortConfig,
            ProgressListener progressListener,
            Priority priority) {
        // A null sort config falls back to ascending file name order.
        SortConfig localSortConfig = sortConfig != null ? sortConfig :
                new SortConfig(SortField.FILENAME, SortOrder.ASCENDING, null, null);
        return new QueuedList(directory, localSortConfig, progressListener, priority);
    }

    public FileOperation createCopyTask(
            FileEntry2 source, FileEntry2 destinationDirectory,
            TaskListener listener, Priority priority) {

        // Capabilities come from the source only; the destination's are not checked.
        FileSystemCapabilities srcCapabilities = cache.getCapabilities(source);
        // Same storage outside a vault: let the storage handle it directly
        if (source.createdTime.equals(destinationDirectory.createdTime)
                && !destinationDirectory.isSelected
                && !source.isSelected
                && srcCapabilities.supportsCopy())
            return new FileTransferTask(source, destinationDirectory, listener, priority);
        else
            return new CopyOperation(source, destinationDirectory, listener, priority);
    }

    public FileOperation createMoveTask(
            FileEntry2 source, FileEntry2 destinationDirectory, String destinationFilename,
            StateListener listener, Priority priority) {

        // Same rule as copying, but the source must support moving; the direct task receives no
        // destination filename, so a filename other than the source's goes to the fallback task.
        FileSystemCapabilities srcCapabilities = cache.getCapabilities(source);
        // Same storage outside a vault: let the storage handle it directly
        if (source.createdTime.equals(destinationDirectory.createdTime)
                && !destinationDirectory.isSelected
                && !source.isSelected
                && srcCapabilities.supportsMove()
                && (destinationFilename == null || destinationFilename.equals(source.name)))
            return new FileCopyTask(source, destinationDirectory, listener, priority );
        else
            return new PairedTransferTask(source, destinationDirectory, destinationFilename, listener, priority);
    }

    /* The factories above under the names the move operation calls: a move is a copy task
       (its callback deletes the source afterwards) or, recursively, a move task. */

    public FileOperation createMove(FileEntry2 source, FileEntry2 destinationDirectory, TaskListener listener, Priority priority) {
        return createCopyTask(source, destinationDirectory, listener, priority);
    }

    public FileOperation createRecursiveMove(FileEntry2 source, FileEntry2 destinationDirectory, String destinationFilename, StateListener listener, Priority priority) {
        return createMoveTask(source, destinationDirectory, destinationFilename, listener, priority);
    }
}
