/*
 * Moves a file entry into a destination directory as a task that runs on the tracker of the
 * source's storage location. Byte-count progress from the move is reported to a StateListener as
 * FileChunks. An error is reported first and then cancels the task. finish() resumes the task and
 * resubmits it to the same tracker.
 */
package app.copy;

import base.App2;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback2.StateListener;
import java.io.File;
import app.operation.FileOperation;
import repository.FileRepository;
import app.task.Task;
import app.io2.TaskTracker;

public final class FileCopyTask implements FileOperation {

    public final TaskTracker sink;

    public final Task task;

    public final FileRepository sessionFactory;

    public FileCopyTask(FileEntry2 source, FileEntry2 destination, StateListener listener, Priority priority) {
        sessionFactory = App2.graph.fileRepository.get();
        sink = sessionFactory.trackers.forLocation(source.createdTime);
        final var readAdapter =
                sessionFactory.capabilitiesFor(source);
        // Describes where the file lands, for example destination path /a/b and name x.txt give
        // /a/b/x.txt. It only labels progress chunks, because move() itself receives the original
        // destination.
        final var destinationNode = new FileEntry2(destination.createdTime,
                source.name,
                new File(destination.path,
                        source.name).getAbsolutePath(),
                true);
        destinationNode.type = source.type;

        task = readAdapter.move(new MoveListener() {
            public void onProgress(int currentBytes) {
                final var fileChunk =
                        new FileChunk(
                                source.size, currentBytes, destinationNode);
                // Each chunk carries the source's total size and the bytes done so far, for
                // example 1000 and 250 for a quarter of the way.
                listener.onStateChange(fileChunk);
            }

            public void onError(OperationStatus code) {
                listener.onError(code);
                // The listener hears about the error before the underlying task is cancelled.
                FileCopyTask.this.cancel();
            }
        }, source, destination, priority
        );
    }

    @Override
    public void finish() {
        // finish() resumes a paused task and submits it again; with no task it does nothing.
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
