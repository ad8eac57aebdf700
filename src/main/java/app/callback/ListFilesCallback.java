/*
 * List-task callback. Entries reach onSuccess directly or through onFilesListed, and failures
 * reach onError directly or through onResult when a request is refused before it runs.
 * Implementers supply only onSuccess and onError.
 */
package app.callback;

import java.util.List;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

/**
 * Result of a list task: the entries of the folder, or the status it failed with.
 */
public interface ListFilesCallback {
    void onSuccess(List<FileEntry2> entries);

    void onError(OperationStatus status);

    default void onFilesListed(List<FileEntry2> entries) {
        onSuccess(entries);
    }

    /** A request refused before it ran reports only its status. */
    default void onResult(OperationStatus status) {
        onError(status);
    }
}
