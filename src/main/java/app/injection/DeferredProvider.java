/*
 * Holds a provider that may not be ready yet. get forwards to whatever delegate is current, and it
 * returns null while that delegate is the shared EMPTY instance. addListener hands a ready
 * delegate to the listener at once. While the delegate is still EMPTY, it instead chains the
 * listener onto the stored one under this object's lock.
 */
package app.injection;

import app.handlers.IndexedHandler;
import app.providers.DeferredSource;
import app.providers.Provider;
import scheduling.ContactSyncHandler;

public final class DeferredProvider<T> implements Provider<T>, DeferredSource<T> {
    public static final IndexedHandler PLACEHOLDER_FACTORY = new IndexedHandler(6);
    public static final EmptyProvider  EMPTY               = new EmptyProvider();
    /**
     * Volatile so that addListener's first check can read it without taking the lock; EMPTY marks
     * the not-yet-available state.
     */
    public volatile     Provider<T>    delegate;
    public              DeferredSource.Handler<T> listener;


    public DeferredProvider( IndexedHandler listener,  Provider delegate) {
        this.listener = listener;
        this.delegate = delegate;
    }

    public final void addListener( DeferredSource.Handler<T> listener) {
        Provider<T> localDelegate = this.delegate;
        if (localDelegate != EMPTY) {
            listener.onAvailable(localDelegate);
        } else {
            Provider<T> provider = null;
            synchronized (this) {
                // Read again under the lock, because the delegate may have been replaced after the
                // unlocked check.
                localDelegate = this.delegate;
                if (localDelegate != EMPTY) {
                    provider = localDelegate;
                } else {
                    DeferredSource.Handler<T> prevListener = this.listener;
                    // Keeps the earlier listeners by wrapping the previous one together with the
                    // new one.
                    this.listener = new ContactSyncHandler(prevListener, listener);
                }
            }

            // The listener is called outside the synchronized block, so it never runs while this
            // object's lock is held.
            if (provider != null) {
                listener.onAvailable(localDelegate);
            }
        }
    }

    @Override
    public final T get() {
        return this.delegate.get();
    }
}
