/*
 * Writes an in-memory byte array to a file entry as a queued task. The constructor gets the
 * entry's capabilities from the repository and takes the tracker for the entry's storage location,
 * which is read from createdTime. It then builds the write task with a ByteArrayTransferListener
 * so that results reach the ChunkListener. Only execute() does anything afterwards; finish, cancel
 * and pause are empty.
 */
package app.copy;

import base.App2;
import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.ChunkListener;
import app.operation.FileOperation;
import repository.FileRepository;
import storage.StorageLocation;
import app.task.Task;
import app.io2.TaskTracker;

public final class ByteArrayTransferTask implements FileOperation {
    public final TaskTracker sink;

    public final Task task;

    public final FileRepository sessionFactory;
    public ByteArrayTransferTask(byte[] data, FileEntry2 source, ChunkListener listener, Priority priority) {

        sessionFactory = App2.graph.fileRepository.get();
        final var readCapabilities =
                sessionFactory.capabilitiesFor(source);
        StorageLocation storageNode = source.createdTime;
        sink = sessionFactory.trackers.forLocation(storageNode);

        // The task is only built here and does not run until execute() submits it to sink.
        task = readCapabilities.writeBytes(new ByteArrayTransferListener(listener, source), source, priority, data);
    }

    @Override
    public void finish() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void execute() {
        if (task != null) {
            sink.submit(task);
        }
    }
}
