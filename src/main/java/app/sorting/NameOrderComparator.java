/*
 * Orders file entries by name, alphabetically and ignoring case, reversed for any order other than
 * ASCENDING.
 */
package app.sorting;

import app.backup.FileEntry2;

import java.util.Comparator;

public final class NameOrderComparator implements Comparator {
    public final SortOrder order;

    public NameOrderComparator(SortOrder order) {
        this.order = order;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        FileEntry2 fileEntry2 = (FileEntry2) obj;
        FileEntry2 fileEntry22 = (FileEntry2) obj2;
        SortOrder sortOrder = SortOrder.ASCENDING;
        // For names "apple" and "Banana", ascending returns a negative value, so apple sorts
        // first; descending puts Banana first.
        return this.order == sortOrder ? fileEntry2.name.compareToIgnoreCase(fileEntry22.name) : fileEntry2.name.compareToIgnoreCase(fileEntry22.name) * -1;
    }
}
