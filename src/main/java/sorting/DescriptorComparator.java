/*
 * Sorts by name without regard to case and places entries whose name is null after all named ones.
 */
package sorting;

import java.util.Comparator;

import app.backup2.BackupDescriptor;

/**
 * Orders backed-up entries (contacts) for display. The contacts list sorts with kind 3: by name,
 * ignoring case, entries without a name last.
 */
public final class DescriptorComparator implements Comparator<BackupDescriptor> {
    public final int kind;

    public DescriptorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(BackupDescriptor a, BackupDescriptor b) {
        String nameA = a.getName();
        String nameB = b.getName();
        if (nameA == null || nameB == null) {
            // Example: a named and b null gives -1, so a comes first; both null gives 0.
            return nameA == null ? (nameB == null ? 0 : 1) : -1;
        }
        // "alice" and "Alice" compare equal, so a stable sort keeps them in their incoming order.
        return nameA.compareToIgnoreCase(nameB);
    }
}
