/*
 * Adapts an iterator so each element comes back inside a new DescribedValue; hasNext and remove
 * pass straight to delegate, which must be set before use.
 */
package iterators;

import java.util.Iterator;

public final class WrappingIterator<T> implements Iterator {

    public Iterator<T> delegate;

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final Object next() {
        T next = delegate.next();
        DescribedValue<T> nextWrapped = new DescribedValue<>();
        nextWrapped.value = next;
        return nextWrapped;
    }

    @Override
    public final void remove() {
        delegate.remove();
    }
}
