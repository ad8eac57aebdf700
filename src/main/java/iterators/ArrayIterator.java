package iterators;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Iterates any array type, including primitive arrays, by reflection; primitives come back boxed,
 * e.g. an int[] yields Integer values.
 */
public final class ArrayIterator implements Iterator<Object> {

    // The array under iteration.
    public final Object array;

    // The current iteration index.
    public int index = 0;

    /**
     * Construct an Iterator over the supplied array
     *
     * @param array the array to iterate over
     */
    public ArrayIterator(Object array) {
        // A null argument fails here with NullPointerException rather than
        // IllegalArgumentException.
        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("not an array");
        }
        this.array = array;
    }

    /**
     * Indicates whether there are more elements to iterate over.
     *
     * @return true if there are more elements to iterate over.
     */
    @Override
    public final boolean hasNext() {
        // Length is read on every call; arrays cannot resize, so this stays constant.
        return index < Array.getLength(array);
    }

    /**
     *
     * @return the next object in the iteration
     */
    @Override
    public final Object next() {
        // Past the end this throws ArrayIndexOutOfBoundsException, not NoSuchElementException, and
        // index has still been advanced.
        return Array.get(array, index++);
    }

    /**
     * Not supported
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException("cannot remove items from an array");
    }
}
