/*
 * Deletes a list of file entries as a one-shot task, with every entry going through the accessor
 * picked for the first entry. deleteAll claims the task by moving its state from NEW to RUNNING,
 * deletes until the first failure, and reports either onDeleted or DELETE_FAILED before marking
 * the task COMPLETED. execute wraps deleteAll so that unexpected exceptions also end as
 * DELETE_FAILED.
 */
package app.task;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import base.App2;
import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.callback.DeleteCallback;
import logging.Logger;
import app.task.Task.TaskState;
import app.task2.BaseTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DeleteFilesOperation extends BaseTask {
    public final DeleteCallback        callback;
    public final FileSystemOps         accessor;
    public final Iterable<FileEntry2>  files;

    public DeleteFilesOperation( DeleteCallback callback,  Priority priority,  List files) {
        super(priority);
        FileSystemRegistry loader = App2.context.webProvider.get();
        this.files = files;
        this.callback = callback;
        // An empty list throws NoSuchElementException here, and entries on other storage still use
        // this one accessor.
        this.accessor = loader.getFileSystem((FileEntry2) files.iterator().next());
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        try {
            this.deleteAll();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            Logger.log.exception(e, "IODeleteOperation: ", new Object[0]);
            OperationStatus status = OperationStatus.DELETE_FAILED;
            this.callback.onError(status);
            this.state.set(TaskState.COMPLETED);
        }

    }

    public final void deleteAll() {
        AtomicReference<TaskState> state = this.state;
        TaskState newState = TaskState.NEW;
        TaskState nextState = TaskState.RUNNING;

        do {
            // A failed compare-and-set with the state no longer NEW means the task already ran,
            // which leads to the exception below.
            if (state.compareAndSet(newState, nextState)) {
                // Starts false, so a list that yields no entries reports DELETE_FAILED. For
                // example, [a exists and is deleted, b missing] ends true and calls onDeleted. [a
                // missing, b exists but its delete fails] ends false at b and reports
                // DELETE_FAILED, and entries after b are not touched.
                boolean result = false;

                // result ends true only if every entry passing exists was also deleted. The first
                // failure stops the loop, and entries failing exists count as done.
                for (FileEntry2 file : this.files) {
                    FileSystemOps accessor = this.accessor;
                    if (accessor.exists(file)) {
                        Logger.log.debug("exists %s", new Object[]{file.path});
                        result = accessor.delete(file);
                        if (!result) {
                            break;
                        }
                    } else {
                        Logger.log.debug("does not exists %s", new Object[]{file.path});
                        result = true;
                    }
                }

                TaskState completed = TaskState.COMPLETED;
                DeleteCallback callback = this.callback;
                if (result) {
                    callback.onDeleted();
                    state.set(completed);
                } else {
                    callback.onError(OperationStatus.DELETE_FAILED);
                    this.state.set(completed);
                }

                return;
            }
        } while (state.get() == newState);

        throw new IllegalStateException("Operation cannot be executed!");
    }
}
