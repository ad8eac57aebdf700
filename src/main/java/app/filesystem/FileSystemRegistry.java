package app.filesystem;

import base.App2;
import app.backup.FileEntry2;
import logging.Logger;
import vault.VaultKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import storage.StorageLocation;
import storage.VaultSettings;

/*
    Looks up the file system of a file: vault files by the
    serial number of their vault key, other files by the
    serial number of their storage location.
 */
public final class FileSystemRegistry {

    public final ConcurrentHashMap<String, FileSystemBridge> fileSystemsByPath;
    public final ConcurrentHashMap<VaultKey, VaultFileSystem2> vaultFileSystems;
    /** Same map as vaultFileSystems. */
    public final ConcurrentHashMap<VaultKey, VaultFileSystem2> handles;
    /** Same map as vaultFileSystems, under the name vault teardown removes sessions from. */
    public final ConcurrentHashMap<VaultKey, VaultFileSystem2> sessions;

    public final VaultSettings vaultSettings;

    public FileSystemRegistry() {
        fileSystemsByPath = new ConcurrentHashMap<>();
        vaultFileSystems = new ConcurrentHashMap<>();
        handles = vaultFileSystems;
        sessions = vaultFileSystems;
        vaultSettings = App2.instance.vaultSettingsProvider.get();
    }

    /**
     * Vault files are matched by account id against the location serial number; other files by the
     * serial number alone.
     */
    public FileSystemOps getFileSystem(FileEntry2 fileItem) {
         if(fileItem.isSelected) {
             StorageLocation storageLocation = fileItem.createdTime;
             // The first key with a matching account id wins; the entry is then fetched by a
             // rebuilt key using that key's vault path.
             for( VaultKey vk : vaultFileSystems.keySet()){
                 if (vk.accountId.equals(storageLocation.serial))
                     return vaultFileSystems.get(new VaultKey(storageLocation.serial, vk.vaultPath));
             }

             // Reaching here means no registered vault matches this location, so the map's
             // contents are logged to help trace the miss.
             Logger.tree.error(String.format("getFileSystem: vaultFileSystem for %s FileItem not found for " +
                     "" + "serial number %s", fileItem.path, storageLocation.serial));
             if (vaultFileSystems.isEmpty()) {
                 Logger.tree.error("FileSystem for vault " +
                         " not found");
             } else {
                 for (Map.Entry entry : vaultFileSystems.entrySet())
                     Logger.tree.debug("FileSystemFactory Key = " + entry.getKey() + ", Value = " + entry.getValue());
             }
             // Callers get null when no vault file system matches; non-vault lookups may also
             // return null when the serial number is unregistered.
             return null;
         }
        return fileSystemsByPath.get(fileItem.createdTime.serial);
    }
}
