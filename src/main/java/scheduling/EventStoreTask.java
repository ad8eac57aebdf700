/*
 * Scheduler work whose result is whatever the event store loads for the given event context.
 */
package scheduling;

import runtime.EventContext;

import sync.WorkQueue;

public final class EventStoreTask implements WorkQueue.Work {
    public final EventContext event;
    public final Scheduler owner;

    public EventStoreTask(Scheduler scheduler, EventContext event) {
        this.owner = scheduler;
        this.event = event;
    }

    @Override
    public final Object execute() {
        return this.owner.store.loadEvents(this.event);
    }
}
