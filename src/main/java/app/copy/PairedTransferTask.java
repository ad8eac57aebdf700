/*
 * Moves a file between two storage locations using a read task on the source's tracker and a write
 * task on the destination's tracker. The two tasks share one bounded queue of byte arrays and one
 * UUID. The write side reports progress as FileChunks. When the write finishes, it refreshes the
 * destination and then deletes the source through QueuedDelete, whose completion calls
 * listener.onCancel. pause, finish and cancel act on both tasks together, and the finished flags
 * keep finish() from resubmitting a side that has already completed.
 */
package app.copy;

import base.App2;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback2.ErrorListener;
import app.callback2.StateListener;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import app.callback.ReadListener;
import app.callback.WriteCallback;
import logging.Logger;
import app.operation.FileOperation;
import repository.FileRepository;
import storage.StorageLocation;
import app.task.Task;
import app.task2.BaseTask;
import app.io2.TaskTracker;

public final class PairedTransferTask implements FileOperation {
    public final BaseTask firstTask;

    public final Task secondTask;

    public final TaskTracker firstTarget;

    public final FileRepository sessionFactory;
    public final TaskTracker secondTarget;

    /**
     * volatile so that a flag set in a task callback is visible to finish().
     */
    public volatile boolean firstFinished = false;

    public volatile boolean secondFinished = false;

    /**
     * Set by pause() and cleared by finish(). finish() resubmits only after this is set, so it
     * has no effect before a pause.
     */
    public volatile boolean prepared = false;

    public PairedTransferTask(FileEntry2 source, FileEntry2 destination, String renamedFileName, StateListener listener, Priority priority) {

        sessionFactory = App2.graph.fileRepository.get();
        final var readCapabilities =
                sessionFactory.capabilitiesFor(source);
        final var writeCapabilities = sessionFactory.capabilitiesFor(destination);
        StorageLocation storageNode = source.createdTime;
        firstTarget = sessionFactory.trackers.forLocation(storageNode);
        storageNode = destination.createdTime;
        secondTarget = sessionFactory.trackers.forLocation(storageNode);

        // At most 12 byte arrays; the same queue is handed to both the read and the write task.
        final var readWriteQueue = new ArrayBlockingQueue<byte[]>(12);
        // One random id passed to both the read and the write call.
        final UUID storageOperations = UUID.randomUUID();

        firstTask = readCapabilities.read(new ReadListener() {
            @Override
            public void onError(OperationStatus code) {
                listener.onError(code);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinished() {
                firstFinished = true;
            }
        }, source, priority, storageOperations, readWriteQueue);

        var actualSources = source;

        // A non-empty new name replaces every occurrence of the source name in the path, for
        // example /d/a.txt with name a.txt and new name b.txt gives /d/b.txt. Type and size are
        // copied so that the write sees the same file. A null or empty name leaves the source
        // unchanged.
        if (renamedFileName != null && !renamedFileName.isEmpty()) {
            String sourcePathWithDifferentName = source.path.replace(source.name, renamedFileName);
            actualSources = new FileEntry2(renamedFileName, sourcePathWithDifferentName, source.createdTime, source.isLocal, source.isSelected);
            actualSources.type = source.type;
            actualSources.size = source.size;
            Logger.tree.debug("renameOrSkip: rename file %s -> %s", source.path, sourcePathWithDifferentName);
        } else {
            Logger.tree.debug("uc.g", String.format("renameOrSkipFileItem: rename file %s skipped", source.path));
        }

        secondTask = writeCapabilities.write(new WriteCallback() {
                           // Built from the original source name, not the renamed one, so progress
                           // chunks always show source.name under the destination directory.
                           final FileEntry2 destinationEntry = new FileEntry2(destination.createdTime,
                                   source.name,
                                   new File(destination.path,
                                           source.name).getAbsolutePath(),
                                   true);

                           @Override
                           public void onProgress(long currentPosition) {
                               destinationEntry.type = source.type;
                               final var fileChunk =
                                       new FileChunk(
                                               source.size, currentPosition, destinationEntry);
                               listener.onStateChange(fileChunk);
                           }

                           @Override
                           public void onError(OperationStatus code) {
                               listener.onError(code);
                           }

                           @Override
                           public void onFinished() {
                               secondFinished = true;
                               // The destination is refreshed first, and only then is the source
                               // deleted. A delete error reaches listener.onError, and a completed
                               // delete calls listener.onCancel.
                               sessionFactory.capabilitiesFor(destinationEntry).refresh(destinationEntry.path);
                               new QueuedDelete(source, new ErrorListener() {
                                   @Override
                                   public void onError(OperationStatus code) {
                                       listener.onError(code);
                                   }

                                   @Override
                                   public void finish() {
                                       listener.onCancel();
                                   }
                               }, priority).execute();
                           }
                       }, actualSources, destination, priority,
                storageOperations, readWriteQueue);
    }

    @Override
    public void finish() {
        // Acts only after pause() has set prepared, and clears it, so a second finish() does
        // nothing until the next pause. Each side is resubmitted only if it has not finished, the
        // write before the read.
        if (firstTask != null && secondTask != null && prepared) {
            prepared = false;
            if (!secondFinished) {
                secondTask.resume();
                secondTarget.submit(secondTask);
            }

            if (!firstFinished) {
                firstTask.resume();
                firstTarget.submit(firstTask);
            }

        }
    }

    @Override
    public void cancel() {

        // Both tasks are cancelled together, and only when both exist.
        if (firstTask != null && secondTask != null) {
            firstTask.cancel();
            secondTask.cancel();
        }
    }

    @Override
    public void pause() {
        // Repeated pause calls are ignored until finish() clears prepared.
        if (!prepared) {
            prepared = true;
            if (firstTask != null && secondTask != null) {
                firstTask.pause();
                secondTask.pause();
            }
        }
    }

    @Override
    public void execute() {
        // The read goes to the source's tracker and the write to the destination's tracker.
        if (firstTask != null && secondTask != null) {
            firstTarget.submit(firstTask);
            secondTarget.submit(secondTask);

        }
    }
}
