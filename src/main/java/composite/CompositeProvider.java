/*
 * Each get builds a new StorageManager from an EnumMap holding one capabilities object per storage
 * type, each taken from its own injected provider. The providers are asked in a fixed order, and
 * get does not branch on kind.
 */
package composite;

import java.util.EnumMap;

import app.storage.FileSystemCapabilities;

import provision.ValueProvider;

import storage.StorageManager;
import storage.StorageType;

/**
 * Provider of the app component composed of several providers; kind 2 (the only one) is the
 * storage manager, with one storage provider per storage type: the internal memory, USB drives,
 * the SD card and the charger's OS3 service. The registry source is resolved too, but has no type
 * of its own in the manager.
 */
public final class CompositeProvider implements ValueProvider {
    public final ValueProvider internalStorage;
    public final ValueProvider usbStorage;
    public final ValueProvider sdCardStorage;
    public final ValueProvider os3Storage;
    public final ValueProvider registryStorage;
    public final int kind;

    public CompositeProvider(ValueProvider internalStorage, ValueProvider usbStorage, ValueProvider sdCardStorage,
                             ValueProvider os3Storage, ValueProvider registryStorage, int kind) {
        this.internalStorage = internalStorage;
        this.usbStorage = usbStorage;
        this.sdCardStorage = sdCardStorage;
        this.os3Storage = os3Storage;
        this.registryStorage = registryStorage;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // EnumMap iterates in StorageType declaration order, whatever the order of insertion.
        EnumMap<StorageType, FileSystemCapabilities> providers = new EnumMap<>(StorageType.class);
        // Each result is cast to FileSystemCapabilities. A provider that yields another type
        // throws ClassCastException here, before the manager is built.
        providers.put(StorageType.INTERNAL_MEMORY, (FileSystemCapabilities) internalStorage.get());
        providers.put(StorageType.USB, (FileSystemCapabilities) usbStorage.get());
        providers.put(StorageType.SD_CARD, (FileSystemCapabilities) sdCardStorage.get());
        providers.put(StorageType.OS3, (FileSystemCapabilities) os3Storage.get());
        // Called only for what its get does; the returned value is not put in the map.
        registryStorage.get();
        return new StorageManager(providers);
    }
}
