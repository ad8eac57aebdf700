/*
 * Declares operations on FileEntry2 items: sorted listing, rename, existence, size, directory and
 * delete checks, plus handle-based I/O where the long returned by openHandle feeds the read, write
 * and close calls.
 */
package app.filesystem;

import app.backup.FileEntry2;
import app.sorting.SortConfig;

import java.util.List;

public interface FileSystemOps {

    List<FileEntry2> listFiles(FileEntry2 directory, SortConfig config);

    FileEntry2 rename(FileEntry2 parent, String name);

    long openHandle(FileEntry2 file, OpenMode mode);

    boolean exists(FileEntry2 file);

    boolean mkdirs(FileEntry2 file);

    long getSize(FileEntry2 file);

    boolean delete(FileEntry2 file);

    boolean isDirectory(FileEntry2 file);

    boolean createDirectory(FileEntry2 file);

    int readAt(long handle, byte[] buffer, long position);

    long closeHandle(long handle);


    /**
     * Unlike readAt, takes no position argument.
     */
    int read(byte[] buffer, long handle);

    /**
     * Position comes before the buffer here, the reverse of readAt.
     */
    long writeAt(long handle, long position, byte[] buffer);

}
