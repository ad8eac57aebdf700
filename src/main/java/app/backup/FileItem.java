package app.backup;

import storage.StorageLocation;

/**
 * A file entry as used by the backup records: a location, a name, a path and whether it is a file.
 */
public class FileItem extends FileEntry2 {

    public FileItem(StorageLocation storageLocation, String name, String path, boolean isFile) {
        super(storageLocation, name, path, isFile);
    }
}
