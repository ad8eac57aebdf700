/*
 * Bridges the scheduler and the delegate executor: when fired, it queues the work on the delegate
 * instead of running it on the scheduling thread, and reports the outcome through the completer;
 * other kinds do nothing.
 */
package tasks;

import concurrent.ScheduledExecutorWrapper;
import concurrent.ScheduledTaskFuture;

/**
 * Fired by the scheduled executor when a task's time has come. Kind 1 runs the runnable once on
 * the wrapper's delegate executor and completes the task with null, or with the exception the
 * runnable threw.
 */
public final class ScheduledRunnable implements Runnable {
    public final int kind;
    public final ScheduledExecutorWrapper executorWrapper;
    public final Runnable runnable;
    public final ScheduledTaskFuture.Completer completer;

    public ScheduledRunnable(int kind, ScheduledExecutorWrapper executorWrapper, Runnable runnable, ScheduledTaskFuture.Completer completer) {
        this.kind = kind;
        this.executorWrapper = executorWrapper;
        this.runnable = runnable;
        this.completer = completer;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            // The completer is set to null only after the runnable returns; only an Exception is
            // passed to setException, while an Error propagates out of the lambda to the delegate
            // executor.
            this.executorWrapper.delegate.execute(() -> {
                try {
                    this.runnable.run();
                    this.completer.set(null);
                } catch (Exception e) {
                    this.completer.setException(e);
                }
            });
        }
    }
}
