/*
 * Renames a file within its own directory to newName in a single run. It refuses when the target
 * already exists, reporting FILE_EXISTS, and reports RENAME_FAILED when File.renameTo returns
 * false. On success it only counts down the latch of the listener's result holder. Each of the
 * three outcomes leaves the task COMPLETED.
 */
package app.fileio;

import java.io.File;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.copy.LatchResultListener;
import app.callback.RenameCallback;
import app.backup2.StorageOperations.ResultHolder;
import app.task2.BaseTask;

import static app.backup.OperationStatus.FILE_EXISTS;
import static app.backup.OperationStatus.RENAME_FAILED;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

public final class RenameTask extends BaseTask {
    public final File file;
    public final RenameCallback callback;
    public final FileEntry2 request;
    public final String newName;

    public RenameTask(LatchResultListener callback,
                      FileEntry2 request,
                      Priority priority,
                      String newName) {
        super(priority);
        file = new File(request.path);
        this.request = request;
        this.newName = newName;
        this.callback = callback;
    }

    /**
     * Pause, cancel and resume do nothing and suspend returns false, so a rename cannot be
     * interrupted.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void execute() throws IllegalStateException {
        // Only a NEW task runs; any other state throws.
        while (!state.compareAndSet(NEW, RUNNING)) {
            if (state.get() != NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }

        var parentPath = file.getParentFile();
        // The new name is joined to the parent directory, so the file stays in the same folder.
        var newPath = parentPath + "/" + newName;
        var newFile = new File(newPath);
        if (newFile.exists()) {
            ((LatchResultListener) callback).onResult(FILE_EXISTS);
            state.set(COMPLETED);
            return;
        }
        var isRenamed = file.renameTo(new File(newPath));
        if (isRenamed) {
            var isTempFile = request.isLocal;
            ((ResultHolder) ((LatchResultListener) callback).holder).latch.countDown();
            state.set(COMPLETED);
        } else {
            ((LatchResultListener) callback).onResult(RENAME_FAILED);
            state.set(COMPLETED);
        }
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
