package filters;

import app.sorting.ItemFilter;

/**
 * Scans listings for entries; an ItemFilter picks which entries it keeps.
 */
public final class FileScanner {

    /** The listing entry filter (app.sorting.ItemFilter) under the name scanners use. */
    public interface ItemFilter extends app.sorting.ItemFilter {
    }
}
