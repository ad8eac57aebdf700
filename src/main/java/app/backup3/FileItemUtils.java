/*
 * Maps between three kinds of path: local files under a storage root, paths in the backup layout,
 * and StorageLocation objects found through the app's service discovery. getDefaultDirectory
 * builds backup paths forward, and pathBelowMediaFolder and getRelativePath take them apart again,
 * so both sides must use the same folder names. The class also sorts entries by extension, reads
 * media durations and copies File attributes into FileEntry2.
 */
package app.backup3;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

import app.backup.FileEntry2;
import app.backup.FileType;
import base.App2;
import com.valtalix.ixpandcharger.services.BackupService;
import storage.StorageLocation;
import storage.StorageType;

/**
 * Path and type helpers for file entries. Backups are laid out on the charger as
 * backup folder / storage folder ("Internal Memory" or "SD Card") / media folder ("Photos",
 * "Videos", ...) / the file's path below its storage root, e.g.
 * "/Backup/Internal Memory/Photos/DCIM/Camera/a.jpg" for "/storage/emulated/0/DCIM/Camera/a.jpg".
 */
public final class FileItemUtils {

    public static final String INTERNAL_MEMORY_FOLDER = "Internal Memory";
    public static final String SD_CARD_FOLDER = "SD Card";

    /**
     * Name of the storage folder in the backup layout; "" for any other type.
     */
    static String storageFolder(StorageType storageType) {
        // Only these two types have folders. The "" result makes getDefaultDirectory leave out the
        // storage level.
        if (storageType == StorageType.SD_CARD) {
            return SD_CARD_FOLDER;
        }
        if (storageType == StorageType.INTERNAL_MEMORY) {
            return INTERNAL_MEMORY_FOLDER;
        }
        return "";
    }

    /**
     * Name of the media folder in the backup layout.
     */
    static String mediaFolder(FileType fileType) {
        // null and any unlisted type, such as FOLDER, give "", so the built path ends at the
        // storage folder.
        if (fileType == null) {
            return "";
        }
        switch (fileType) {
            case PHOTO:
                return "Photos";
            case VIDEO:
                return "Videos";
            case AUDIO:
                return "Audio";
            case DOCUMENT:
                return "Documents";
            default:
                return "";
        }
    }

    static String withSeparator(String path) {
        // Adds a trailing separator only when it is missing: "/Backup" becomes "/Backup/" and
        // "/Backup/" stays as it is, so joins never double the separator.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * The default backup folder for a volume and a kind of file, e.g. "/Backup/SD Card/Videos".
     */
    public static String getDefaultDirectory(String volumeName, FileType fileType) {
        // With a backup path of "/Backup", volume "SD Card" and VIDEO, this builds "/Backup/" +
        // "SD Card/" + "Videos". A null or empty volume leaves out the middle level.
        StringBuilder sb = new StringBuilder(withSeparator(BackupService.defaultBackupPath));
        if (volumeName != null && !volumeName.isEmpty()) {
            sb.append(volumeName).append(File.separator);
        }
        sb.append(mediaFolder(fileType));
        return sb.toString();
    }

    public static String getBackupFolderPath(StorageType storageType, FileType fileType) {
        return getDefaultDirectory(storageFolder(storageType), fileType);
    }

    /**
     * The storage a path belongs to: a backup path by its storage folder, a local path by the
     * root of the internal memory or the SD card; null when neither matches.
     */
    public static StorageType getStorageTypeFromPath(String path) {
        if (path == null) {
            return null;
        }
        // Backup folder names are checked before the device roots, so a path with a "/SD Card/"
        // segment counts as SD card wherever it is. The separators on both sides keep names such
        // as "SD Cards" from matching.
        if (path.contains(File.separator + SD_CARD_FOLDER + File.separator)) {
            return StorageType.SD_CARD;
        }
        if (path.contains(File.separator + INTERNAL_MEMORY_FOLDER + File.separator)) {
            return StorageType.INTERNAL_MEMORY;
        }
        StorageLocation internal = getInternalMemoryLocation();
        // Local paths match by the prefix of the location's root; for example,
        // "/storage/emulated/0/DCIM/a.jpg" is under root "/storage/emulated/0".
        if (internal != null && internal.getRootPath() != null && path.startsWith(internal.getRootPath())) {
            return StorageType.INTERNAL_MEMORY;
        }
        StorageLocation sdCard = getSdCardLocation();
        if (sdCard != null && sdCard.getRootPath() != null && path.startsWith(sdCard.getRootPath())) {
            return StorageType.SD_CARD;
        }
        return null;
    }

    /**
     * The first known location of the given type, or null.
     */
    public static StorageLocation getStorageLocation(StorageType storageType) {
        if (storageType == null) {
            return null;
        }
        // HashSet order is unspecified, so when several locations share a type, any one of them
        // may be returned.
        HashSet<StorageLocation> locations = App2.component.serviceDiscoveryManagerProvider.get().getServicesFor(storageType);
        if (locations == null || locations.isEmpty()) {
            return null;
        }
        return locations.iterator().next();
    }

    public static StorageLocation getInternalMemoryLocation() {
        return getStorageLocation(StorageType.INTERNAL_MEMORY);
    }

    public static StorageLocation getSdCardLocation() {
        return getStorageLocation(StorageType.SD_CARD);
    }

    /**
     * The phone's own storage, where backups are read from and restored to.
     */
    public static StorageLocation getDeviceStorage() {
        return getInternalMemoryLocation();
    }

    /**
     * The part of a backup path below its media folder, starting with a separator, e.g.
     * "/DCIM/Camera/a.jpg"; null when the path is not in the backup layout.
     */
    static String pathBelowMediaFolder(String path) {
        String backupFolder = withSeparator(BackupService.defaultBackupPath);
        // indexOf rather than startsWith lets the backup folder appear after a mount prefix.
        int start = path.indexOf(backupFolder);
        if (start < 0) {
            return null;
        }
        String rest = path.substring(start + backupFolder.length());
        // The storage folder is optional, because paths built without a volume name have the media
        // folder right after the backup folder.
        for (String storage : new String[]{INTERNAL_MEMORY_FOLDER, SD_CARD_FOLDER}) {
            if (rest.startsWith(storage + File.separator)) {
                rest = rest.substring(storage.length() + 1);
                break;
            }
        }
        // Drops the media folder name. With backup folder "/Backup/", the path "/Backup/Internal
        // Memory/Photos/DCIM/a.jpg" leaves "Photos/DCIM/a.jpg", which gives "/DCIM/a.jpg". A path
        // that ends at the media folder has no separator left, so it gives null.
        int end = rest.indexOf(File.separatorChar);
        return end < 0 ? null : rest.substring(end);
    }

    /**
     * Where a backed-up item goes back to under the location's root, e.g. root
     * "/storage/emulated/0" and "/Backup/Internal Memory/Photos/DCIM/a.jpg" give
     * "/storage/emulated/0/DCIM/a.jpg"; null when either is unknown.
     */
    public static String getRelativePath(StorageLocation location, FileEntry2 item) {
        if (location == null || location.getRootPath() == null || item == null || item.path == null) {
            return null;
        }
        String below = pathBelowMediaFolder(item.path);
        if (below == null) {
            return null;
        }
        String root = location.getRootPath();
        // Removes one trailing separator because below already starts with one, which avoids a
        // doubled separator.
        if (root.endsWith(File.separator)) {
            root = root.substring(0, root.length() - 1);
        }
        return root + below;
    }

    /**
     * The phone's own copy of a backed-up item, or null when it is not on the phone.
     */
    public static File convertToLocalFile(FileEntry2 item) {
        if (item == null) {
            return null;
        }
        // The storage type read from the backup path chooses the location whose root the file is
        // mapped under. A null at any step passes through the null checks of the called methods
        // and ends as null here.
        String path = getRelativePath(getStorageLocation(getStorageTypeFromPath(item.path)), item);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // Returns null, not a File, when the mapped path does not exist on the phone.
        return file.exists() ? file : null;
    }

    public static FileEntry2 toInternalFileItem(File file, StorageLocation location) {
        // lastModified and modifiedTime both get the file's time. For a file that does not exist,
        // File reports 0 for both length and time.
        FileEntry2 item = new FileEntry2(location, file.getName(), file.getPath(), file.isFile());
        item.isDirectory = file.isDirectory();
        item.size = file.length();
        item.lastModified = file.lastModified();
        item.modifiedTime = file.lastModified();
        return item;
    }

    /**
     * Extension of the entry's name in lower case, without the dot; "" when it has none.
     */
    public static String getFileExtension(FileEntry2 entry) {
        // Falls back to the last segment of path when name is null. "a.tar.gz" gives "gz", while
        // "README" and a name ending in a dot both give "".
        String name = entry.name != null ? entry.name : (entry.path != null ? new File(entry.path).getName() : "");
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    public static String getParentPath(FileEntry2 entry) {
        // The parent is worked out from the path text only, so a path with no separator gives
        // null.
        return new File(entry.path).getParent();
    }

    /**
     * Kind of a file from its name's extension; a name with no known media type is a DOCUMENT.
     */
    public static FileType fileTypeFromName(String name) {
        String mimeType = null;
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is lower-cased before the lookup, so "a.JPG" looks up "jpg", gets an
            // image type and returns PHOTO.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        if (mimeType != null) {
            if (mimeType.startsWith("image/")) {
                return FileType.PHOTO;
            }
            if (mimeType.startsWith("video/")) {
                return FileType.VIDEO;
            }
            if (mimeType.startsWith("audio/")) {
                return FileType.AUDIO;
            }
        }
        // Unknown extensions, a null name and types that are not media all end here.
        return FileType.DOCUMENT;
    }

    public static FileType getFileType(FileEntry2 entry) {
        // Folders are decided by the flag and never by the name, so a folder named "x.jpg" is
        // still FOLDER.
        if (entry.isDirectory) {
            return FileType.FOLDER;
        }
        return fileTypeFromName(entry.name != null ? entry.name : entry.path);
    }

    /**
     * Duration of an audio or video file in milliseconds; 0 when it cannot be read.
     */
    public static long getVideoDuration(String path) {
        // A new retriever is made for each call and always released in finally. Errors from
        // release are ignored so they cannot replace the returned value.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes back as text. A missing key gives 0, and a non-numeric value
            // throws NumberFormatException, which is a RuntimeException and also becomes 0 below.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** The SD card provider, whose document tree files are listed through the storage framework. */
    public final app.storage.FileSystemCapabilities storageHelper = App2.component.storageRepositoryProvider.get();

    public FileItemUtils() {
    }
}
