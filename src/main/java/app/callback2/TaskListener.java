/*
 * Task callback with start and stop hooks, a chunk setter, and failure reporting.
 */
package app.callback2;

import app.backup.FileChunk;
import app.backup.OperationStatus;

public interface TaskListener {
    void start();
    void stop();
    void setListener(FileChunk fileChunk);
    // Ошибка
    void onFailure(OperationStatus operationStatus);
}
