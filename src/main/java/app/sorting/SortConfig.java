/*
 * Holds a fixed set of sort choices: the field and direction read by SortUtils.comparatorFor, a
 * grouping mode, and a filter that filterItems treats as absent when it is null.
 */
package app.sorting;

public final class SortConfig {
    public final SortField sortBy;
    public final SortOrder order;
    public final GroupBy grouping;
    public final ItemFilter filter;

    public SortConfig(SortField sortBy, SortOrder order, GroupBy grouping, ItemFilter filter) {
        this.sortBy = sortBy;
        this.order = order;
        this.grouping = grouping;
        this.filter = filter;
    }
}
