/*
 * Copies a file entry into a destination directory as a task that runs on the tracker of the
 * source's storage location. Unlike the move task, the copy receives the rebuilt destination
 * entry: the destination directory joined with the source's name, with the source's type. Progress
 * positions become FileChunks passed to listener.setListener, and an error goes to
 * listener.onFailure and then cancels the task. finish() resumes the task and resubmits it.
 */
package app.copy;

import base.App2;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback2.TaskListener;
import java.io.File;
import app.operation.FileOperation;
import repository.FileRepository;
import storage.StorageLocation;
import app.task.Task;
import app.io2.TaskTracker;

public final class FileTransferTask implements FileOperation {

    public final TaskTracker sink;

    public final Task task;

    public final FileRepository sessionFactory;

    public FileTransferTask(FileEntry2 source, FileEntry2 destination, TaskListener listener, Priority priority) {
        sessionFactory = App2.graph.fileRepository.get();
        StorageLocation storageNode = source.createdTime;
        sink = sessionFactory.trackers.forLocation(storageNode);
        final var readAdapter =
                sessionFactory.capabilitiesFor(source);

        // For example, destination path /a/b and source name x.txt give /a/b/x.txt. The same entry
        // is used both as the copy target and in every progress chunk.
        final var destinationWrapped = new FileEntry2(destination.createdTime,
                source.name,
                new File(destination.path,
                        source.name).getAbsolutePath(),
                true);
        destinationWrapped.type = source.type;

        this.task = readAdapter.copy(new CopyJobListener() {

            public void onError(OperationStatus code) {
                listener.onFailure(code);
                // The listener is told about the failure before the task is cancelled.
                FileTransferTask.this.cancel();
            }

            public void onProgress(int currentPosition) {
                final var fileChunk =
                        new FileChunk(
                                source.size, currentPosition, destinationWrapped);
                listener.setListener(fileChunk);
            }
        }, source, destinationWrapped, priority
        );
    }

    @Override
    public void finish() {
        // Resumes the task and submits it again to the same tracker; with no task it does nothing.
        if (task != null) {
            task.resume();
            sink.submit(task);
        }
    }

    @Override
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void pause() {
        task.pause();
    }

    @Override
    public void execute() {
        if (task != null) {
            sink.submit(task);
        }
    }
}
