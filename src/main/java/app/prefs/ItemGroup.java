package app.prefs;

import java.util.ArrayList;
import java.util.List;

import app.backup.FileItem;

/**
 * A named, timestamped list of file items; the list stays mutable.
 */
public final class ItemGroup {
    public List<FileItem> items;
    public final String name;
    public final long timestamp;

    public ItemGroup(long j, String str, ArrayList<FileItem> arrayList) {
        this.name = str;
        this.items = arrayList;
        this.timestamp = j;
    }
}
