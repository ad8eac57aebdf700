/*
 * Rename callback that funnels every outcome into onResult: onSuccess reports SUCCESS, and
 * onFailure and onError pass their status through unchanged.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Told the outcome of a rename; SUCCESS when it worked.
 */
public interface RenameCallback {
    void onResult(OperationStatus status);

    default void onSuccess() {
        onResult(OperationStatus.SUCCESS);
    }

    default void onFailure(OperationStatus status) {
        onResult(status);
    }

    default void onError(OperationStatus status) {
        onResult(status);
    }
}
