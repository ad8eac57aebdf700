/*
 * A file row of type 1 that wraps a backup file entry and sets a display name, size and kind 2.
 */
package app.prefs;

import app.backup.FileEntry2;

public final class FileEntry extends BackupEntry {
    public final FileEntry2 file;

    @Override
    public final int getType() {
        return 1;
    }

    public FileEntry(long j, String str, FileEntry2 fileItem) {
        this.name = str;
        this.file = fileItem;
        this.size = j;
        this.kind = 2;
    }
}
