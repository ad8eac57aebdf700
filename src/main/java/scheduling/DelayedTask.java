/*
 * Scheduler work that only moves the event's next call time to the clock's current time plus
 * delay, without recording any failure.
 */
package scheduling;

import runtime.EventContext;

import sync.WorkQueue;

public final class DelayedTask implements WorkQueue.Work {
    public final EventContext event;
    public final long delay;
    public final Scheduler owner;

    public DelayedTask(Scheduler scheduler, EventContext event, long delay) {
        this.owner = scheduler;
        this.event = event;
        this.delay = delay;
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = this.owner;
        scheduler.store.recordNextCallTime(scheduler.clock.getTime() + this.delay, this.event);
        return null;
    }
}
