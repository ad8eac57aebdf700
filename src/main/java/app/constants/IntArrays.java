/*
 * Shared zero-length int array; it has no elements to change, so one instance serves everywhere.
 */
package app.constants;

public final class IntArrays {

    public static final int[] EMPTY = new int[0];
}
