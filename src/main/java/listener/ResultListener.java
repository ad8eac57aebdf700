/*
 * Callback for the outcome of one write; an implementer needs only onResult, because onSuccess
 * routes to it by default.
 */
package listener;

import app.backup.OperationStatus;

/**
 * Receives the outcome of a single write: a failure status through onResult, success through
 * onSuccess, which reports SUCCESS unless overridden.
 */
public interface ResultListener {

    void onResult(OperationStatus status);

    default void onSuccess() {
        onResult(OperationStatus.SUCCESS);
    }
}
