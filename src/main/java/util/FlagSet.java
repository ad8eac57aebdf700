/*
 * get returns the key at an index, not its boolean; SparseBooleanArray keeps keys ascending, so
 * index 0 gives the smallest key.
 */
package util;

import android.util.SparseBooleanArray;

/**
 * A set of int flags in insertion order of their keys.
 */
public final class FlagSet {
    public final SparseBooleanArray flags;

    public FlagSet(SparseBooleanArray flags) {
        this.flags = flags;
    }

    /** The flag at the given index, from 0 to flags.size() - 1. */
    public final int get(int index) {
        return this.flags.keyAt(index);
    }
}
