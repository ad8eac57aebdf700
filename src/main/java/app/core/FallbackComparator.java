/*
 * Same as DefaultComparator: a KindComparator for the given kind with null as its second argument.
 */
package app.core;

import app.sorting.KindComparator;

/**
 * The name-order default of KindComparator, used where a listing has no usable sort choice.
 */
public final class FallbackComparator extends KindComparator {
    public FallbackComparator(int kind) {
        super(kind, null);
    }
}
