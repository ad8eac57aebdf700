package app.callback;

import app.backup.OperationStatus;

/**
 * Result of a delete task.
 */
public interface DeleteCallback {
    void onSuccess();

    void onError(OperationStatus status);
}
