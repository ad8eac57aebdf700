/*
 * Maps between values counted from 1 and zero-based positions: c lists every value up to a count,
 * and b turns one value back into its index.
 */
package androidx.datastore.preferences.protobuf;

/**
 * Helpers for enum values kept as ordinals counted from 1.
 */
public final class u_2 {

    /**
     * All values of an enum with count entries: 1 to count.
     */
    public static int[] c(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, count 3 gives {1, 2, 3}, and count 0 gives an empty array.
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * The zero-based position of a value counted from 1.
     */
    public static int b(int value) {
        return value - 1;
    }
}
