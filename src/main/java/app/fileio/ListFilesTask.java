/*
 * Lists a folder's children as FileEntry2 items and passes them to a ListListener, optionally
 * filtered and sorted. After the NEW to RUNNING guard it checks permission, that the folder exists
 * and is a folder, and that listing succeeds, reporting the first failure. Each child is converted
 * with the request's createdTime. With no SortConfig the list is delivered as listed. Otherwise it
 * is filtered and then sorted either as a whole or group by group. Each path makes one listener
 * call and then sets COMPLETED, and pause, resume and cancel do nothing.
 */
package app.fileio;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.FileItemUtils;
import app.backup3.PermissionChecker;
import app.copy.ListListener;
import app.sorting.SortConfig;
import app.sorting.SortUtils;
import app.task2.BaseTask;

import app.callback.ListFilesCallback;

import app.task.Task.TaskState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListFilesTask extends BaseTask {
    public final FileItemUtils converter;
    public final File folder;
    /**
     * A null filter means no filtering and no sorting.
     */
    public final SortConfig filter;
    public final ListFilesCallback listener;
    public final FileEntry2 request;

    public ListFilesTask(ListListener listener, FileEntry2 request, Priority priority, SortConfig filter) {
        super(priority);
        this.converter = new FileItemUtils();
        this.request = request;
        this.folder = new File(request.path);
        this.filter = filter;
        this.listener = listener;
    }

    @Override
    public void execute() throws IllegalStateException {
        // The compare-and-set repeats while the state is still NEW. Any other state throws, so a
        // task lists only once.
        while (!this.state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            if (this.state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
        if (!PermissionChecker.hasPermission()) {
            ((ListListener) listener).onError(OperationStatus.PERMISSION_NOT_GRANTED);
            state.set(TaskState.COMPLETED);
            return;
        }
        if (!folder.exists()) {
            ((ListListener) listener).onError(OperationStatus.FOLDER_NOT_FOUND);
            state.set(TaskState.COMPLETED);
            return;
        }
        if (!this.folder.isDirectory()) {
            ((ListListener) listener).onError(OperationStatus.FILE_CANNOT_BE_LISTED);
            state.set(TaskState.COMPLETED);
            return;
        }
        // File.listFiles can return null for an existing folder when an I/O error occurs, so this
        // is checked separately.
        File[] listed = this.folder.listFiles();
        if (listed == null) {
            ((ListListener) listener).onError(OperationStatus.FILE_CANNOT_BE_LISTED);
            state.set(TaskState.COMPLETED);
            return;
        }
        if (this.filter == null) {
            // The items keep the order listFiles returned, which File does not guarantee.
            ArrayList<FileEntry2> files = convertFiles(listed);
            ((ListListener) listener).onSuccess(files);
            state.set(TaskState.COMPLETED);
            return;
        }
        SortConfig sortConfig = this.filter;
        File[] fileArray = listed;
        // The cast requires filterItems to return an ArrayList; any other List type throws
        // ClassCastException.
        ArrayList filteredFiles = (ArrayList) SortUtils.filterItems(this.convertFiles(fileArray), sortConfig);
        // An empty filtered list is delivered at once, without sorting.
        if (filteredFiles.size() == 0) {
            ((ListListener) this.listener).onSuccess(filteredFiles);
            state.set(TaskState.COMPLETED);
            return;
        }
        if (sortConfig.grouping == null) {

            Collections.sort(filteredFiles, SortUtils.comparatorFor(sortConfig));
            ((ListListener) listener).onSuccess(filteredFiles);
            state.set(TaskState.COMPLETED);
            return;
        }
        // Sort each group separately and keep the group order
        ArrayList orderedFiles = new ArrayList();
        // Groups keep the order groupByName gives them. Each group is sorted with the same
        // comparator and then appended, so items never move across groups.
        for (List<FileEntry2> arrList : SortUtils.groupByName(filteredFiles)) {
            Collections.sort(arrList, SortUtils.comparatorFor(sortConfig));
            orderedFiles.addAll(arrList);
        }
        ((ListListener) listener).onSuccess(orderedFiles);
        state.set(TaskState.COMPLETED);
    }

    /**
     * Builds one entry per file in array order, and each entry carries the requesting entry's
     * createdTime.
     */
    public ArrayList<FileEntry2> convertFiles(File[] fileArr) {
        ArrayList<FileEntry2> result = new ArrayList<>();
        for (File file : fileArr) {
            result.add(this.converter.toInternalFileItem(file, this.request.createdTime));
        }
        return result;
    }

    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }
}
