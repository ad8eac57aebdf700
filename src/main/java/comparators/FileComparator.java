/*
 * Accepts or drops one listing entry with a single check on the kind given at construction.
 */
package comparators;

import app.backup.FileEntry2;
import app.sorting.ItemFilter;

/**
 * Listing filter chosen by a kind number. The calendar restore lists its backup folder with kind 8,
 * which keeps the files (entries with isLocal set) and drops the folders; any other kind keeps
 * every entry.
 */
public final class FileComparator implements ItemFilter {
    public static final int FILES_ONLY = 8;

    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(FileEntry2 entry) {
        // Kind 8 with isLocal false is the only case rejected; for example, kind 3 accepts a
        // non-local entry.
        return kind != FILES_ONLY || entry.isLocal;
    }
}
