package app.prefs;

import app.backup.FileItem;

public final class FileEntry extends BackupEntry {
    public final FileItem file;

    @Override
    public final int getType() {
        return 1;
    }

    /**
     * kind is always 2 for file entries, whatever the caller passes.
     */
    public FileEntry(long j, String str, FileItem fileItem) {
        this.name = str;
        this.file = fileItem;
        this.size = j;
        this.kind = 2;
    }
}
