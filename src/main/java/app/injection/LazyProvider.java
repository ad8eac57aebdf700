/*
 * Caches the wrapped provider's result using double-checked locking. The wrapped get is called
 * until one call returns, and every later get returns that stored value.
 */
package app.injection;

import app.providers.Provider;

public final class LazyProvider<T> implements Provider<T> {
    /**
     * A private sentinel rather than null, so a null result is cached too and is not recomputed.
     */
    public static final Object UNINITIALIZED = new Object();
    public       volatile Provider<T> provider;
    public       volatile Object value;

    public LazyProvider( Provider<T> provider) {
        this.value = UNINITIALIZED;
        this.provider = provider;
    }

    @Override
    public final T get() {
        Object localInstance = this.value;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = this.value;
                if (localInstance == UNINITIALIZED) {
                    localInstance = this.value = this.provider.get();
                    // Drops the wrapped provider once its value is stored; after that only the
                    // cached value is read.
                    this.provider = null;
                }
            }
        }

        return (T) localInstance;
    }
}
