/*
 * A namespace for two nested interfaces. A Resolver is given a Completer and returns the
 * ScheduledFuture of the work it started; that work later calls set or setException.
 */
package concurrent;

import java.util.concurrent.ScheduledFuture;

/**
 * The two sides of a scheduled task whose result is set by the work itself: the Resolver schedules
 * the work and hands back its ScheduledFuture, the work reports through the Completer.
 */
public final class ScheduledTaskFuture {
    public interface Completer {
        void set(Object value);

        void setException(Throwable error);
    }

    public interface Resolver {
        ScheduledFuture resolve(Completer completer);
    }
}
