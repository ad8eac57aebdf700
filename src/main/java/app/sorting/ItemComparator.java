/*
 * Compares file entries in one of two ways, chosen by the kind given at construction, with the
 * context object carrying the setting each way needs. Kind 0 expects a SortOrder and compares file
 * extensions as strings. Other kinds expect the FreeUpSpaceFragment and compare sizes in the
 * direction of its current sort mode.
 */
package app.sorting;

import app.backup.FileEntry2;
import app.backup3.FileItemUtils;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;
    public final Object context;

    public ItemComparator(int kind, Object obj) {
        this.kind = kind;
        this.context = obj;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int kind = this.kind;
        int i = -1;
        Object context = this.context;
        switch (kind) {
            case 0:
                SortOrder sortOrder = (SortOrder) context;
                FileEntry2 fileEntry2 = (FileEntry2) obj;
                FileEntry2 fileEntry22 = (FileEntry2) obj2;
                SortOrder sortOrder2 = SortOrder.ASCENDING;
                // String compareTo is case-sensitive and compares by character; any order other
                // than ASCENDING reverses it.
                return sortOrder == sortOrder2 ? FileItemUtils.getFileExtension(fileEntry2).compareTo(FileItemUtils.getFileExtension(fileEntry22)) : FileItemUtils.getFileExtension(fileEntry2).compareTo(FileItemUtils.getFileExtension(fileEntry22)) * -1;
            default:
                FreeUpSpaceFragment freeUpSpaceFragment = (FreeUpSpaceFragment) context;
                FileEntry2 fileEntry23 = (FileEntry2) obj;
                FileEntry2 fileEntry24 = (FileEntry2) obj2;
                int i2 = FreeUpSpaceFragment.itemCount;
                freeUpSpaceFragment.getClass();
                long j = fileEntry23.size;
                long j2 = fileEntry24.size;
                FreeUpSpaceFragment.SortMode d = FreeUpSpaceFragment.SortMode.LARGEST;
                // With sizes 10 and 20 the first entry is smaller. LARGEST gives 1, so the larger
                // entry comes first; any other mode gives -1, so the smallest comes first. Equal
                // sizes give 0 in every mode.
                if (j < j2) {
                    if (freeUpSpaceFragment.sortMode != d) {
                        return i;
                    }
                } else if (j <= j2) {
                    return 0;
                } else {
                    if (freeUpSpaceFragment.sortMode == d) {
                        return i;
                    }
                }
                return 1;
        }
    }
}
