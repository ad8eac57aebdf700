/*
 * Builds threads from the platform default factory that run the given task inside a
 * WrappedRunnable. Every thread this factory makes gets the identical name given to the
 * constructor.
 */
package app.threads;

import app.concurrent.WrappedRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(final String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final WrappedRunnable wrapped = new WrappedRunnable(runnable);
        final Thread thread = this.defaultFactory.newThread(wrapped);
        thread.setName(this.name);
        return thread;
    }
}
