/*
 * Holds a runnable and runs it on the calling thread when run is called, adding no exception
 * handling or other behaviour.
 */
package app.concurrent;

/**
 * Runs the given runnable on a pool thread; thread factories wrap every task in one before
 * building the thread.
 */
public final class WrappedRunnable implements Runnable {
    public final Runnable delegate;

    public WrappedRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        delegate.run();
    }
}
