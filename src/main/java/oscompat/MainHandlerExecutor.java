/*
 * Adapts an Android Handler to the Executor interface, so code written against Executor runs its
 * tasks on the handler's thread; execute posts with no delay.
 */
package oscompat;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor that posts each task to the given handler, used for the main thread before API 28.
 */
public final class MainHandlerExecutor implements Executor {
    public final Handler handler;

    public MainHandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        // post fails only when the handler's looper has quit.
        if (!handler.post(command)) {
            // A refused post becomes the exception Executor callers expect, so the task is not
            // dropped silently.
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
