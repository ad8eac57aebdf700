/*
 * Ordinals run from 0 for FILENAME to 4 for FILE_EXTENSION, in declaration order.
 */
package app.sorting;

/**
 * What a listing is sorted by. SortUtils.comparatorFor picks the comparator by ordinal, so the
 * order of the constants matters.
 */
public enum SortField {
    FILENAME,
    DATE_CREATED,
    DATE_MODIFIED,
    SIZE,
    FILE_EXTENSION
}
