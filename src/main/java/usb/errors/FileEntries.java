/*
 * Builds FileEntry2 records in two ways: from a remote FileInfo placed under a path prefix, and as
 * the folder entry for an entry's parent path. Folder entries get type FOLDER and no size. File
 * entries get a type derived from the file name and take their size from FileInfo.
 */
package usb.errors;

import androidx.activity.j_2;
import androidx.activity.o_2;

import java.io.File;

import fs.FileInfo;

import app.backup.FileEntry2;
import app.backup.FileType;

import app.backup3.FileItemUtils;

import storage.StorageLocation;

import logging.Logger;

public final class FileEntries {
    public static final int FLAG_NONE = 0;

    public static FileEntry2 fromRemoteItem(FileInfo fileInfo, StorageLocation storageLocation, String prefix, boolean selected) {
        // The path is built from prefix and getFileName(), the name comes from getName(), and the
        // last argument is true only for files.
        FileEntry2 fileEntry2 = new FileEntry2(storageLocation, fileInfo.getName(), j_2.e(prefix).append(fileInfo.getFileName()).toString(), !fileInfo.isFolder());
        if (fileInfo.isFolder()) {
            fileEntry2.type = FileType.FOLDER;
        } else {
            fileEntry2.type = FileItemUtils.fileTypeFromName(fileInfo.getFileName());
            fileEntry2.size = fileInfo.getSize();
        }
        fileEntry2.lastModified = fileInfo.getLastModified();
        fileEntry2.modifiedTime = fileInfo.getModifiedTime();
        fileEntry2.isSelected = selected;
        return fileEntry2;
    }

    public static FileEntry2 parentOf(FileEntry2 fileEntry2) {
        String path = fileEntry2.path;
        File parentFile = new File(path).getParentFile();
        // File.getParentFile() is null for a path with no separator, such as "photo.jpg", so the
        // entry itself is returned after logging.
        if (parentFile == null) {
            Logger.tag("b").log(o_2.k(new StringBuilder("getParent: file with path: "), fileEntry2.path, " parent is null. Return myself."));
            return fileEntry2;
        }
        // Name and path come from the parent File, false matches what fromRemoteItem passes for
        // folders, and only the child's createdTime is carried over.
        FileEntry2 parentEntry = new FileEntry2(fileEntry2.createdTime, parentFile.getName(), parentFile.getPath(), false);
        parentEntry.type = FileType.FOLDER;
        return parentEntry;
    }
}
