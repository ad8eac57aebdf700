/*
 * Wraps a FileSystemRegistry in a StorageSource, so it can be passed around with the other
 * providers. It is tagged with the USB type and adds no behaviour of its own.
 */
package storage;

import app.filesystem.FileSystemRegistry;

/**
 * Storage source that holds the file-system registry (the file systems of USB volumes and vaults,
 * by location serial or vault key). The app component makes it with the storage providers; the
 * storage manager keeps USB drives under the USB provider, so this source has no slot there.
 */
public final class RegistryStorageSource extends StorageSource {

    public final FileSystemRegistry registry;

    public RegistryStorageSource(FileSystemRegistry registry) {
        super(StorageType.USB);
        this.registry = registry;
    }
}
