/*
 * Fixes KindComparator's second argument to null, so only kind varies.
 */
package app.media;

import app.sorting.KindComparator;

/**
 * The name-order default of KindComparator, used where a listing has no usable sort choice.
 */
public final class MediaComparator extends KindComparator {
    public MediaComparator(int kind) {
        super(kind, null);
    }
}
