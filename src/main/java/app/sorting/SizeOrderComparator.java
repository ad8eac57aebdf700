/*
 * Orders file entries by size: smallest first for ascending, largest first for any other order.
 */
package app.sorting;

import app.backup.FileEntry2;

import java.util.Comparator;

public final class SizeOrderComparator implements Comparator {
    public final SortOrder order;

    public SizeOrderComparator(SortOrder sortOrder) {
        this.order = sortOrder;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileEntry2 fileEntry2 = (FileEntry2) obj;
        FileEntry2 fileEntry22 = (FileEntry2) obj2;
        SortOrder sortOrder = SortOrder.ASCENDING;
        // Long.compare avoids the overflow that subtracting two large sizes could cause, and its
        // -1, 0 or 1 result negates cleanly.
        return this.order == sortOrder ? Long.compare(fileEntry2.size, fileEntry22.size) : Long.compare(fileEntry2.size, fileEntry22.size) * -1;
    }
}
