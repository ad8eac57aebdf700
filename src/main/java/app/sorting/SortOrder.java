/*
 * Comparators test only for ASCENDING, so DESCENDING and null both reverse.
 */
package app.sorting;

/**
 * Direction of a sort; comparators reverse for anything other than ASCENDING.
 */
public enum SortOrder {
    ASCENDING,
    DESCENDING
}
