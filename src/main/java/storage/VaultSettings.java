/*
 * Picks a FileStore implementation by the location's type and wires it to that location. The OS3
 * store gets the location and its service provider, the USB store gets the volume of the
 * location's device, and the SD card store gets the location itself. Every other type gets a
 * FileManager.
 */
package storage;

import app.file.FileManager;
import app.filesystem.FileStore;
import app.storage.DocumentFileSystem;
import callbacks.OS3StorageLocation;
import prisario.PrisaRioProvider;
import storage.usb.StorageVolume;
import usb.UsbFsUtils;
import vault.os3.Os3FileSystem;

/**
 * Builds the path-keyed FileStore for a storage location: the charger's OS3 service, a USB volume,
 * the SD card through document access, or the internal file system.
 */
public final class VaultSettings {

    public static FileStore createFileStore(StorageLocation location) {
        switch (location.getType()) {
            case OS3:
                Os3FileSystem os3 = new Os3FileSystem();
                os3.config = (OS3StorageLocation) location;
                // client is read from config, so config must be set first.
                os3.client = os3.config.serviceProvider;
                return os3;
            case USB:
                PrisaRioProvider usb = new PrisaRioProvider();
                try {
                    usb.volume = UsbFsUtils.getVolume(((StorageVolume) location).getDevice());
                } catch (Exception e) {
                    // A failure to read the volume is not thrown; the store is returned with no
                    // volume.
                    usb.volume = null;
                }
                return usb;
            case SD_CARD:
                return new DocumentFileSystem(location);
            default:
                return new FileManager();
        }
    }

    /**
     * The store a vault on this location keeps its container in.
     */
    public static FileStore session(StorageLocation location) {
        // Each call builds a new store, so two calls never share one.
        return createFileStore(location);
    }
}
