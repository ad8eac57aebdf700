package app.prefs;

public final class FolderEntry extends BackupEntry {
    public final int index;
    /** Number of file rows after this header; the same value as index. */
    public final int childCount;
    /** Time of the group's newest item; the third constructor argument. */
    public final long timestamp;

    @Override
    public final int getType() {
        return 0;
    }

    /**
     * kind stays at its default of 0 here, unlike FileEntry.
     */
    public FolderEntry(int i, String str, long j) {
        this.index = i;
        this.name = str;
        this.size = j;
        this.childCount = i;
        this.timestamp = j;
    }
}
