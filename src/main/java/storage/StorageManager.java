/*
 * Keeps one FileSystemCapabilities per storage type in an EnumMap, filled from the map given at
 * construction. Providers, and their locations, are handed out by type.
 */
package storage;

import app.storage.FileSystemCapabilities;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/**
 * The storage providers, one per storage type.
 */
public final class StorageManager {

    public final EnumMap<StorageType, FileSystemCapabilities> providers = new EnumMap<>(StorageType.class);

    public StorageManager(Map<StorageType, FileSystemCapabilities> providers) {
        // putAll copies the entries, so later changes to the passed map do not reach this manager.
        this.providers.putAll(providers);
    }

    /**
     * The provider of the given type, or null when none is registered for it.
     */
    public FileSystemCapabilities forType(StorageType type) {
        return providers.get(type);
    }

    public FileSystemCapabilities getFor(StorageType type) {
        return forType(type);
    }

    public Collection<FileSystemCapabilities> getProviders() {
        // A live view, ordered by the declaration order of StorageType.
        return providers.values();
    }

    public StorageLocationSet getLocations(StorageType type) {
        // Throws NullPointerException when no provider is registered for the type, because forType
        // then returns null.
        return new StorageLocationSet(forType(type).storageLocations);
    }

    /**
     * Forgets the vault kept on the given location before its backup folder is made again: the
     * stored vault path and its created, open and unlocked flags are cleared.
     */
    public void clearVaultState(StorageLocation location) {
        app.prefs.AppSettings.setVaultPath("");
        app.prefs.AppSettings.setVaultCreated(false);
        app.prefs.AppSettings.setVaultOpen(false);
        app.prefs.AppSettings.setVaultUnlocked(false);
    }
}
