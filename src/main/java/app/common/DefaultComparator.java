/*
 * Passes null as the second KindComparator argument and the kind through unchanged.
 */
package app.common;

import app.sorting.KindComparator;

/**
 * The name-order default of KindComparator, used where a listing has no usable sort choice.
 */
public final class DefaultComparator extends KindComparator {
    public DefaultComparator(int kind) {
        super(kind, null);
    }
}
