/*
 * On the first get, builds a set holding one instance from each stored provider and then drops the
 * providers. Every call returns a read-only view of that same set.
 */
package app.injection;

import app.providers.Provider;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySetProvider<T> implements Provider {
    public volatile Set<Provider<T>> providers;
    public volatile Set<T>           instances;

    @Override
    public final Object get() {
        if (this.instances == null) {
            synchronized (this) {
                if (this.instances == null) {
                    // Backed by a ConcurrentHashMap, so equal instances collapse to one element
                    // and a null instance throws NullPointerException.
                    Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap());
                    synchronized (this) {
                        for (Provider<T> provider : this.providers) {
                            set.add(provider.get());
                        }

                        this.providers = null;
                    }
                    this.instances = set;
                }
            }
        }

        // Creates a new read-only wrapper on each call, while the underlying set stays shared.
        return Collections.unmodifiableSet(this.instances);
    }

    public LazySetProvider() {
        throw null;
    }

    public LazySetProvider(int i) {
    }
}
