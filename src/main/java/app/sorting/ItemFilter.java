/*
 * Decides whether a file entry passes a filter; SortUtils.filterItems keeps only entries for which
 * accept returns true.
 */
package app.sorting;

import app.backup.FileEntry2;

public interface ItemFilter {
    boolean accept(FileEntry2 entry);
}
