/*
 * Groups file entries under a name and timestamp. items refers to the passed list itself, so
 * changes made through either reference show in both.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.List;

import app.backup.FileEntry2;

public final class ItemGroup {
    public List<FileEntry2> items;
    public final String name;
    public final long timestamp;

    public ItemGroup(long j, String str, ArrayList<FileEntry2> arrayList) {
        this.name = str;
        this.items = arrayList;
        this.timestamp = j;
    }
}
