/*
 * Callback that receives an EventHandler through its single handle method.
 */
package app.tasks;

import app.events.EventHandler;

public interface Listener {
    void handle(EventHandler event);
}
