/*
 * Records event handlers keyed by event class, each handler mapped to the executor given at
 * construction. handle always registers under ChangeEvent.
 */
package app.injection;

import app.common.ChangeEvent;
import app.events.EventHandler;
import app.tasks.EventSource;
import app.tasks.Listener;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry implements Listener, EventSource {
    public final HashMap    listeners;
    public final Executor   executor;
    public       ArrayDeque pending;


    public ListenerRegistry( Executor executor) {
        this.listeners = new HashMap();
        this.pending = new ArrayDeque();
        this.executor = executor;
    }

    @Override
    public final void handle( EventHandler handler) {
        Executor executor = this.executor;
        synchronized (this) {
            Objects.requireNonNull(executor);
            // The per-class map is created lazily inside the lock, so two threads cannot install
            // separate maps. Registering the same handler twice replaces its entry rather than
            // adding a second one.
            if (!this.listeners.containsKey(ChangeEvent.class)) {
                this.listeners.put(ChangeEvent.class, new ConcurrentHashMap());
            }

            ((ConcurrentHashMap) this.listeners.get(ChangeEvent.class)).put(handler, executor);
        }
    }
}
