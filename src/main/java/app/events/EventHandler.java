/*
 * A single-method callback that takes any event object and returns nothing.
 */
package app.events;

/**
 * Handles an event posted to the listener registry; it runs on the executor it was registered
 * with.
 */
public interface EventHandler {

    void handle(Object event);
}
