/*
 * One callback: handle receives each EventHandler given to the source.
 */
package app.tasks;

import app.events.EventHandler;

/**
 * Something event handlers register with.
 */
public interface EventSource {

    void handle(EventHandler handler);
}
