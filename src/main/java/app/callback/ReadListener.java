/*
 * Listener for a streamed read in which only onError must be implemented. Every lifecycle event
 * defaults to doing nothing, and onComplete forwards to onFinished, so overriding either name
 * catches the end of the stream.
 */
package app.callback;

import app.backup.OperationStatus;

/**
 * Told about a streamed read: a failure, and when the stream is paused and resumed.
 */
public interface ReadListener {
    /**
     * The only abstract method: every implementation must handle a failed read.
     */
    void onError(OperationStatus status);

    /** The stream was paused; listeners that only watch for errors ignore it. */
    default void onPause() {
    }

    /** The stream was resumed; listeners that only watch for errors ignore it. */
    default void onResume() {
    }

    /** More data was read; listeners that only watch for errors ignore it. */
    default void onProgress() {
    }

    /** The whole stream was read; by default reported as finished. */
    default void onComplete() {
        onFinished();
    }

    /** The whole stream was read; listeners that only watch for errors ignore it. */
    default void onFinished() {
    }

    /** The read was cancelled; listeners that only watch for errors ignore it. */
    default void onCancel() {
    }
}
