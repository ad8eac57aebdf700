package app.callback;

import app.backup.OperationStatus;

/**
 * Told about a streamed read: a failure, and when the stream is paused and resumed.
 */
public interface ReadListener {
    void onError(OperationStatus status);

    void onPause();

    void onResume();
}
