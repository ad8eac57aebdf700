/*
 * Adapts FileSystemOps calls onto a FileStore by passing each entry's path string to the store.
 * rename, listFiles, delete, exists and createDirectory forward to the store and turn its results
 * into FileEntry2 objects or booleans. openHandle only checks that the store can open a stream in
 * the requested mode and closes that stream at once, so it keeps no descriptor. closeHandle closes
 * a FileInputStream it finds in openStreams under the given descriptor.
 */
package app.filesystem;

import app.backup.FileEntry2;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import logging.Logger;
import app.sorting.SortConfig;

public final class FileSystemBridge implements FileSystemOps {
    /**
     * closeHandle looks streams up here by the descriptor narrowed to int.
     */
    public final ConcurrentHashMap<Integer, FileInputStream> openStreams = new ConcurrentHashMap<>();
    /**
     * Receives the path of each FileEntry2 passed to a delegated operation.
     */
    public final FileStore store;
    private final Map<Integer, InputStream> inputStreamMap = new ConcurrentHashMap<>();
    private final Map<Integer, OutputStream> outputStreamMap = new ConcurrentHashMap<>();


    public FileSystemBridge(FileStore store) {
        this.store = store;
    }

    @Override
    public FileEntry2 rename(final FileEntry2 parent, final String name) {
        // newPath is the entry's existing path, read before the store call; the returned entry
        // gets it as its path argument and gets name as its name argument.
        final String newPath = parent.path;
        // On false nothing is built and the method returns null.
        if (store.rename(parent.path, name)) {
            FileEntry2 entry = new FileEntry2(parent.createdTime, name, newPath, parent.isLocal);
            // These fields are copied from the source entry because store.rename returns only a
            // boolean.
            entry.type = parent.type;
            entry.lastModified = parent.lastModified;
            entry.isHidden = parent.isHidden;
            entry.mimeType = parent.mimeType;
            return entry;
        }
        return null;
    }

    @Override
    public long getSize(final FileEntry2 entry) {
        return 0;
    }

    @Override
    public List<FileEntry2> listFiles(final FileEntry2 parent, final SortConfig config) {
        List<FileEntry2> result = new ArrayList<>();
        final String parentPath = parent.path;
        // Entries keep the order the store lists them in.
        final String[] files = store.list(parentPath);
        for (String file : files) {
            // Each listed string is passed as both the name and the path argument, and isLocal is
            // false for every entry.
            result.add(new FileEntry2(parent.createdTime, file, file, false));
        }
        return result;
    }

    @Override
    public int readAt(final long fd, final byte[] buf, final long offset) {
        return 0;
    }

    @Override
    public boolean delete(final FileEntry2 entry) {
        final String path = entry.path;
        return store.delete(path);
    }

    @Override
    public long writeAt(final long fd, final long offset, final byte[] buf) {
        return 0;
    }

    @Override
    public int read(final byte[] buf, final long fd) {
        return 0;
    }

    @Override
    public long closeHandle(final long fd) {
        try {
            // The long descriptor is narrowed to int for the lookup, so 4294967301L (2^32 + 5)
            // finds the stream stored under key 5.
            final FileInputStream stream = openStreams.get((int) fd);
            // An unknown descriptor is not an error; nothing is closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            Logger.instance.error("Can't open input stream for close input stream for" + fd + "reason" + e.getMessage());
        }
        // Returns 1 whether or not a stream was found and whether or not closing it failed.
        return 1L;
    }

    @Override
    public boolean exists(final FileEntry2 entry) {
        final String path = entry.path;
        return store.exists(path);
    }

    @Override
    public boolean mkdirs(final FileEntry2 entry) {
        return false;
    }

    @Override
    public boolean isDirectory(final FileEntry2 entry) {
        return false;
    }

    @Override
    public boolean createDirectory(final FileEntry2 entry) {
        // Reports whatever mkdirs returns for the entry's path.
        return store.mkdirs(entry.path);
    }

    @Override
    public long openHandle(final FileEntry2 entry, final OpenMode mode) {
        // READ and WRITE only probe whether the store can open a stream for the path. Success
        // returns 0 rather than a descriptor, and any other mode returns 0 without calling the
        // store.
        if (mode == OpenMode.READ) {
            InputStream inputStream = null;
            try {
                // An IOException is logged and leaves inputStream null, which the next check turns
                // into -1.
                inputStream = store.openInputStream(entry.path);
            } catch (IOException e) {
                Logger.instance.error("Can't open input stream for file item" + entry + "reason" + e.getMessage());
            }
            if (inputStream == null) {
                return -1;
            }
            try {
                // A failure to close is only logged; the method still returns 0.
                inputStream.close();
            } catch (IOException e) {
                Logger.instance.error("Can't close input stream for file item" + entry + "reason" + e.getMessage());
            }
        } else if (mode == OpenMode.WRITE) {
            OutputStream outputStream = null;
            try {
                // Same probe for writing: an IOException leaves outputStream null and the method
                // returns -1.
                outputStream = store.openOutputStream(entry.path);
            } catch (IOException e) {
                Logger.instance.error("Can't open output stream for file item" + entry + "reason" + e.getMessage());
            }
            if (outputStream == null) {
                return -1;
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger.instance.error("Can't close output stream for file item" + entry + "reason" + e.getMessage());
            }
        }
        return 0;
    }
}
