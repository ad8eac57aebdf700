/*
 * Tries to send one event. It first runs a store action through the work queue, then dispatches
 * the event if a network is connected, and otherwise queues a retry with the next attempt number.
 */
package scheduling;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.injection.DeferredAction;

import java.util.Objects;

import persistence.EventStore;

import runtime.EventContext;
import runtime.EventContextValue;

import sync.WorkQueue;

public final class NetworkCheckRunnable implements Runnable {
    public final EventContext event;
    public final int attempt;
    public final Runnable onComplete;
    public final Scheduler scheduler;

    public NetworkCheckRunnable(Scheduler scheduler, EventContextValue event, int attempt, Runnable onComplete) {
        this.scheduler = scheduler;
        this.event = event;
        this.attempt = attempt;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        EventContext event = this.event;
        int attempt = this.attempt;
        Runnable onComplete = this.onComplete;
        Scheduler scheduler = this.scheduler;
        WorkQueue workQueue = scheduler.workQueue;
        try {
            EventStore store = scheduler.store;
            Objects.requireNonNull(store);
            // The store action runs before connectivity is checked, so it happens even when
            // sending is skipped.
            workQueue.runWork(new DeferredAction(1, store));
            // A null active network counts as offline, the same as a network that is not
            // connected.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) scheduler.context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                workQueue.runWork(new CharacteristicWriteOperation(scheduler, attempt, event));
                return;
            }
            scheduler.dispatchEvent(event, attempt);
        } catch (SynchronizationException unused) {
            scheduler.retryHandler.retry(event, attempt + 1);
        } finally {
            onComplete.run();
        }
    }
}
