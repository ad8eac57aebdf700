/*
 * Builds threads from the platform default factory. Each one runs the given task inside a
 * WrappedRunnable and takes a name made from a fixed prefix and a counter owned by this factory.
 */
package app.threads;

import app.concurrent.WrappedRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class CountingThreadFactory implements ThreadFactory {
    public final AtomicInteger counter;
    public final ThreadFactory delegate;
    public final String namePrefix;

    public CountingThreadFactory(final String namePrefix) {
        this.counter = new AtomicInteger();
        this.delegate = Executors.defaultThreadFactory();
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final WrappedRunnable wrapped = new WrappedRunnable(runnable);
        final Thread thread = this.delegate.newThread(wrapped);
        // getAndIncrement gives each call a distinct number starting at 0, so with prefix "io" the
        // threads are named io[0], io[1] and so on, even when created concurrently.
        final int andIncrement = this.counter.getAndIncrement();
        final StringBuilder sb = new StringBuilder();
        sb.append(this.namePrefix);
        sb.append("[");
        sb.append(andIncrement);
        sb.append("]");
        thread.setName(sb.toString());
        return thread;
    }
}
