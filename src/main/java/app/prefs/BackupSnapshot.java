/*
 * Marked serializable; holds a root file entry, its item list and a total count.
 */
package app.prefs;

import java.io.Serializable;
import java.util.List;

import app.backup.FileEntry2;

public final class BackupSnapshot implements Serializable {
    public List<FileEntry2> items;
    public FileEntry2 root;
    public int total;
}
