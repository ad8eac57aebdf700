/*
 * Lists the children of a folder on a USB storage device and delivers them to a ListListener,
 * optionally filtered and sorted by a SortConfig. execute first checks that the entry exists and
 * is not local. It then moves the shared state from NEW to RUNNING, so only one caller performs
 * the listing, fetches the entries through the API holder and shapes them as the config asks.
 * Every path after that transition reports exactly once, through either onFilesListed or onError,
 * and then sets COMPLETED.
 */
package operation;

import static app.backup.OperationStatus.FILE_CANNOT_BE_LISTED;
import static app.backup.OperationStatus.FOLDER_NOT_FOUND;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

import app.copy.ListListener;
import com.valtalix.everest.sdk.usb.exception.USBException;
import app.callback.ListFilesCallback;
import massstorage.StorageDevice;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import logging.Logger;
import storage.usb.StorageVolume;
import app.sorting.SortConfig;
import app.sorting.SortUtils;
import usb.errors.ErrorMapper;
import status.DeviceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * USB operation with incapsulate logic of list operation
 */
public final class FileListOperation extends UsbOperation {

    /**
     * Null means no filtering or sorting, and the raw list from the API is delivered as it is.
     */
    public final SortConfig sortFilter;

    public final FileEntry2 file;

    public final ListFilesCallback callback;

    public FileListOperation(ListListener cb, FileEntry2 file,
            Priority priority, SortConfig sortFilter) {

        super(priority);
        this.file = file;
        this.sortFilter = sortFilter;
        this.callback = cb;

        // The device is resolved once, here, from the entry's storage, which must be a
        // StorageVolume or the cast throws ClassCastException.
        volume = ((StorageVolume) file.storage).getDevice();
    }

    @Override
    public final void execute() throws IllegalStateException {

        DeviceState usb = apiHolder.getApi();
        StorageDevice volume = this.volume;
        FileEntry2 file = this.file;

        // These two checks run before the state transition, so a failure here reports to the
        // callback but leaves the state unchanged.
        if (!usb.exists(volume, file)) {
            Object[] objArr = {file.path};
            Logger.instance.error("prepareList: not found %s", objArr);
            ((ListListener) callback).onError(FOLDER_NOT_FOUND);
            return;
        }

        if (file.isLocal) {
            Object[] objArr = {"FILE_CANNOT_BE_LISTED"};
            Logger.instance.error("prepareList: onListFilesError(%s)", objArr);
            ((ListListener) callback).onError(FILE_CANNOT_BE_LISTED);
            return;
        }

        for (;;) {
            // Only the caller that moves the state from NEW to RUNNING performs the listing; any
            // other state leads to the exception below.
            if (state.compareAndSet(NEW, RUNNING)) {
                List<FileEntry2> files;
                try {
                    files = apiHolder.getApi().listFiles(volume, file);
                } catch (USBException e) {
                    Object[] objArr = {file.name, e.getMessage()};
                    Logger.tag("qb.f").error("execute: get file list for %s failed %s", objArr);
                    // The USB error is translated to a status, falling back to
                    // FILE_CANNOT_BE_LISTED when it has no specific mapping.
                    OperationStatus status = ErrorMapper.map(e, FILE_CANNOT_BE_LISTED);
                    ((ListListener) callback).onError(status);
                    state.set(COMPLETED);
                    return;
                }

                final SortConfig config = sortFilter;

                if (config == null) {
                    ((ListListener) callback).onFilesListed(files);
                    state.set(COMPLETED);
                    return;
                }

                final List<FileEntry2> result;

                // Filtering happens before sorting, so an empty result is delivered directly
                // without building a comparator.
                result = SortUtils.filterItems(files, config);

                if (result.isEmpty()) {
                    ((ListListener) callback).onFilesListed(result);
                    state.set(COMPLETED);
                    return;
                }

                if (config.grouping == null) {
                    Collections.sort(result, SortUtils.comparatorFor(config));
                    ((ListListener) callback).onFilesListed(result);
                    state.set(COMPLETED);
                    return;
                }

                // With grouping set, entries are split by name and each group is sorted on its
                // own. The groups are then joined in the order groupByName returns them, so
                // sorting never moves an entry into another group; for example, groups [b,a] then
                // [d,c] sorted ascending give a,b,c,d.
                List<List<FileEntry2>> grouped = SortUtils.groupByName(result);
                final List<FileEntry2> finalResult = new ArrayList<>();

                for (List<FileEntry2> list : grouped) {
                    Collections.sort(list, SortUtils.comparatorFor(config));
                    finalResult.addAll(list);
                }
                ((ListListener) callback).onFilesListed(finalResult);
                state.set(COMPLETED);
                return;
            }
            // The loop repeats only if the state reads NEW again after a failed compare; RUNNING,
            // COMPLETED or any other state means another caller owns the operation.
            if (state.get() != NEW) {
                Logger.tag("qb.f")
                      .error("operationFailed unable to list files " +
                        " with wrong state. Operation cannot be executed!");
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }
}
