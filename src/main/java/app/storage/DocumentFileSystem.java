/*
 * Implements a file store over one storage location by mixing two access paths. Checks for
 * existence, type, size, listing and directory removal go straight to java.io.File on the raw
 * path. Timestamps, deletion, creation, renaming, directory creation and stream opening go through
 * DocumentFile objects instead. Those methods follow one pattern: resolve the parent directory's
 * document through resolveDocument, find the child by its file name, then act on it. A null at
 * either step becomes false, 0 or an IOException.
 */
package app.storage;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

import app.backup.FileEntry2;

import app.backup3.DocumentFileCache;
import app.backup3.FileItemUtils;

import base.App2;

import storage.StorageLocation;

import app.filesystem.FileStore;

public final class DocumentFileSystem implements FileStore {
    /**
     * Application context whose content resolver opens document URIs for the two stream methods.
     */
    public final Context context = App2.instance.getContext();
    /**
     * Storage location whose root path limits which paths resolveDocument will serve.
     */
    public final StorageLocation root;

    public static String getFileName(String path) {
        return new File(path).getName();
    }
    public DocumentFileSystem(StorageLocation storageLocation) {
        this.root = storageLocation;
    }


    /**
     * Follows File.getParent, so a bare name such as "a.txt" with no directory part yields null.
     */
    public static String getParentPath(String path) {
        return new File(path).getParent();
    }



    @Override
    public long size(String path) {
        // Size comes from java.io.File, so a missing path and an empty file both report 0.
        if (!exists(path)) {
            timber.log.Timber.Forest.e(String.format("size: file not found by path - %s", path), new Object[0]);
            return 0;
        }
        File file = new File(path);
        timber.log.Timber.Forest.i(String.format("size: file %s size = %d", path, file.length()), new Object[0]);
        return file.length();
    }

    @Override
    public long lastRead(String path) {
        // Access time is not tracked; every path reports 0.
        return 0;
    }

    @Override
    public long lastModified(String path) {
        // Two different sentinels are possible here: -1 when the path is missing on disk, and 0
        // when the parent document or the child document cannot be resolved.
        if (!exists(path))
            return -1;


        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, getParentPath(path), getParentPath(path), false));
        if (parentDoc == null)
            return 0;
        androidx.documentfile.provider.DocumentFile fileDoc = parentDoc.findFile(getFileName(path));
        if (fileDoc == null)
            return 0;
        return fileDoc.lastModified();
    }

    @Override
    public long created(String path) {
        if (!exists(path)) {
            timber.log.Timber.Forest.i(String.format("created: file not found by path - %s", path), new Object[0]);
            return -1;
        }
        File file = new File(path);
        // Creation time is read through java.nio.file, which Android offers from API 26 (O)
        // upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                BasicFileAttributes attr = Files.readAttributes(Paths.get(file.toURI()), BasicFileAttributes.class);
                return attr.creationTime().toMillis();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed attribute read gives -1, the same value as a missing path.
            timber.log.Timber.Forest.i("created: error given creation time", new Object[0]);
            return -1;
        }
        timber.log.Timber.Forest.i("created: Android version < 26 -> return last modified)", new Object[0]);
        // Below API 26 the modification time stands in for creation time.
        return lastModified(path);
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public boolean delete(String path) {
        // An empty path or a path missing on disk fails before any document lookup.
        if (path.isEmpty() || !exists(path)) {
            timber.log.Timber.Forest.e(String.format("deleteFile: file (path: %s) doesn't exist", path), new Object[0]);
            return false;
        }

        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, getParentPath(path), getParentPath(path), false));
        if (parentDoc == null)
            return false;

        androidx.documentfile.provider.DocumentFile file = parentDoc.findFile(getFileName(path));
        if (file == null)
            return false;

        // A directory is emptied child by child before it is removed.
        return deleteRecursively(file);
    }

    @Override
    public boolean createFile(String path) {
        // An empty path or an existing path is refused, so createFile never overwrites.
        if (path.isEmpty() || exists(path)) {
            timber.log.Timber.Forest.e(String.format("createFile: file (path: %s) already created", path), new Object[0]);
            return false;
        }

        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, getParentPath(path), getParentPath(path), false));
        if (parentDoc == null)
            return false;


        androidx.documentfile.provider.DocumentFile file = parentDoc.findFile(getFileName(path));

        // A new document is requested only when no child of that name exists or it is not reported
        // present; the result is true only when a new document is created.
        if (file == null || !file.exists()) {
            // New documents get the generic binary MIME type, whatever their extension.
            String mimeType = "application/octet-stream";
            return parentDoc.createFile(mimeType, getFileName(path)) != null;
        }
        return false;
    }

    @Override
    public boolean isFile(String path) {
        if (exists(path))
            return new File(path).isFile();
        else {
            timber.log.Timber.Forest.e(String.format("isFile: file not found by path %s", path), new Object[0]);
            return false;
        }
    }

    @Override
    public boolean rename(String fromPath, String toPath) {
        // Both paths must be non-empty. Existence is not checked on disk; only the document
        // lookups below decide.
        if (fromPath.isEmpty() || toPath.isEmpty()) {
            timber.log.Timber.Forest.i("rename: name empty", new Object[0]);
            return false;
        }

        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, getParentPath(fromPath), getParentPath(fromPath), false));
        if (parentDoc == null)
            return false;

        // Only the target's file name is used, and it is looked up in the source's parent. For
        // example, rename("/r/a/x", "/r/b/y") renames x to y inside /r/a. It fails if y already
        // exists there.
        androidx.documentfile.provider.DocumentFile toDoc = parentDoc.findFile(getFileName(toPath));
        if (toDoc != null) {
            return false;
        }

        androidx.documentfile.provider.DocumentFile fromDoc = parentDoc.findFile(getFileName(fromPath));
        if (fromDoc == null) {
            return false;
        }

        return fromDoc.renameTo(getFileName(toPath));
    }


    @Override
    public OutputStream openOutputStream(String path) throws IOException {
        File file = new File(path);
        // The parent entry is built from the parent's name and full path, while the other methods
        // pass the parent path twice.
        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, file.getParentFile().getName(), file.getParentFile().getPath(), false));
        androidx.documentfile.provider.DocumentFile outDoc = null;
        if (parentDoc != null) {
            outDoc = parentDoc.findFile(file.getName());
            // A missing document is created with a MIME type derived from the file name, so
            // opening for output can create the file.
            if (outDoc == null) {
                outDoc = parentDoc.createFile(FileItemUtils.fileTypeFromName(path).getMimeType(), file.getName());
            }
        }
        if (outDoc == null) {
            throw new IOException(String.format("File: %s not found", path));
        }
        // The stream targets the document URI through the content resolver, not the raw path.
        return context.getContentResolver().openOutputStream(outDoc.getUri());
    }


    @Override
    public InputStream openInputStream(String path) throws IOException {
        File file = new File(path);
        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, file.getParentFile().getName(), file.getParentFile().getPath(), false));
        androidx.documentfile.provider.DocumentFile fileDoc = null;

        if (parentDoc != null) {
            fileDoc = parentDoc.findFile(file.getName());
        }

        // Unlike output, input never creates a document. An unresolvable parent or a missing child
        // both raise IOException.
        if (fileDoc == null) {
            throw new IOException(String.format("File: %s not found", path));
        }

        return context.getContentResolver().openInputStream(fileDoc.getUri());
    }

    @Override
    public boolean mkdirs(String path) {
        // An existing directory counts as success without any document lookup.
        if (exists(path) && !isFile(path))
            return true;

        // Only the final path segment is created, inside a parent that must already resolve;
        // intermediate directories are not created here.
        androidx.documentfile.provider.DocumentFile parentDoc = resolveDocument(new FileEntry2(root, getParentPath(path), getParentPath(path), false));
        if (parentDoc == null)
            return false;

        androidx.documentfile.provider.DocumentFile dirDoc = parentDoc.findFile(getFileName(path));

        // The result is true once a directory is created, and false when an entry of that
        // name already exists.
        if (dirDoc == null || !dirDoc.exists()) {
            dirDoc = parentDoc.createDirectory(getFileName(path));
        } else {
            return false;
        }

        return dirDoc != null;
    }

    @Override
    public boolean removeDirectory(String path) {
        // isFile returns false for a missing path. Such a path therefore reaches file.delete(),
        // which then returns false.
        if (isFile(path)) {
            timber.log.Timber.Forest.i(String.format("rmDir: path %s is not Dir!", path), new Object[0]);
            return false;
        }
        File file = new File(path);
        // list() returns null for a path that is not a readable directory; only a non-null,
        // non-empty listing blocks removal.
        String[] children = file.list();
        if (children != null && children.length != 0) {
            timber.log.Timber.Forest.i(String.format("rmDir: delete %s is impossible (dir not empty)!", path), new Object[0]);
            return false;
        }

        return file.delete();
    }

    @Override
    public String[] list(String path) {
        // Missing paths and regular files both yield an empty array.
        if (!exists(path) || isFile(path)) {
            timber.log.Timber.Forest.i(String.format("listOfFiles: file for path %s does not exist or isFile", path), new Object[0]);
            return new String[0];
        }
        File file = new File(path);
        // File.list can still return null here if the directory cannot be read.
        return file.list();
    }

    // Deletes the children of a directory first, then the document itself if it still exists
    public static boolean deleteRecursively(androidx.documentfile.provider.DocumentFile dir) {

        dir.exists();

        // The children's results are ignored. A child that survives leaves the directory
        // non-empty, and the final delete then decides the result.
        if (dir.isDirectory()) {
            androidx.documentfile.provider.DocumentFile[] files = dir.listFiles();
            for (androidx.documentfile.provider.DocumentFile d : files) {
                deleteRecursively(d);
            }
        }

        // True when the document is already gone or its own delete succeeds.
        return !dir.exists() || dir.delete();
    }

    @Override
    public boolean copy(String fromPath, String toPath) {

        // The source must exist and the destination must not, which keeps copy from overwriting.
        if (!exists(fromPath)) {
            timber.log.Timber.Forest.i("copy: file not found", new Object[0]);
            return false;
        }
        if (exists(toPath)) {
            timber.log.Timber.Forest.i("copy: file to already exist.", new Object[0]);
            return false;
        }

        if (fromPath.isEmpty() || toPath.isEmpty()) {
            timber.log.Timber.Forest.i("copy: name is empty", new Object[0]);
            return false;
        }
        // Try-with-resources closes both streams. If opening the output throws, the already opened
        // input is still closed. The output open may create the destination document before any
        // byte is copied.
        try (InputStream inputStream = openInputStream(fromPath);
             OutputStream outputStream = openOutputStream(toPath)) {

            // Data moves in 1024-byte chunks. read returns -1 at end of stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }
        timber.log.Timber.Forest.e("copy error", new Object[0]);
        return false;
    }

    public final androidx.documentfile.provider.DocumentFile resolveDocument(FileEntry2 entry) {
        // Paths outside the root's path yield null. Callers turn that into false, 0 or an
        // IOException.
        if (entry.path.startsWith(root.getRootPath()))
            return DocumentFileCache.getDocumentFile(entry);
        return null;
    }

}
