package app.tasks;

import app.events.Event;

public interface Listener {
    void handle(Event event);
}
