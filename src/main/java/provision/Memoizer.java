/*
 * Uses double-checked lazy initialisation. A volatile read serves the fast path after the first
 * get, and the lock is taken only while the value is still unset.
 */
package provision;

/**
 * Wraps a provider so its value is made once, on the first get(), and the same value is returned
 * afterwards. Creation is locked, so two threads asking at once still get one value.
 */
public final class Memoizer<T> implements ValueProvider<T> {

    /**
     * A private sentinel, so a provider that returns null is cached too and is not called again.
     */
    private static final Object UNSET = new Object();

    private volatile ValueProvider<T> provider;
    private volatile Object value = UNSET;

    private Memoizer(ValueProvider<T> provider) {
        this.provider = provider;
    }

    public static <T> ValueProvider<T> memoize(ValueProvider<T> provider) {
        // A provider that already memoizes is returned as it is, so wrapping twice adds no second
        // layer.
        if (provider instanceof Memoizer) {
            return provider;
        }
        return new Memoizer<>(provider);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Object result = value;
        if (result == UNSET) {
            synchronized (this) {
                // The value is read again under the lock, because another thread may have set it
                // while this one waited.
                result = value;
                if (result == UNSET) {
                    result = provider.get();
                    value = result;
                    // The value is kept, so the provider is no longer needed.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
