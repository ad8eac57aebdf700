/*
 * Orders FileEntry2 values. Only kind 1 reads the order field; every other kind ignores it.
 */
package app.sorting;

import app.backup.FileEntry2;

import java.util.Comparator;

/**
 * Entry comparator chosen by kind: 1 orders by lastModified in the given order (newest first for
 * anything other than ASCENDING); any other kind orders by name ignoring case, ascending, the
 * default when a listing has no usable sort choice.
 */
public class KindComparator implements Comparator<FileEntry2> {
    public final int kind;
    public final SortOrder order;

    public KindComparator(int kind, SortOrder order) {
        this.kind = kind;
        this.order = order;
    }

    @Override
    public int compare(FileEntry2 a, FileEntry2 b) {
        if (kind == 1) {
            // Long.compare avoids the overflow that subtracting two longs could hit, and returns
            // -1, 0 or 1, so the negation below stays in range. For example, times 100 and 200
            // give -1: ASCENDING keeps it, while DESCENDING or null gives 1.
            int byTime = Long.compare(a.lastModified, b.lastModified);
            return order == SortOrder.ASCENDING ? byTime : -byTime;
        }
        return a.name.compareToIgnoreCase(b.name);
    }
}
