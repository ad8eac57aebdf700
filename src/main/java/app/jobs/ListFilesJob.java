/*
 * Lists a remote directory and turns each server entry into a FileEntry2 for the callback. execute
 * rejects entries with isLocal set, performs one dir GET under the NEW-to-RUNNING transition,
 * converts the entries, and then returns them as they came, filtered and sorted, or filtered,
 * grouped by name and sorted per group, depending on filter. Every path after the transition ends
 * through onSuccess or reportError, and both set COMPLETED.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.FileItemUtils;
import app.copy.ListListener;
import logging.Logger;
import app.os3.OS3Helper;
import app.os32.Os3FileClient;
import app.sorting.SortConfig;
import app.sorting.SortUtils;
import callbacks.OS3StorageLocation;
import app.task.Task.TaskState;
import rest.PathBuilder;
import app.selranor.VaultListing;
import app.selranor.VaultListing.SelraNorEntry;
import app.callback.ListFilesCallback;
import com.valtalix.everest.sdk.os3.OS3Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFilesJob extends AbstractJob {
    public final FileEntry2 folder;
    public final SortConfig filter;
    public final ListFilesCallback callback;
    public final OS3StorageLocation connection;

    public ListFilesJob(ListListener callback, FileEntry2 folder, Priority priority, SortConfig filter) {
        super(priority);
        this.folder = folder;
        this.filter = filter;
        this.callback = callback;
        // The location is the folder's createdTime cast to OS3StorageLocation; every converted
        // child keeps that same createdTime.
        this.connection = (OS3StorageLocation) folder.createdTime;
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void execute() throws IllegalStateException {
        // This rejection happens before the transition, so state stays NEW.
        if (folder.isLocal) {
            Logger.log.error("onListFilesError(EverestError.NOT_MATCHED_TYPE)");
            callback.onError(OperationStatus.NOT_MATCHED_TYPE);
            return;
        }
        while (true) {
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                VaultListing vaultListing;
                String path;
                try {
                    Os3FileClient fileClient = bleOperations.getOs3FileClient();
                    // Whether a filter is absent is sent as one of the query flags.
                    vaultListing = fileClient.execute(fileClient.dirService.get(
                            PathBuilder.build(connection.getBaseUrl(), "dir", folder.path, null),
                            filter == null, true, true,
                            null, true, true, true, connection.deviceUserId,
                            connection.deviceUserAuthCode, "json"));
                } catch (OS3Exception e) {
                    Logger.log.error("listing files operationFailed unable to list files  with os3 exception " + e.message);
                    e.printStackTrace();
                    reportError(OS3Helper.toOs3ErrorCode(e));
                    return;
                } catch (Exception e1) {
                    Logger.log.error("listing files operationFailed unable to list files  with generic exception " + e1);
                    e1.printStackTrace();
                    reportError(OperationStatus.FILE_CANNOT_BE_LISTED);
                    return;
                }
                List<SelraNorEntry> entries = vaultListing.getDirectory().getEntries();
                ArrayList<FileEntry2> result = new ArrayList<>();
                {
                    // converting to local format
                    for (SelraNorEntry selraNorEntry : entries) {
                        long lastModifiedTime = 0;
                        path = selraNorEntry.getPath();
                        String fileName = selraNorEntry.getName();
                        // Drops the first character of the server path and appends the name: path
                        // "/docs" with name "a.txt" gives "docs/a.txt". An empty path makes
                        // substring throw.
                        String parts = path.substring(1).concat("/").concat(fileName);
                        FileEntry2 entry = new FileEntry2(folder.createdTime,
                                selraNorEntry.getName(), parts, !selraNorEntry.isDir());
                        entry.title = parts;
                        // A size of 0 leaves the entry's size as it was.
                        if (selraNorEntry.getSize() != 0) {
                            long size = selraNorEntry.getSize();
                            entry.size = (size);
                        }
                        // The server time is multiplied by 1000, so 1700 becomes 1,700,000
                        // milliseconds.
                        lastModifiedTime = selraNorEntry.getMTime() * 1000L;
                        entry.modifiedTime = lastModifiedTime;
                        entry.type = FileItemUtils.getFileType(entry);
                        result.add(entry);
                    }
                }
                // With no filter the entries keep the server's order.
                if (filter == null) {
                    callback.onSuccess(result);
                    state.set(TaskState.COMPLETED);
                } else {
                    List<FileEntry2> selected = SortUtils.filterItems(result, filter);
                    // An empty selection is returned as it is, with no grouping or sorting.
                    if (selected.isEmpty()) {
                        callback.onSuccess(selected);
                        state.set(TaskState.COMPLETED);
                        return;
                    }
                    // With grouping, each name group is sorted on its own, and the groups are
                    // joined in the order groupByName returns them.
                    if (filter.grouping != null) {
                        List<FileEntry2> grouped = new ArrayList<>();
                        List<List<FileEntry2>> filtered = SortUtils.groupByName(selected);
                        for (List<FileEntry2> g : filtered) {
                            Collections.sort(g, SortUtils.comparatorFor(filter));
                            grouped.addAll(g);
                        }
                        callback.onSuccess(grouped);
                        state.set(TaskState.COMPLETED);
                    } else {
                        Collections.sort(selected, SortUtils.comparatorFor(filter));
                        callback.onSuccess(selected);
                        state.set(TaskState.COMPLETED);
                    }
                }
                return;
            }
            // A state other than NEW means the task already ran, so it is logged and refused.
            if (state.get() != TaskState.NEW) {
                Logger.log.error("operationFailed unable to list files  with wrong state Operation cannot be executed!");
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }

    /**
     * Logs the status, hands it to the callback, and then marks the task COMPLETED.
     */
    public final void reportError(OperationStatus errorCode) {
        Logger.log.error("operationFailed unable to list files error =" + errorCode.name());
        callback.onError(errorCode);
        state.set(TaskState.COMPLETED);
    }

}
