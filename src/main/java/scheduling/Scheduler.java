/*
 * Holds everything an upload run needs, all supplied to the constructor and fixed afterwards.
 * These are the Android context, the event store, a clock, the work queue through which store
 * access runs, the handler that schedules retries and the reporter that counts dropped events.
 */
package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

import metrics.DropReport;

import persistence.EventStore;

import runtime.EventContext;

import sync.WorkQueue;

/**
 * Uploads stored transport events. Store access runs as work on the work queue; a failed upload
 * goes to the retry handler with the next attempt number, and dropped events are counted by the
 * error reporter.
 */
public final class Scheduler {
    public final Context context;
    public final EventStore store;
    public final Clock clock;
    public final WorkQueue workQueue;
    public final RetryHandler retryHandler;
    public final DropReport errorReporter;

    public Scheduler(Context context, EventStore store, Clock clock, WorkQueue workQueue, RetryHandler retryHandler, DropReport errorReporter) {
        this.context = context;
        this.store = store;
        this.clock = clock;
        this.workQueue = workQueue;
        this.retryHandler = retryHandler;
        this.errorReporter = errorReporter;
    }

    /** Schedules another upload of the context's events. */
    public interface RetryHandler {
        /**
         * Called with the context whose upload failed and the number of the attempt to make next.
         */
        void retry(EventContext context, int attempt);
    }
}
