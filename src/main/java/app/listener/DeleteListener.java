/*
 * Every method is a default, and most only forward along chains that end in the overridable
 * no-ops. An override at any link receives the calls routed through it and, unless it calls on,
 * hides them from the links after it.
 */
package app.listener;

import app.backup.OperationStatus;

/**
 * Told about a delete batch run by the transfer manager: progress per deleted item, the end of
 * the batch, and a failure. Every method has a default, so listeners override the ones they need.
 */
public interface DeleteListener {

    default void onDeleteProgress() {
    }

    /**
     * onAllComplete arrives here, then goes to onTMDeleteSuccess2 and then onTMDeleteSuccess.
     */
    default void onTmDeleteSuccess() {
        onTMDeleteSuccess2();
    }

    /**
     * onFailure arrives here, then goes to onTMDeleteError2 and then onTMDeleteError, with the
     * status passed unchanged.
     */
    default void onTmDeleteError(OperationStatus status) {
        onTMDeleteError2(status);
    }

    default void onTMDeleteSuccess2() {
        onTMDeleteSuccess();
    }

    default void onTMDeleteError2(OperationStatus status) {
        onTMDeleteError(status);
    }

    /* The start, success and failure under the names screens override (the erase screen). */

    default void onTMDeleteStarted() {
    }

    default void onTMDeleteSuccess() {
    }

    default void onTMDeleteError(OperationStatus status) {
    }

    /** The delete operation itself finished, whatever its outcome. */
    default void onFinished() {
    }

    /* Hooks around a listener's own batch; no-ops unless a listener overrides them. */

    default void onPrepare() {
    }

    default void onReset() {
    }

    default void onStop() {
    }

    default void doPause3() {
    }

    /* The calls above under the names the delete operation uses. */

    default void onProgress() {
        onDeleteProgress();
    }

    /**
     * onProgress and onItemDone both end in onDeleteProgress, so a listener that counts progress
     * there sees both.
     */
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
