/*
 * Contract for a create-folder task: onSuccess receives the new folder entry, and every failure
 * reaches onError, including refusals routed through onResult.
 */
package app.callback;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

/**
 * Result of a create-folder task: the new folder's entry, or the status it failed with.
 */
public interface CreateFolderCallback {
    void onSuccess(FileEntry2 folder);

    void onError(OperationStatus status);

    /** A request refused before it ran reports only its status. */
    default void onResult(OperationStatus status) {
        onError(status);
    }
}
