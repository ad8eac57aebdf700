/*
 * Turns a file node of a USB volume into the app's entry, with a parent path prefixed by the
 * volume name.
 */
package mapping;

import app.backup.FileEntry2;
import fs.FileInfo;
import storage.StorageLocation;
import usb.errors.FileEntries;

/**
 * Builds the entry for a node of a USB volume; its path is "/" + the volume name + the node's
 * path on the volume, the form the volume root takes in StorageVolume.getRoot.
 */
public final class EntryMapper {

    public static FileEntry2 toFileEntry(FileInfo info, StorageLocation location, String volumeName, boolean selected) {
        String path = info.getAbsolutePath();
        // Keeps everything up to and including the last slash. For example, "/DCIM/a.jpg" gives
        // "/DCIM/", so with volume "USB1" the path becomes "/USB1/DCIM/". A path with no slash
        // gives "", which becomes "/USB1".
        String parent = path.substring(0, path.lastIndexOf('/') + 1);
        return FileEntries.fromRemoteItem(info, location, "/" + volumeName + parent, selected);
    }
}
