/*
 * Adds three optional lifecycle hooks to ErrorListener. Each default does nothing, so implementers
 * override only what they need.
 */
package app.delete;

import app.callback2.ErrorListener;

/**
 * An ErrorListener for a queued delete that may also hear when the delete starts, is cancelled or
 * stops.
 */
public interface DeleteCallback extends ErrorListener {
    default void onDeleteStarted() {
    }

    default void onDeleteCancelled() {
    }

    default void onDeleteStop() {
    }
}
