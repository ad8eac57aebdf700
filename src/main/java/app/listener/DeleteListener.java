package app.listener;

import app.backup.OperationStatus;

/**
 * Told about a delete batch run by the transfer manager: progress per deleted item, the end of
 * the batch, and a failure. Every method has a default, so listeners override the ones they need.
 */
public interface DeleteListener {

    default void onDeleteProgress() {
    }

    default void onTmDeleteSuccess() {
        onTMDeleteSuccess2();
    }

    default void onTmDeleteError(OperationStatus status) {
        onTMDeleteError2(status);
    }

    default void onTMDeleteSuccess2() {
    }

    default void onTMDeleteError2(OperationStatus status) {
    }

    /** The delete operation itself finished, whatever its outcome. */
    default void onFinished() {
    }

    /* The calls above under the names the delete operation uses. */

    default void onProgress() {
        onDeleteProgress();
    }

    default void onItemDone() {
        onDeleteProgress();
    }

    default void onAllComplete() {
        onTmDeleteSuccess();
    }

    default void onFailure(OperationStatus status) {
        onTmDeleteError(status);
    }
}
