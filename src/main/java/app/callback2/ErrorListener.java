package app.callback2;

import app.backup.OperationStatus;

public interface ErrorListener {
    void onError(OperationStatus operationStatus);
    /**
     * Finish signal separate from the error callback.
     */
    void finish(); // Завершение задачи

    /** The finish signal under the name the media viewer's delete handling uses. */
    default void onDeleteSuccess() {
        finish();
    }
}
