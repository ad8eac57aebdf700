/*
 * Lists a folder's entries as a one-shot task. execute moves the state from NEW to RUNNING and
 * then checks, in order, the storage connection, an OS3 host's reachability, permission for
 * non-OS3 storage, and that the folder exists and is a directory. The first failing check ends the
 * run with its status. After listing, the connection and reachability checks are repeated, so a
 * list fetched while the storage dropped away is discarded as STORAGE_LOCATION_NOT_CONNECTED.
 * Every reported outcome marks the task COMPLETED.
 */
package app.task;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.PermissionChecker;
import callbacks.OS3StorageLocation;
import app.copy.ListListener;
import base.App2;
import app.di.AppComponent;
import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.callback.ListFilesCallback;
import network.ConnectivityHelper;
import app.sorting.SortConfig;
import storage.ConnectionState;
import app.task.Task.TaskState;
import storage.StorageLocation;
import storage.StorageType;
import app.task2.BaseTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ListFolderOperation extends BaseTask {
    public final ListFilesCallback callback;
    public final FileEntry2        folder;
    public final SortConfig        filter;
    public final FileSystemOps     accessor;

    public ListFolderOperation( ListListener callback,  FileEntry2 folder,  Priority priority,  SortConfig filter) {
        super(priority);
        AppComponent provider = App2.context;
        FileSystemRegistry loader = provider.webProvider.get();
        this.folder = folder;
        this.filter = filter;
        this.callback = callback;
        // The accessor is resolved once from the folder entry, so the folder's storage decides
        // which file system is used.
        this.accessor = loader.getFileSystem(folder);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        AtomicReference<TaskState> state = this.state;
        TaskState newState = TaskState.NEW;
        TaskState nextState = TaskState.RUNNING;

        do {
            // A failed compare-and-set with the state no longer NEW means the task already ran,
            // and the exception below is thrown.
            if (state.compareAndSet(newState, nextState)) {
                FileEntry2 folder = this.folder;
                StorageLocation root = folder.createdTime;
                ConnectionState connection = root.getConnectionState();
                if (connection != ConnectionState.CONNECTED) {
                    this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                } else {
                    // An OS3 root's host must be reachable before listing.
                    OS3StorageLocation os3 = root instanceof OS3StorageLocation ? (OS3StorageLocation) root : null;
                    String hostName = os3 != null ? os3.hostName : null;
                    // Non-OS3 roots skip the reachability check, so their connection state alone
                    // decides.
                    boolean isConnected = os3 == null || ConnectivityHelper.isReachable(os3.port, hostName);
                    if (!isConnected) {
                        this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                    } else {
                        StorageType rootType = root.getType();
                        // Permission is checked only for non-OS3 roots; an OS3 root goes on
                        // without it.
                        if (rootType != StorageType.OS3 && !PermissionChecker.isGranted()) {
                            this.fail(OperationStatus.PERMISSION_NOT_GRANTED);
                        } else {
                            FileSystemOps accessor = this.accessor;
                            // The folder must pass exists and isDirectory; failures are reported
                            // as FOLDER_NOT_FOUND and FILE_CANNOT_BE_LISTED.
                            if (!accessor.exists(folder)) {
                                this.fail(OperationStatus.FOLDER_NOT_FOUND);
                            } else if (!accessor.isDirectory(folder)) {
                                this.fail(OperationStatus.FILE_CANNOT_BE_LISTED);
                            } else {
                                // Exceptions thrown by listFiles or the callback are not caught in
                                // this method and reach the caller of execute.
                                List<FileEntry2> files = accessor.listFiles(folder, this.filter);
                                // The connection is read again after listing, and both the
                                // connection and the reachability check must still pass before
                                // onSuccess is called.
                                if (root.getConnectionState() == ConnectionState.CONNECTED) {
                                    hostName = os3 != null ? os3.hostName : null;
                                    boolean clause = os3 == null || ConnectivityHelper.isReachable(os3.port, hostName);
                                    if (clause) {
                                        ((ListListener) this.callback).onSuccess(files);
                                        state.set(TaskState.COMPLETED);
                                    } else {
                                        this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                                    }
                                } else {
                                    this.fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
                                }
                            }
                        }
                    }
                }

                return;
            }
        } while (state.get() == newState);

        throw new IllegalStateException("Operation cannot be executed!");
    }

    /**
     * Reports the status and then marks the task COMPLETED.
     */
    public final void fail(OperationStatus status) {
        ((ListListener) this.callback).onError(status);
        this.state.set(TaskState.COMPLETED);
    }
}
