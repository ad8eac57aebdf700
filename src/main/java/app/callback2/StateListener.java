/*
 * Callback told of a file chunk state change, an error status, or cancellation.
 */
package app.callback2;

import app.backup.FileChunk;
import app.backup.OperationStatus;

public interface StateListener {
    void onStateChange(FileChunk fileChunk);
    void onError(OperationStatus operationStatus);
    void onCancel();
}
