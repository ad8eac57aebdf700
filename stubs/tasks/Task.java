/*
 * Stand-in for the Google Play services Tasks API (com.google.android.gms.tasks.Task; not served to
 * this build): a task that is already complete, holding either its result or its failure.
 */
package tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class Task {

    private final Object result;
    private final Exception exception;

    private Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static Task forResult(Object result) {
        return new Task(result, null);
    }

    public static Task forException(Exception exception) {
        return new Task(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failed task throws its failure wrapped in an IllegalStateException. */
    public Object getResult() {
        // Play services throws RuntimeExecutionException here instead.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /**
     * Runs the continuation on the executor once this task has succeeded and gives the task it
     * returns; a failed task is given back as it is. Waits for the continuation to finish.
     */
    public Task onSuccessTask(Executor executor, final Continuation continuation) {
        if (!isSuccessful()) {
            return this;
        }
        // Play services' onSuccessTask hands its SuccessContinuation the result, not the task.
        FutureTask<Object> step = new FutureTask<>(() -> continuation.then(this));
        executor.execute(step);
        try {
            // Blocks, unlike Play services, which returns a pending task at once.
            return (Task) step.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            return forException(cause instanceof Exception ? (Exception) cause : e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return forException(e);
        }
    }
}
