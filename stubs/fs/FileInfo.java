/*
 * Stand-in for a file or folder node of the USB mass-storage library (not served to this build).
 * The members are the ones the app's USB operations call.
 */
package fs;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface FileInfo {

    String getName();

    boolean isDirectory();

    long getLength();

    long lastModified();

    long createdAt();

    long lastAccessed();

    void setName(String newName) throws IOException;

    /** Reads dest.remaining() bytes of the file from the given offset. */
    void read(long offset, ByteBuffer dest) throws IOException;

    /** Writes src.remaining() bytes at the given offset, growing the file as needed. */
    void write(long offset, ByteBuffer src) throws IOException;

    /** Flushes pending directory and allocation changes to the device. */
    void close() throws IOException;

    /** Full path of the node from the volume root; the root itself is "/". */
    String getAbsolutePath();

    FileInfo[] listFiles() throws IOException;

    FileInfo createFile(String name) throws IOException;

    FileInfo createDirectory(String name) throws IOException;

    void delete() throws IOException;

    boolean isRoot();

    default String getFileName() {
        return getName();
    }

    default String getPath() {
        return getAbsolutePath();
    }

    default boolean isFolder() {
        return isDirectory();
    }

    default long getSize() {
        return getLength();
    }

    default long getLastModified() {
        return lastModified();
    }

    default long getModifiedTime() {
        return lastModified();
    }

    default String[] list() throws IOException {
        FileInfo[] children = listFiles();
        String[] names = new String[children.length];
        for (int i = 0; i < children.length; i++) names[i] = children[i].getName();
        return names;
    }

    /** Finds a node by a path relative to this folder ("a/b.jpg"); null when missing. */
    default FileInfo search(String path) throws IOException {
        FileInfo node = this;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (!node.isDirectory()) return null;
            FileInfo next = null;
            for (FileInfo child : node.listFiles()) {
                if (child.getName().equalsIgnoreCase(part)) {
                    next = child;
                    break;
                }
            }
            if (next == null) return null;
            node = next;
        }
        return node;
    }
}
