/*
 * A process-wide map from path to DocumentFile. This class never removes entries, so the handle
 * made the first time is returned for that path on every later call.
 */
package app.backup3;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import androidx.documentfile.provider.DocumentFile;

import app.backup.FileEntry2;

/**
 * DocumentFile handles for entries on local storage, kept by path so repeated look-ups of the same
 * folder reuse one handle.
 */
public final class DocumentFileCache {

    static final ConcurrentHashMap<String, DocumentFile> documents = new ConcurrentHashMap<>();

    private DocumentFileCache() {
    }

    /**
     * The document for the entry's path; null for an entry without a path.
     */
    public static DocumentFile getDocumentFile(FileEntry2 entry) {
        if (entry == null || entry.path == null) {
            return null;
        }
        DocumentFile document = documents.get(entry.path);
        if (document == null) {
            // DocumentFile.fromFile wraps a plain file path, so the handle refers to a local file
            // and not to a storage-framework tree.
            document = DocumentFile.fromFile(new File(entry.path));
            documents.put(entry.path, document);
        }
        return document;
    }
}
