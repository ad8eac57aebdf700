/*
 * runWork executes a Work and returns its result; because Work extends the transport runtime's
 * CriticalSection, one object serves both this queue and SynchronizationGuard.
 */
package sync;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Runs work items one at a time under the event store's lock and hands back what the work returns.
 * A Work is the transport runtime's critical section, so the library's guard can run it too.
 */
public interface WorkQueue {
    <T> T runWork(Work<T> work);

    interface Work<T> extends SynchronizationGuard.CriticalSection<T> {
    }
}
