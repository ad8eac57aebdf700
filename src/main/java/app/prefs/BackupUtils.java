/*
 * Maps backed-up photos and videos back to their files on the phone, and deletes files by name
 * from a document tree. getBackedUpPhotosAndVideos asks the backup repository for photo and video
 * entries, skips those whose path is on the SD card, and passes each one to
 * convertToLocalFileItem. That method picks a storage location from the entry's path and asks
 * getSourceFilePath for the local path. It keeps the entry only if a non-empty file exists there.
 * Lookup failures are logged and returned as null.
 */
package app.prefs;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup3.FileItemUtils;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import base.App2;
import storage.StorageLocation;
import storage.StorageType;

import java.io.File;
import java.util.ArrayList;

public final class BackupUtils {
    public static final int MODE_NONE = 0;

    static {
        new FileItemUtils();
    }

    /**
     * Rebuilds an item's local path from its path in the backup. The backup folder is
     * defaultBackupPath, then a storage-type folder, then Photos or Videos. That folder is cut
     * from the front of the item's path, and the rest is appended to the storage location's root.
     * Only PHOTO and VIDEO items get a folder, and the caller here requests just those two types.
     * After logging, it returns null when the path doesn't sit under the folder or the root is
     * null.
     */
    public static String getSourceFilePath(StorageLocation storageLocation, FileEntry2 fileItem) {
        String str;
        StorageType storageTypeFromPath = FileItemUtils.getStorageTypeFromPath(fileItem.path);
        FileType fileType = fileItem.type;
        if (storageTypeFromPath == StorageType.SD_CARD) {
            str = "SD Card" + File.separator;
        } else if (storageTypeFromPath == StorageType.INTERNAL_MEMORY) {
            str = "Internal Memory" + File.separator;
        } else {
            str = "";
        }
        String str2 = null;
        if (fileType == FileType.PHOTO) {
            String str3 = BackupService.defaultBackupPath;
            String str4 = File.separator;
            if (!str3.endsWith(str4)) {
                str3 = androidx.activity.i_2.d(str3, str4);
            }
            str2 = str3 + str + "Photos";
        } else if (fileType == FileType.VIDEO) {
            String str3 = BackupService.defaultBackupPath;
            String str4 = File.separator;
            if (!str3.endsWith(str4)) {
                str3 = androidx.activity.i_2.d(str3, str4);
            }
            str2 = str3 + str + "Videos";
        }
        String str5 = fileItem.path;
        int length;
        // Skip the trailing separators of the backup folder path.
        for (length = str2.length() - 1; length >= 0 && str2.charAt(length) == File.separatorChar; length--) {
        }
        // Example: take defaultBackupPath "/backup/" and an item whose path "/backup/Internal
        // Memory/Photos/DCIM/a.jpg" maps to internal memory. Then str2 is "/backup/Internal
        // Memory/Photos" and length points at its final "s". The prefix stops just before that
        // "s", and cutting prefix.length() + 1 characters leaves "/DCIM/a.jpg" with its leading
        // separator.
        if (length >= 0) {
            String prefix = str2.substring(0, length);
            if (str5.startsWith(prefix)) {
                str5 = str5.substring(prefix.length() + 1);
            } else if (str5.startsWith(File.separator) && !prefix.startsWith(File.separator)) {
                String str6 = str5.substring(1);
                if (str6.startsWith(prefix)) {
                    str5 = str6.substring(prefix.length() + 1);
                } else {
                    str5 = null;
                }
            } else if (!str5.startsWith(File.separator) && prefix.startsWith(File.separator)) {
                String substring = prefix.substring(1);
                if (str5.startsWith(substring)) {
                    str5 = str5.substring(substring.length() + 1);
                } else {
                    str5 = null;
                }
            } else {
                str5 = null;
            }
        }
        if (str5 == null) {
            timber.log.Timber.Forest.e("Failed to determine destination for item: " + fileItem.name, new Object[0]);
            return null;
        } else if (storageLocation.getRoot() != null) {
            // Plain concatenation adds no separator, but the remainder keeps the one after the
            // folder name, so root "/root" gives "/root/DCIM/a.jpg".
            return storageLocation.getRoot() + str5;
        } else {
            timber.log.Timber.Forest.e("getSourceFileItemPath sourceStorageLocation.getRoot = null", new Object[0]);
            return null;
        }
    }

    /**
     * Builds a FileEntry2 for the local copy of a backed-up item, or returns null. The storage
     * location comes from the storage type of the item's path. Size, name and both modification
     * times are read from the file on disk, while type and offset are copied from the backed-up
     * item. A missing location, an unresolved path, a missing file or a zero-length file each give
     * null.
     */
    public static FileEntry2 convertToLocalFileItem(FileEntry2 fileItem) {
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        StringBuilder sb = new StringBuilder();
        sb.append("convertToLocalFileItem: src item = ");
        sb.append(fileItem.path);
        logger.d(sb.toString(), new Object[0]);
        StorageLocation storageLocation = FileItemUtils.getStorageLocation(FileItemUtils.getStorageTypeFromPath(fileItem.path));
        FileEntry2 localItem = null;
        if (storageLocation != null) {
            String sourceFilePath = getSourceFilePath(storageLocation, fileItem);
            if (sourceFilePath == null) {
                logger.e("convertToLocalFileItem: Failed to determine destination for item: " + fileItem.name);
                return null;
            }
            File file = new File(sourceFilePath);
            if (file.exists()) {
                long length = file.length();
                if (length != 0) {
                    localItem = new FileEntry2(storageLocation, file.getName(), file.getPath(), file.isFile());
                    localItem.size = length;
                    localItem.title = file.getPath();
                    localItem.type = fileItem.type;
                    localItem.offset = fileItem.offset;
                    localItem.lastModified = localItem.modifiedTime = file.lastModified();
                } else {
                    logger.e("convertToLocalFileItem: localFile size is zero, path = " + file.getPath());
                }
            } else {
                logger.e("convertToLocalFileItem: localFile does not exist, path = " + file.getPath());
            }
        } else {
            logger.e("convertToLocalFileItem sourceStorageLocation = null");
        }
        return localItem;
    }

    /**
     * Lists backed-up photos and videos that still have a non-empty local file, in repository
     * order. When App.storageLocation is unset, the query uses a location built from the saved
     * storage location id. SD card entries are skipped, and entries that fail conversion are
     * dropped. Each kept result is a BackedUpItem that copies the converted entry's fields, with
     * source pointing at the repository entry.
     */
    public static ArrayList<FileEntry2> getBackedUpPhotosAndVideos() {
        ArrayList<FileEntry2> arrayList = new ArrayList<>();
        ArrayList<FileEntry2> arrayList2 = new ArrayList<>();
        OS3StorageLocation storageLocation = App.storageLocation;
        if (storageLocation == null) {
            storageLocation = new OS3StorageLocation("", AppSettings.getStorageLocationId(), "", "", "", "", null);
        }
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        StringBuilder sb = new StringBuilder();
        sb.append("getBackedUpPhotosAndVideosExistingOnPhone : os3StorageLocation : ");
        sb.append(storageLocation.toString());
        logger.d(sb.toString(), new Object[0]);
        ArrayList<FileEntry2> b = App2.instance.backupRepository.get().getBackedUpItems(new FileType[]{FileType.PHOTO, FileType.VIDEO}, storageLocation);
        for (FileEntry2 next : b) {
            if (FileItemUtils.getStorageTypeFromPath(next.path) != StorageType.SD_CARD) {
                FileEntry2 convertToLocalFileItem = convertToLocalFileItem(next);
                if (convertToLocalFileItem != null) {
                    String path = convertToLocalFileItem.path;
                    BackedUpItem backedUpItem = new BackedUpItem(convertToLocalFileItem.storageLocation, convertToLocalFileItem.name, path, convertToLocalFileItem.isLocal);
                    backedUpItem.size = convertToLocalFileItem.size;
                    backedUpItem.title = path;
                    backedUpItem.type = convertToLocalFileItem.type;
                    backedUpItem.modifiedTime = convertToLocalFileItem.modifiedTime;
                    backedUpItem.lastModified = convertToLocalFileItem.lastModified;
                    backedUpItem.offset = convertToLocalFileItem.offset;
                    backedUpItem.source = next;
                    arrayList.add(backedUpItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Deletes files whose display name exactly matches one in arrayList, under document uri2 of
     * tree uri, and recurses into subdirectories. The return value is the result of the last
     * deletion at this level. It is true when nothing was deleted here and false on any exception,
     * and results from subdirectories are ignored.
     */
    public static boolean deleteDocumentTree(Uri uri, Uri uri2, ArrayList<String> arrayList) {
        try {
            Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri2));
            ContentResolver contentResolver = App.instance.getApplicationContext().getContentResolver();
            boolean z = true;
            // Column indices 0, 1 and 2 below follow this projection order. Try-with-resources
            // closes the cursor, and a null cursor leaves z true.
            try (Cursor query = contentResolver.query(buildChildDocumentsUriUsingTree, new String[]{"document_id", "_display_name", "mime_type"}, null, null, null)) {
                if (query != null) {
                    while (query.moveToNext()) {
                        String string = query.getString(0);
                        String string2 = query.getString(1);
                        String string3 = query.getString(2);
                        Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(uri, string);
                        if ("vnd.android.document/directory".equals(string3)) {
                            deleteDocumentTree(uri, buildDocumentUriUsingTree, arrayList);
                        } else if (arrayList.contains(string2)) {
                            z = DocumentsContract.deleteDocument(contentResolver, buildDocumentUriUsingTree);
                            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                            StringBuilder sb = new StringBuilder();
                            sb.append("Deleted: ");
                            sb.append(string2);
                            logger.d(sb.toString(), new Object[0]);
                        }
                    }
                }
            }
            return z;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
