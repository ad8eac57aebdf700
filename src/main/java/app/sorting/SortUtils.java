/*
 * Prepares lists of file entries for display. filterItems drops directories, hidden entries and
 * anything the configured filter rejects. groupByName buckets entries by file extension, and
 * comparatorFor turns a SortConfig into the comparator for its sort field and order. The helpers
 * share no state and can be called in any order.
 */
package app.sorting;

import app.backup.FileEntry2;
import app.backup3.FileItemUtils;
import app.common.DefaultComparator;
import app.core.FallbackComparator;
import app.files.OrderedComparator;
import app.media.MediaComparator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class SortUtils {
    /**
     * Returns a new list in input order and leaves the input list unchanged. The filter, when
     * present, runs before the directory and hidden checks, so it also sees those entries.
     */
    public static List filterItems(List files, SortConfig config) {
        ItemFilter filter = config.filter;
        ArrayList filtered = new ArrayList();
        if (filter != null) {
            Iterator it = files.iterator();
            while (it.hasNext()) {
                FileEntry2 file = (FileEntry2) it.next();
                if (!filter.accept(file)) {
                    continue;
                }
                if (file.isDirectory || file.isHidden) {
                    continue;
                }
                filtered.add(file);
            }
        } else {
            Iterator it = files.iterator();
            while (it.hasNext()) {
                FileEntry2 file = (FileEntry2) it.next();
                if (file.isDirectory || file.isHidden) {
                    continue;
                }
                filtered.add(file);
            }
        }
        return filtered;
    }

    /**
     * Entries are keyed by file extension. The TreeMap orders the groups by the natural string
     * order of their keys, and each group keeps input order, so keys b, a, b yield [[second
     * entry], [first, third]].
     */
    public static ArrayList<List<FileEntry2>> groupByName(List files) {
        TreeMap map = new TreeMap();
        Iterator it = files.iterator();
        while (it.hasNext()) {
            FileEntry2 file = (FileEntry2) it.next();
            String ext = FileItemUtils.getFileExtension(file);
            if (!map.containsKey(ext)) {
                ArrayList list = new ArrayList();
                list.add(file);
                map.put(ext, list);
            } else {
                ((List) map.get(ext)).add(file);
            }
        }
        return new ArrayList(map.values());
    }

    public static Comparator<FileEntry2> comparatorFor(SortConfig config) {
        // A null config and a null sortBy each get their own default comparator.
        if (config == null) {
            return new DefaultComparator(2);
        }
        SortField sortBy = config.sortBy;
        if (sortBy == null) {
            return new MediaComparator(2);
        }
        // The mapping follows SortField's declaration order, so reordering its constants changes
        // which comparator each field gets. Ordinal 4 uses ItemComparator's extension comparison.
        switch (sortBy.ordinal()) {
            case 0: {
                return new NameOrderComparator(config.order);
            }
            case 1: {
                return new OrderedComparator(1, config.order);
            }
            case 2: {
                return new DateOrderComparator(config.order);
            }
            case 3: {
                return new SizeOrderComparator(config.order);
            }
            case 4: {
                return new ItemComparator(0, config.order);
            }
        }
        // Any sortBy beyond the first five constants gets this comparator.
        return new FallbackComparator(2);
    }
}
