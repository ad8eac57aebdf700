/*
 * Creates a named subfolder inside an existing folder as a one-shot task. The constructor takes
 * its file system accessor and the hook object from the application component. execute moves the
 * task state from NEW to RUNNING once, then checks the parent and the child through the accessor
 * and creates the directory. It reports onSuccess with the new entry or onError with a status, and
 * then sets the state to COMPLETED.
 */
package app.task;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.copy.OperationListener;
import base.App2;
import app.di.AppComponent;
import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.callback.CreateFolderCallback;
import logging.Logger;
import app.task.Task.TaskState;
import storage.StorageLocation;
import app.task2.BaseTask;
import vault.VaultManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class CreateFolderOperation extends BaseTask {
    public final String               name;
    public final CreateFolderCallback callback;
    public final FileSystemRegistry   accessorFactory;
    public final FileEntry2           file;
    public final StorageLocation      root;
    public final FileSystemOps        accessor;
    public final VaultManager         cleaner;

    public CreateFolderOperation( OperationListener callback,  FileEntry2 file,  Priority priority,  String name) {
        super(priority);

        AppComponent provider = App2.context;
        accessorFactory = provider.webProvider.get();
        cleaner = provider.repositoryProvider.get();
        this.name = name;
        this.callback = callback;
        this.file = file;
        this.root = file.createdTime;
        // The accessor is chosen for the parent entry, and the new folder reuses the parent's
        // storage location as its root.
        this.accessor = this.accessorFactory.getFileSystem(file);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        OperationStatus createFailed = OperationStatus.CREATE_DIRECTORY_FAILED;
        String name = this.name;
        FileEntry2 file = this.file;
        FileSystemOps accessor = this.accessor;
        AtomicReference<TaskState> state = this.state;
        TaskState previousState = TaskState.NEW;
        TaskState newState = TaskState.RUNNING;

        // The loop repeats only if the compare-and-set fails while the state still reads NEW. Any
        // other state means the task already ran or was completed, so the IllegalStateException
        // below is thrown.
        do {
            if (state.compareAndSet(previousState, newState)) {
                try {
                    // The parent must pass both exists and isDirectory before the child is
                    // examined.
                    if (!accessor.exists(file)) {
                        this.fail(OperationStatus.FOLDER_NOT_FOUND);
                        return;
                    }

                    if (!accessor.isDirectory(file)) {
                        this.fail(OperationStatus.NOT_FOLDER);
                        return;
                    }

                    // For example, parent path "/docs" and name "reports" give "/docs/reports",
                    // which also becomes the new entry's title.
                    String path = new File(file.path, name).getPath();
                    FileEntry2 folder = new FileEntry2(root, name, path, false);
                    folder.isSelected = true;
                    folder.type = FileType.FOLDER;
                    folder.title = path;
                    // An existing child ends the run: FOLDER_EXISTS if isDirectory holds,
                    // NOT_FOLDER otherwise.
                    if (accessor.exists(folder)) {
                        if (accessor.isDirectory(folder)) {
                            this.fail(OperationStatus.FOLDER_EXISTS);
                            return;
                        }

                        this.fail(OperationStatus.NOT_FOLDER);
                        return;
                    }

                    if (accessor.createDirectory(folder)) {
                        // The hook runs only when the parent entry is selected; the new entry
                        // itself is always marked selected.
                        if (file.isSelected) {
                            cleaner.onFolderCreation();
                        }

                        ((OperationListener) this.callback).onSuccess(folder);
                        state.set(TaskState.COMPLETED);
                        return;
                    }

                    this.fail(createFailed);
                    return;
                } catch (Exception e) {
                    String message = " Exception: " + e + " during folder creation: " + file.path + File.pathSeparator + name;
                    Logger.log.info(message, new Object[0]);
                    this.fail(createFailed);
                    return;
                }
            }
        } while (state.get() == previousState);

        throw new IllegalStateException("Operation cannot be executed!");
    }

    /**
     * Reports the status before marking the task COMPLETED, so the callback runs while the state
     * is still RUNNING.
     */
    public final void fail(OperationStatus status) {
        ((OperationListener) this.callback).onError(status);
        this.state.set(TaskState.COMPLETED);
    }
}
