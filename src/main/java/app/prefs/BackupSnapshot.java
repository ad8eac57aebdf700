package app.prefs;

import java.io.Serializable;
import java.util.List;

import app.backup.FileItem;

/**
 * Serializable, so the items and root must also be serializable when written.
 */
public final class BackupSnapshot implements Serializable {
    public List<FileItem> items;
    public FileItem root;
    public int total;
}
