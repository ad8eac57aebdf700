/*
 * Stand-in for a mounted file system of the USB mass-storage library (not served to this build).
 * Implementations supply the label, sizes and root folder; the other names callers use are
 * derived from those.
 */
package fs;

import java.io.IOException;

public interface Volume {

    String getVolumeLabel();

    long getTotalSpace();

    long getFreeSpace();

    int getClusterSize();

    FileInfo getRootFs();

    void close() throws IOException;

    default String getName() {
        return getVolumeLabel();
    }

    default long getCapacity() {
        return getTotalSpace();
    }

    default long getOccupiedSpace() {
        return getTotalSpace() - getFreeSpace();
    }

    /** File-system type code; 0 when the implementation does not report one. */
    default int getType() {
        return 0;
    }

    default FileInfo getRootDirectory() {
        return getRootFs();
    }

    default FileInfo getRoot() {
        return getRootFs();
    }

    default Volume getFileSystem() {
        return this;
    }

    /** Path of the volume root, the prefix of every path on it. */
    default String getPath() {
        return getRootFs().getAbsolutePath();
    }
}
