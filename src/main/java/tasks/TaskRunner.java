/*
 * A single static worker thread created when the class loads; execute() queues tasks on it, so
 * they never run concurrently with each other.
 */
package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small follow-up tasks off the calling thread, one at a time in submission order.
 */
public final class TaskRunner {

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
