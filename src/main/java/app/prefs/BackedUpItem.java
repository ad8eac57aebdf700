/*
 * A file entry that can also point, through source, to the entry it was converted from.
 */
package app.prefs;

import app.backup.FileEntry2;
import storage.StorageLocation;

public final class BackedUpItem extends FileEntry2 {
    public FileEntry2 source;

    public BackedUpItem(StorageLocation storageLocation, String str, String str2, boolean z) {
        super(storageLocation, str, str2, z);
    }
}
