/*
 * Maps FileSystemOps calls on FileEntry2 items onto native vault calls through VaultJni. Each
 * entry path is first made vault-relative by relativePath, which strips vaultPath from it.
 * Metadata comes back as a FileEntry whose toString text parseFileInfo turns into a VaultFileInfo,
 * and an errorCode of 0 marks success in every caller. openHandle returns a descriptor that
 * readAt, writeAt and read work through at the native current position, with a seek first when the
 * requested offset differs; closeHandle releases it. delete and createDirectory save the vault
 * index after a successful change.
 */
package app.filesystem;

import androidx.activity.o_2;
import app.backup.FileEntry2;
import app.backup3.FileItemUtils;
import com.example.vaultjni.FileEntry;
import com.example.vaultjni.FileSystemInterface;
import com.example.vaultjni.VaultJni;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import logging.Logger;
import app.sorting.SortConfig;
import app.sorting.SortUtils;
import storage.StorageType;
import vault.VaultError;
import vault.VaultSession;

public final class VaultFileSystem2 implements FileSystemOps {

    /**
     * Native vault used for the file, directory and index calls in this class.
     */
    public final VaultJni vault;
    public final FileSystemInterface fsInterface;
    /**
     * Mount path of the vault as it appears in entry paths; an entry equal to it is the vault
     * root, and relativePath strips it from every other path.
     */
    public final String vaultPath;

    public VaultFileSystem2(VaultSession session, String vaultPath) {
        this.vault = session.jni;
        this.fsInterface = session.fileSystem;
        this.vaultPath = vaultPath;
    }

    /**
     * Reads metadata from the text of entry.toString(). The part between the first '{' and the
     * last '}' is split into lines, each line is split into a key and a value, and the name,
     * isDirectory, size, createdDate, modifiedDate and errorCode keys are looked up in the
     * resulting map.
     */
    public static VaultFileInfo parseFileInfo(FileEntry entry) {
        String str = entry.toString();
        int startIndex = str.indexOf('{');
        int endIndex = str.lastIndexOf('}');
        // endIndex - 1 also drops the character just before the closing brace; for "{\n name: a\n
        // size: 3\n}" that is the final newline, and trim removes any whitespace left at either
        // end.
        str = str.substring(startIndex + 1, endIndex - 1);
        str = str.trim();
        String[] fileInfoStr = str.split("\n");
        List<String> fileInfoList = Arrays.asList(fileInfoStr);
        List<String> list = new ArrayList<>(fileInfoList);
        final List<String> fileInfoArrayList = new ArrayList<>();
        for (final String line : list) {
            // The key ends at the first ':' and the value is everything after it, so "name: a:b"
            // gives key "name" and value "a:b". A line without ':' makes indexOf return -1 and
            // substring throw StringIndexOutOfBoundsException.
            int endKeyIndex = line.indexOf(":");
            String key = line.substring(0, endKeyIndex);
            key = key.trim();
            String value = line.substring(line.indexOf(":") + 1, line.length());
            value = value.trim();
            fileInfoArrayList.add(key);
            fileInfoArrayList.add(value);
        }
        final String arr[] = fileInfoArrayList.toArray(new String[0]);
        final Map<String, String> fileInfoMap = new HashMap<>();
        // Keys and values alternate, so the list always has even length; a repeated key keeps its
        // last value.
        for (int i = 0; i < arr.length - 1; i += 2) {
            fileInfoMap.put(arr[i], arr[i + 1]);
        }
        final String name = fileInfoMap.get("name");
        final String isDirectoryStr = fileInfoMap.get("isDirectory");
        // A missing isDirectory parses as false, but a missing or non-numeric size, createdDate,
        // modifiedDate or errorCode throws NumberFormatException.
        final boolean isDirectory = Boolean.valueOf(isDirectoryStr);
        final String sizeStr = fileInfoMap.get("size");
        final long size = Long.parseLong(sizeStr);
        final String createdDateStr = fileInfoMap.get("createdDate");
        final int createdDate = Integer.valueOf(createdDateStr);
        final String modifiedDateStr = fileInfoMap.get("modifiedDate");
        final int modifiedDate = Integer.valueOf(modifiedDateStr);
        final String errorCodeStr = fileInfoMap.get("errorCode");
        final int errorCode = Integer.valueOf(errorCodeStr);
        final VaultFileInfo fileInfo = new VaultFileInfo();
        fileInfo.name = name;
        fileInfo.directory = isDirectory;
        fileInfo.size = size;
        fileInfo.modifiedDate = modifiedDate;
        fileInfo.errorCode = errorCode;
        return fileInfo;
    }

    @Override
    public FileEntry2 rename(final FileEntry2 parent, final String name) {
        return null;
    }

    @Override
    public long getSize(final FileEntry2 entry) {
        Logger.instance.info("PrivateAccess Vault get size for" + relativePath(entry));
        final FileEntry vaultEntry = vault.cgetFileInfo(relativePath(entry));
        final VaultFileInfo info = VaultFileSystem2.parseFileInfo(vaultEntry);

        // Any nonzero errorCode from the lookup is reported as -1.
        if (info.errorCode != 0) {
            return -1;
        }
        final long size = info.size;
        Logger.instance.info("file" + relativePath(entry) + "size is" + size);
        // A negative vault size falls back to the size already on the entry: a vault size of -1
        // with entry.size 4096 returns 4096.
        if (size < 0) {
            Logger.instance.info("file" + relativePath(entry) + "size is" + size + "fiitem size" + entry.size);
            return entry.size;
        }
        return size;
    }

    @Override
    public List<FileEntry2> listFiles(final FileEntry2 entry, final SortConfig config) {
        final List<FileEntry2> items = new ArrayList<>();
        final String path = relativePath(entry);
        // The vault is listed by relative path, but each child's path is built from the entry's
        // full path, so a child "a.txt" of "/vault/docs" gets "/vault/docs/a.txt".
        final FileEntry[] swigEntries = vault.cgetDirectoryListA(path);
        for (FileEntry swigEntry : swigEntries) {
            final VaultFileInfo info = VaultFileSystem2.parseFileInfo(swigEntry);
            // The last argument is true for files and false for directories; delete reads this
            // flag back as isLocal to choose between file and directory removal.
            final FileEntry2 item = new FileEntry2(entry.createdTime, info.name, new File(entry.path, info.name).getPath(), !info.directory);
            item.type = FileItemUtils.getFileType(item);
            item.isSelected = true;
            item.size = info.size;
            // modifiedDate is an int, and multiplying by 1000L makes the product a long, so
            // 1700000000 becomes 1700000000000 instead of overflowing int.
            item.modifiedTime = info.modifiedDate * 1000L;
            items.add(item);
        }
        // Without a config, the vault's own order is kept and nothing is filtered.
        if (null == config) {
            return items;
        }
        final List<FileEntry2> filteredItems = SortUtils.filterItems(items, config);
        List<FileEntry2> sortedItems = filteredItems;
        // Without grouping, the filtered list is sorted in place. With grouping, each name group
        // is sorted on its own and the groups are joined in the order groupByName returns them.
        if (config.grouping == null) {
            Collections.sort(filteredItems, SortUtils.comparatorFor(config));
        } else {
            final List<FileEntry2> groupedItems = new ArrayList<>();
            final ArrayList<List<FileEntry2>> groups = SortUtils.groupByName(filteredItems);
            for (List<FileEntry2> group : groups) {
                Collections.sort(group, SortUtils.comparatorFor(config));
                groupedItems.addAll(group);
                // the filtered list is returned unchanged when there are no groups
                sortedItems = groupedItems;
            }
        }
        return sortedItems;
    }

    @Override
    public int readAt(final long fd, final byte[] buf, final long offset) {
        Logger.instance.info(String.format("PrivateAccess Vault reading file with descriptor %s and offset: %s", fd, offset));
        final long bufLength = (long) buf.length;
        // cpos gives the descriptor's current position; when it already equals offset, the read
        // goes ahead without a seek.
        final long currPos = vault.cpos(fd);
        // Reads at the current position without seeking. Only the bytes returned by creadFile are
        // copied, so a short read at end of file fills the start of buf.
        if (offset == currPos) {
            Logger.instance.info(String.format("reading file with descriptor %s and offset: %s, required offset equal to current position", fd, offset));
            final byte[] bytes = vault.creadFile(fd, bufLength);
            for (int i = 0; i < bytes.length; i++) {
                buf[i] = bytes[i];
            }
            return bytes.length;
        } else {
            // cseek returns 0 on success. Any other value skips the read and returns 0, the same
            // value an empty read gives.
            final long seek = vault.cseek(fd, offset);
            if (seek == 0) {
                Logger.instance.info(String.format("reading file with descriptor %s and offset: %s, required offset equal to current position %s", fd, offset, currPos));
                final byte[] bytes = vault.creadFile(fd, bufLength);
                for (int j = 0; j < bytes.length; j++) {
                    buf[j] = bytes[j];
                }
                return bytes.length;
            }
        }
        return 0;
    }

    @Override
    public boolean delete(final FileEntry2 entry) {
        Logger.instance.debug("PrivateAccess Vault delete  %s", entry);
        int result = -1;
        // isLocal marks a file (listFiles sets it for non-directories); otherwise the path is
        // removed as a directory.
        if (entry.isLocal) {
            Logger.instance.debug("delete  is file");
            result = vault.cdeleteFile(relativePath(entry));
        } else {
            Logger.instance.debug("delete  is folder");
            result = vault.cdeleteDirectory(relativePath(entry));
        }
        VaultError vaultErrorCode = VaultError.fromCode(result);
        Logger.instance.debug("vault delete with result %s before", vaultErrorCode);
        // The vault index is saved only after a successful delete.
        if (result == 0) {
            vault.csaveVaultIndex();
        } else {
            // An item that is already gone counts as deleted and returns true without saving the
            // index; any other error returns false.
            if (vaultErrorCode == VaultError.VaultErrorCodeItemNotFound) {
                Logger.instance.debug("vault delete with no item found");
                return true;
            }
        }
        Logger.instance.debug("vault delete with result %s after", vaultErrorCode);
        return result == 0;
    }

    @Override
    public long writeAt(final long fd, final long offset, final byte[] buf) {
        Logger.instance.info("PrivateAccess Vault write  to file with descriptor: " + fd + " and offset: " + offset);
        // Works like readAt: if offset equals the current position, the write goes ahead directly;
        // otherwise it seeks first. The result of cwriteFile is returned as is.
        final long currPos = vault.cpos(fd);
        if (offset == currPos) {
            Logger.instance.info("offset equal to curr pos");
            return vault.cwriteFile(fd, buf);
        }
        final long result = vault.cseek(fd, offset);
        // A nonzero seek result writes nothing and returns 0.
        if (result == 0) {
            return vault.cwriteFile(fd, buf);
        }
        return 0;
    }

    @Override
    public int read(final byte[] buf, final long fd) {
        Logger.instance.info(String.format("PrivateAccess Vault reading file with descriptor %s", fd));
        // No offset is taken: data comes from the descriptor's current position and is copied to
        // the start of buf, and its length is the returned count.
        final byte[] data = vault.creadFile(fd, (long) buf.length);
        System.arraycopy(data, 0, buf, 0, data.length);
        return data.length;
    }

    @Override
    public long closeHandle(final long fd) {
        Logger.instance.info(o_2.i("PrivateAccess Vaul Close file with descriptor: ", fd));
        // Returns the native close result unchanged.
        return vault.ccloseFile(fd);
    }

    @Override
    public boolean exists(final FileEntry2 entry) {
        Logger.instance.info(String.format("exists: %s for vault with path %s", entry.path, this.vaultPath));
        // The vault root is reported as existing without a native lookup; relativePath would
        // reduce it to an empty string.
        if (entry.path.equals(this.vaultPath)) {
            return true;
        }
        // OS3 and USB paths may lack the leading slash
        if (entry.createdTime.getType() == StorageType.OS3 || entry.createdTime.getType() == StorageType.USB) {
            // replaceFirst drops only the first '/', so a vaultPath of "/vault" is compared as
            // "vault".
            if (entry.path.equals(this.vaultPath.replaceFirst("/", ""))) {
                return true;
            }
        }
        final String relPath = relativePath(entry);
        int errorCode = -1;
        final FileEntry fileInfo = vault.cgetFileInfo(relPath);
        VaultFileInfo vaultInfo = VaultFileSystem2.parseFileInfo(fileInfo);
        errorCode = vaultInfo.errorCode;
        Logger.instance.info(String.format("exists: %s in vault with errorCode %s", relPath, errorCode));
        // Any nonzero errorCode, not only not-found, reads as absent.
        return errorCode == 0;
    }

    @Override
    public boolean mkdirs(final FileEntry2 entry) {
        Logger.instance.error(String.format("PrivateAccess Vault mkDirs: %s", entry.path));
        final String relPath = this.relativePath(entry);
        // Example: the relative path "/a/b" becomes "a/b", and the loop checks or creates "/a" and
        // then "/a/b" in that order.
        final String mDir = relPath.startsWith("/") ? relPath.substring(1) : relPath;
        final String[] paths = mDir.split("/");
        String tmpPath = "";
        for (String path : paths) {
            tmpPath += "/";
            tmpPath += path;
            final FileEntry fileInfo = vault.cgetFileInfo(tmpPath);
            final VaultFileInfo vaultInfo = VaultFileSystem2.parseFileInfo(fileInfo);
            final int errorCode = vaultInfo.errorCode;
            // A component that already exists is skipped; the check uses errorCode alone, so an
            // existing file with that name also counts.
            if (errorCode == 0) {
                continue;
            }
            final int result = vault.ccreateDirectory(tmpPath);
            if (result == 0) {
                continue;
            }
            // The first failed creation stops the walk and returns false; directories created
            // before it stay in place.
            return false;
        }
        return true;
    }

    @Override
    public long openHandle(final FileEntry2 entry, final OpenMode mode) {
        Logger.instance.debug("PrivateAccess Vault open file");
        Logger.instance.info("File " + relativePath(entry) + "will be open for vault in mode" + mode);
        // The native mode code is mode.ordinal() + 1, so the first OpenMode constant sends 1 and
        // the second sends 2; reordering OpenMode changes the codes sent. The descriptor from
        // copenFile is returned unchanged.
        final long fd = vault.copenFile(relativePath(entry), mode.ordinal() + 1);
        Logger.instance.info("File " + relativePath(entry) + " is opened with descriptor: " + fd);
        return fd;
    }

    @Override
    public boolean isDirectory(final FileEntry2 entry) {
        Logger.instance.info("PrivateAccess Vault isDirectory");
        // The root checks mirror exists: the vault path, or for OS3 and USB its form without the
        // first '/', is a directory without a native lookup.
        if (entry.path.equals(vaultPath)) {
            return true;
        }
        if (entry.createdTime.getType() == StorageType.OS3 || entry.createdTime.getType() == StorageType.USB) {
            if (entry.path.equals(vaultPath.replaceFirst("/", ""))) {
                return true;
            }
        }
        final String relPath = relativePath(entry);
        final FileEntry fileInfo = vault.cgetFileInfo(relPath);
        final VaultFileInfo vaultInfo = VaultFileSystem2.parseFileInfo(fileInfo);
        final int errorCode = vaultInfo.errorCode;
        if (errorCode == 0) {
            // When the lookup succeeds, the path "/" counts as a directory whatever the vault info
            // says; a failed lookup never counts as a directory.
            return "/".equals(entry.path) || vaultInfo.directory;
        } else {
            return false;
        }
    }

    @Override
    public boolean createDirectory(final FileEntry2 entry) {
        Logger.instance.error(String.format("PrivateAccess Vault mkDir: %s", entry.path));
        final String relPath = relativePath(entry);
        // Makes a single ccreateDirectory call for the whole relative path, whereas mkdirs walks
        // each component. Success saves the vault index, and a failure is logged by its
        // VaultError.
        final int result = vault.ccreateDirectory(relPath);
        if (result == 0) {
            vault.csaveVaultIndex();
            return true;
        }
        VaultError vaultError = VaultError.fromCode(result);
        Logger.instance.error(String.format("mkDir: Error: %s", vaultError));
        return false;
    }

    public String relativePath(final FileEntry2 entry) {
        // Pattern.quote makes characters such as '.' in vaultPath match literally, and
        // replaceFirst removes the first match wherever it occurs in the path, not only at its
        // start.
        final String escapedVaultPath = Pattern.quote(this.vaultPath);
        Logger.instance.debug("getRelativePathFotVault: escapedVaultPath %s", escapedVaultPath);
        // For OS3 and USB paths without a leading slash, the first '/' is removed from the quoted
        // pattern: a vaultPath of "/vault" with the path "vault/docs/a.txt" yields "/docs/a.txt".
        if (entry.createdTime.getType() == StorageType.OS3 || entry.createdTime.getType() == StorageType.USB) {
            if (entry.path.startsWith("/")) {
                return entry.path.replaceFirst(escapedVaultPath, "");
            } else {
                return entry.path.replaceFirst(escapedVaultPath.replaceFirst("/", ""), "");
            }
        } else {
            return entry.path.replaceFirst(escapedVaultPath, "");
        }
    }

    /**
     * Filled by parseFileInfo. An errorCode of 0 marks a successful lookup, and listFiles
     * multiplies modifiedDate by 1000 to fill modifiedTime.
     */
    public static final class VaultFileInfo {
        public String name;
        public boolean directory;
        public long size;
        public int modifiedDate;
        public int errorCode;
    }
}
