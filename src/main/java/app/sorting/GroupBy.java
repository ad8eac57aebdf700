/*
 * There is a single constant, so any non-null grouping means grouping by extension.
 */
package app.sorting;

/**
 * How a sorted listing is split into groups; a listing with a grouping is grouped by file
 * extension (SortUtils.groupByName).
 */
public enum GroupBy {
    FILE_EXTENSION
}
