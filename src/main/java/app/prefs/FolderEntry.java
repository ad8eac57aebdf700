package app.prefs;

public final class FolderEntry extends BackupEntry {
    public final int index;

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
    }
}
