package app.prefs;

import app.backup.FileItem;
import storage.StorageLocation;

/**
 * A local copy of a backed-up file; source points to the backup item it came from.
 */
public final class BackedUpItem extends FileItem {
    public FileItem source;

    public BackedUpItem(StorageLocation storageLocation, String str, String str2, boolean z) {
        super(storageLocation, str, str2, z);
    }
}
