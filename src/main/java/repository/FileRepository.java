/*
 * A lookup hub over two collaborators: a storage manager, which maps a storage type to its
 * file-system provider, and a storage registry of trackers. Every entry lookup goes through
 * getFileSystem. Entries inside an open vault go to one vault provider, made on first need. All
 * other entries go to the manager, by the type of the entry's createdTime. The alias fields point
 * at the same two objects, so any name reaches the same instance.
 */
package repository;

import app.backup.FileEntry2;
import app.storage.FileSystemCapabilities;

import java.util.Collection;

import storage.StorageManager;
import storage.StorageRegistry;

/**
 * Finds the provider that serves a file, by the type of the file's storage location, and the task
 * tracker that queues work for a location.
 */
public final class FileRepository {

    /**
     * Maps storage types to providers; fileSystems and storage point at this same object.
     */
    public final StorageManager providerIndex;
    /**
     * taskTracker, trackers, trackerRegistry, taskQueues and scheduler all point at this same
     * object.
     */
    public final StorageRegistry registry;

    /* The same two under the other names callers use. */
    public final StorageManager fileSystems;
    public final StorageRegistry taskTracker;
    public final StorageRegistry trackers;
    public final StorageRegistry trackerRegistry;
    public final StorageRegistry taskQueues;
    public final StorageRegistry scheduler;
    public final StorageManager storage;

    public FileRepository(StorageManager providerIndex, StorageRegistry registry) {
        this.providerIndex = providerIndex;
        this.registry = registry;
        this.fileSystems = providerIndex;
        this.taskTracker = registry;
        this.trackers = registry;
        this.trackerRegistry = registry;
        this.taskQueues = registry;
        this.scheduler = registry;
        this.storage = providerIndex;
    }

    /**
     * Returns whatever collection the manager hands back; no copy is made here.
     */
    public Collection<FileSystemCapabilities> getProviders() {
        return providerIndex.getProviders();
    }

    /**
     * Returns the same registry object that every alias field holds.
     */
    public StorageRegistry getTrackers() {
        return registry;
    }

    /** Serves the files inside an open vault (isSelected), whatever storage holds the vault. */
    public app.filesystem.VaultStorageProvider vaultProvider;

    public FileSystemCapabilities getFileSystem(FileEntry2 entry) {
        if (entry.isSelected) {
            // The vault provider is made on the first vault entry and then handed out for every
            // later one.
            if (vaultProvider == null) {
                vaultProvider = new app.filesystem.VaultStorageProvider();
            }
            return vaultProvider;
        }
        // A non-vault entry is served by the manager's provider for its storage type; what an
        // unknown type gives back is decided by forType.
        return providerIndex.forType(entry.createdTime.getType());
    }

    /* getFileSystem under the other names callers use. */

    public FileSystemCapabilities getCapabilities(FileEntry2 entry) {
        // This and every method below forward unchanged, so they share the vault caching and type
        // routing of getFileSystem.
        return getFileSystem(entry);
    }

    public FileSystemCapabilities capabilitiesFor(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities getFileSystemFor(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities get(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities lookup(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities getFileOperation(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities providerFor(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities getReader(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities forItem(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities forFile(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities create(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities forEntry(FileEntry2 entry) {
        return getFileSystem(entry);
    }

    public FileSystemCapabilities getProvider(FileEntry2 entry) {
        return getFileSystem(entry);
    }
}
