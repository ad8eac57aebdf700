/*
 * Orders file entries by modification time: oldest first for ascending, newest first otherwise.
 */
package app.sorting;

import app.backup.FileEntry2;

import java.util.Comparator;

public final class DateOrderComparator implements Comparator {
    public final SortOrder order;

    public DateOrderComparator(SortOrder order) {
        this.order = order;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileEntry2 fileEntry2 = (FileEntry2) obj;
        FileEntry2 fileEntry22 = (FileEntry2) obj2;
        SortOrder sortOrder = SortOrder.ASCENDING;
        // Long.compare returns only -1, 0 or 1, so multiplying by -1 reverses the order exactly;
        // any order other than ASCENDING, null included, sorts descending.
        return this.order == sortOrder ? Long.compare(fileEntry2.modifiedTime, fileEntry22.modifiedTime) : Long.compare(fileEntry2.modifiedTime, fileEntry22.modifiedTime) * -1;
    }
}
