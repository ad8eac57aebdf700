/*
 * Holds an Executor and a ScheduledExecutorService together, in final fields set once at
 * construction, so both are passed around as one object.
 */
package concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Schedules work: the scheduled executor only keeps the time, the work itself runs on the
 * delegate executor.
 */
public final class ScheduledExecutorWrapper {
    public final Executor delegate;
    public final ScheduledExecutorService scheduledExecutor;

    public ScheduledExecutorWrapper(Executor delegate, ScheduledExecutorService scheduledExecutor) {
        this.delegate = delegate;
        this.scheduledExecutor = scheduledExecutor;
    }
}
