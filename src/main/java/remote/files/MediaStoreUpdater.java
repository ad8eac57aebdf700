package remote.files;

import scheduling.BackupCallback;

import app.backup.FileEntry2;

/**
 * Path-based file operations. Every method may throw any exception, so callers must handle
 * failures.
 */
public interface MediaStoreUpdater {
    boolean copy(String source, String target) throws Exception;

    void download(FileEntry2 fileEntry2, BackupCallback backupCallback, int option) throws Exception;

    boolean exists(String path) throws Exception;

    boolean rename(String source, String target) throws Exception;
}
