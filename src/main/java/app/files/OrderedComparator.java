/*
 * Adds no behaviour: the constructor passes kind and order straight to KindComparator.
 */
package app.files;

import app.sorting.KindComparator;
import app.sorting.SortOrder;

/**
 * KindComparator with a sort order (kind 1: by modification time).
 */
public final class OrderedComparator extends KindComparator {
    public OrderedComparator(int kind, SortOrder order) {
        super(kind, order);
    }
}
