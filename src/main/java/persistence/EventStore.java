/*
 * The store the scheduler works through: check for pending events, load a batch, record each
 * upload's outcome, and record when a context may next upload.
 */
package persistence;

import runtime.EventContext;

/**
 * Stored transport events of the scheduler, keyed by their context.
 */
public interface EventStore {
    /** Whether events of the context are waiting to be uploaded. */
    boolean queryEvents(EventContext context);

    /** The next batch of stored events of the context. */
    Iterable loadEvents(EventContext context);

    /**
     * Stores the earliest time of the next upload attempt for the context.
     */
    void recordNextCallTime(long time, EventContext context);

    void recordFailure(Iterable events);

    void recordSuccess(Iterable events);
}
