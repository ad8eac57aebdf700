/*
 * Works either as scheduler work that records a failed batch and pushes back the next call time,
 * or as a resolver that schedules a runnable on a wrapped scheduled executor. The constructor
 * decides which: the Scheduler constructor fills the fields for execute, the executor-wrapper
 * constructor fills them for resolve, and calling the other method fails its casts.
 */
package scheduling;

import concurrent.ScheduledExecutorWrapper;
import concurrent.ScheduledTaskFuture;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import persistence.EventStore;

import runtime.EventContext;

import sync.WorkQueue;

import tasks.ScheduledRunnable;

// Serves two unrelated callbacks; each method casts the shared fields to the types it expects.
public final class DelayedScheduleTask implements WorkQueue.Work, ScheduledTaskFuture.Resolver {
    public final long delay;
    public final Object items;
    public final Object owner;
    public final Object context;

    public DelayedScheduleTask(Scheduler scheduler, Iterable iterable, EventContext event, long delay) {
        this.owner = scheduler;
        this.items = iterable;
        this.context = event;
        this.delay = delay;
    }

    /**
     * Wraps the runnable with the completer in a ScheduledRunnable and schedules it to run once
     * after delay, measured in the stored TimeUnit.
     */
    @Override
    public final ScheduledFuture resolve(ScheduledTaskFuture.Completer completer) {
        ScheduledExecutorWrapper executorWrapper = (ScheduledExecutorWrapper) this.owner;
        Runnable runnable = (Runnable) this.items;
        TimeUnit timeUnit = (TimeUnit) this.context;
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(1, executorWrapper, runnable, completer);
        return executorWrapper.scheduledExecutor.schedule(scheduledRunnable, this.delay, timeUnit);
    }

    @Override
    public final Object execute() {
        Scheduler scheduler = (Scheduler) this.owner;
        Iterable iterable = (Iterable) this.items;
        EventContext event = (EventContext) this.context;
        EventStore store = scheduler.store;
        store.recordFailure(iterable);
        // The next call time is the clock's current time plus delay, e.g. 1000 + 500 = 1500, in
        // the clock's units.
        store.recordNextCallTime(scheduler.clock.getTime() + this.delay, event);
        return null;
    }

    public DelayedScheduleTask(ScheduledExecutorWrapper executorWrapper, Runnable runnable, long delay, TimeUnit timeUnit) {
        this.owner = executorWrapper;
        this.items = runnable;
        this.delay = delay;
        this.context = timeUnit;
    }
}
