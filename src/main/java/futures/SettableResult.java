/*
 * Makes set() callable from outside so any holder can complete the future; it returns whether this
 * call completed it.
 */
package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

/**
 * Future whose value is set from outside; listeners added with addListener run once it is set.
 */
public final class SettableResult<V> extends AbstractResolvableFuture<V> {
    @Override
    public boolean set(V value) {
        return super.set(value);
    }
}
