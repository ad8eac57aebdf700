/*
 * Owns the streaming HTTP server and the parsing of stream URLs back into file entries. The
 * constructor starts a StreamHttpServer, retrying on random ports, and leaves the port in use in
 * the port field, which StreamUrlBuilder reads to build links. resolveSource reverses the
 * "/type_serial-length/path" layout that StreamUrlBuilder produces. cleanMemory is the memory
 * guard the server calls before serving.
 */
package app.stream;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;

import app.backup3.FileItemUtils;

import app.di.AppComponent;

import repository.FileRepository;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;

import logging.Logger;

import vault.VaultManager;

import base.App2;

import storage.StorageLocation;
import storage.StorageType;

/**
 * The type of the Service that provides Streaming.
 */
public final class StreamService {
    public final VaultManager resolver;
    /**
     * This is the first port tried. After each failed start it is replaced by a random one.
     */
    public int port = 1245;
    public final BackupPreferences config;
    public volatile boolean running = false;
    public final FileRepository provider;

    public StreamService() {
        AppComponent component = App2.appComponent;
        config = component.fileReaderProvider.get();
        resolver = component.repositoryProvider.get();
        provider = component.syncProvider.get();
        int attempts = 0;
        // Up to three starts are tried. nextInt(64511) + 1025 picks a port from 1025 to 65535.
        while (!running && attempts < 3) {
            StreamHttpServer server = new StreamHttpServer(this, port);
            // This local shadows the field and is copied to it at the next step, so the loop
            // condition sees each attempt's result.
            boolean running;
            try {
                server.start();
                running = true;
            } catch (final IOException exp) {
                Logger.tree.error("Streaming server isn't started, reason" + exp.getMessage());
                running = false;
            }
            this.running = running;
            if (!this.running) {
                attempts++;
                port = (new Random()).nextInt(64511) + 1025;
            }
        }
        if (!running) {
            Logger.tree.error("Streaming server isn't started after 3 attempts");
        }
    }

    public static FileEntry2 resolveSource(StreamService service, String url) throws MalformedURLException {
        // The leading slash is dropped to find the second slash, and 1 is added to map that index
        // back onto url. For "/usb_ABC-500/dir/a.mp4" the index is 12, so mainUrl is
        // "usb_ABC-500", path is "/dir/a.mp4" and fileName is "a.mp4".
        int locationTypeSeparatorPos = url.replaceFirst("/", "").indexOf("/") + 1;
        String mainUrl = url.substring(1, locationTypeSeparatorPos);
        String path = url.substring(locationTypeSeparatorPos);
        String fileName = path.substring(path.lastIndexOf("/") + 1);

        Logger.tree.info("Result of url parsing:\nschema: " + mainUrl + "\nname: " + fileName + "\npath:" + url);

        String serial;
        StorageType storage = null;

        if (mainUrl.contains("-")) {
            // Everything before the last dash is "type_serial". For "usb_ABC-500", the type is
            // "usb" and the serial is "ABC". Without an underscore, indexOf gives -1, so the
            // serial becomes the whole string.
            String storageType = mainUrl.substring(0, mainUrl.lastIndexOf("-"));
            String[] split = storageType.split("_");
            String storageTypeName = split[0];
            serial = storageType.substring(storageType.indexOf("_") + 1);
            switch (storageTypeName) {
                case "internal":
                    storage = StorageType.INTERNAL_MEMORY;
                    break;
                case "sdcard":
                    storage = StorageType.SD_CARD;
                    break;
                case "os3":
                    storage = StorageType.OS3;
                    break;
                case "usb":
                    storage = StorageType.USB;
                    break;
                default:
                    throw new MalformedURLException("Storage location type can't be defined");
            }
        } else {
            // Without a dash, storage stays null and an empty serial is used for the lookup.
            serial = "";
        }

        var storage6 = service.provider.storage;
        var locations = storage6.getLocations(storage);
        StorageLocation location = locations.findBySerial(serial);
        FileEntry2 result = null;
        if (location == null) {
            Logger.tree.error("No storage locations found of type " + storage + " with serial " + serial);
        } else {
            // OS3 paths are used without their leading slash.
            if (location.getType() == StorageType.OS3 && path.startsWith("/")) {
                path = path.replaceFirst("/", "");
            }
            FileEntry2 fileItem = new FileEntry2(location, fileName, path, true);
            fileItem.type = FileItemUtils.getFileType(fileItem);
            // The size comes from the number after the last dash, so "usb_ABC-500" gives 500. If
            // that number cannot be parsed, parseLength returns -1 and the entry's own size is
            // kept.
            fileItem.size = parseLength(mainUrl) != -1 ? parseLength(mainUrl) : fileItem.size;
            fileItem.isSelected = service.resolver.isPathInVault(fileItem);
            result = fileItem;
        }
        return result;
    }

    public static long parseLength(String mainUrl) {
        String aLong = mainUrl.substring(mainUrl.lastIndexOf("-") + 1);
        long result;
        try {
            result = Long.parseLong(aLong);
        } catch (Exception e) {
            Logger.tree.logException(e, "getLength: ");
            result = -1;
        }
        return result;
    }

    /**
     * Forces GC and re-measures usage against the same 70% limit the server uses, recursing while
     * still over it. Starting from attempt 1, up to six GC passes run before it gives up with
     * false.
     */
    public final boolean cleanMemory(int attempt) {
        Runtime.getRuntime().gc();
        // The division is done on longs before widening, so usage is whole megabytes.
        double usedMb = ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L);
        double threshold = BackupPreferences.memoryClassMb * 0.7;
        boolean result;
        if (usedMb > threshold) {
            if (attempt <= 5) {
                result = cleanMemory(++attempt);
            } else {
                Logger.tree.debug("cleanMemory : unable to clear the memory");
                result = false;
            }
        } else {
            Logger.tree.debug("cleanMemory : memory cleared");
            result = true;
        }
        return result;
    }
}
