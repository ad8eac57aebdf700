/*
 * Describes one file or directory that the backup code lists and transfers, with its path, name,
 * size, MIME type, times and a StorageLocation. The three constructors either set the name and
 * path directly or derive them from a Uri, and each then copies the location into the alias
 * fields. Two entries are equal when path, title and createdTime match; size, uri, name and the
 * other fields play no part. Setting path or title on an entry already held in a HashSet, or used
 * as a HashMap key, hides it from lookups.
 */
package app.backup;

import android.net.Uri;

import app.backup3.UriPathResolver;
import base.App2;
import storage.StorageLocation;

import java.util.Objects;

public class FileEntry2 {
    public String path;
    public String name;
    public boolean isLocal = false;
    public boolean isSelected = false;
    public String title;
    public Uri uri;
    public long size;
    public String mimeType;
    public boolean isDirectory;
    public boolean isReadOnly;
    public boolean isHidden;
    public FileType type;
    public long offset;
    public long lastModified;
    public String checksum;
    public long modifiedTime;
    public final StorageLocation createdTime;
    /**
     * createdTime under the other names callers read it by; set with it in every constructor.
     */
    public StorageLocation storageLocation, location, storage, context, storageKey, trackerKey;

    public final String getPath(){
        return path;
    }
    public final void setLastModified(final long lastModified){
        this.lastModified = lastModified;
    }

    public final void setSize(long size) {
        this.size = size;
    }
    public final String getTitle(){
        return this.title;
    }
    public final void setModifiedTime(long modifiedTime) {

        this.modifiedTime = modifiedTime;
    }
    public FileEntry2(StorageLocation createdTime,String name, String path, boolean isLocal) {
        this.name = name;
        this.path = path;
        this.isLocal = isLocal;
        this.createdTime = createdTime;
        aliasLocation();
    }

    public FileEntry2(String name, String path, StorageLocation createdTime, boolean isLocal, boolean isSelected) {
        this.name = name;
        this.path = path;
        this.createdTime = createdTime;
        aliasLocation();
        this.isLocal = isLocal;
        this.isSelected = isSelected;
    }

    /**
     * Resolves the path through UriPathResolver with the app context, then takes the name after
     * the last "/". For example, "/storage/a/b.jpg" gives "b.jpg", and a path with no slash is its
     * own name because lastIndexOf returns -1. isLocal is always false here.
     */
    public FileEntry2(Uri uri, StorageLocation createdTime) {
        this.uri = uri;
        this.path = UriPathResolver.getPathFromUri(App2.instance.getContext(), uri);
        this.name = path.substring(path.lastIndexOf("/") + 1);
        this.isLocal = false;
        this.createdTime = createdTime;
        aliasLocation();
    }
    /**
     * Each constructor calls this after createdTime is set; reassigning an alias later changes
     * neither createdTime nor equality.
     */
    private void aliasLocation() {
        storageLocation = location = storage = context = storageKey = trackerKey = createdTime;
    }

    public void setType(FileType type){
        this.type=type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals a
        // plain FileEntry2.
        if (obj == null || getClass() != obj.getClass()) return false;
        FileEntry2 fileEntry2 = (FileEntry2) obj;
        return Objects.equals(path, fileEntry2.path) && Objects.equals(title, fileEntry2.title) && Objects.equals(createdTime, fileEntry2.createdTime);
    }
    public final void setTitle(String title){
        this.title=title;
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Objects.hash(path, title, createdTime);
    }

    @Override
    public final String toString() {
        return path;
    }
}
