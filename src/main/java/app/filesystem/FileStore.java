/*
 * Declares path-based file operations (streams, creation, deletion, copying, listing, renaming and
 * size and timestamp queries) that FileSystemBridge calls with the paths of FileEntry2 items.
 */
package app.filesystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileStore {
    boolean delete(String path);

    boolean removeDirectory(String path);

    OutputStream openOutputStream(String path) throws FileNotFoundException, IOException;

    boolean createFile(String path) throws IOException;

    long size(String path);

    boolean copy(String path1, String path2);

    long created(String path);

    String[] list(String path);

    boolean exists(String path);

    InputStream openInputStream(String path) throws IOException;

    boolean mkdirs(String path);

    boolean isFile(String path);

    long lastModified(String path);

    long lastRead(String path);

    /**
     * FileSystemBridge.rename passes the entry's current path as path1 and the requested name as
     * path2.
     */
    boolean rename(String path1, String path2);
}
