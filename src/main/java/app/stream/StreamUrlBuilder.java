/*
 * Builds the local HTTP link that StreamHttpServer resolves back to a file. The first path segment
 * encodes the storage type, the location serial and the file size as "type_serial-length". The
 * file path follows, and the whole string is URL-encoded against localhost on the running
 * StreamService port.
 */
package app.stream;

import app.backup.FileEntry2;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import base.App2;

import logging.Logger;

import storage.StorageLocation;
import storage.StorageType;

public final class StreamUrlBuilder {

    public final FileEntry2 source;
    /**
     * The port is read at build time, so a link made before the server settles on a port would
     * carry the old one.
     */
    public final StreamService server = App2.appComponent.fileProvider.get();

    public StreamUrlBuilder(FileEntry2 source) {
        this.source = source;
    }

    public final URL getUrl() {
        try {
            return buildUrl(source.path);
        } catch (IOException e) {
            Logger.error(e);
            return null;
        }
    }

    public final URL buildUrl(String url) throws IOException {

        FileEntry2 entry = source;
        long length = entry.size;
        int port = server.port;
        StorageType type;
        String serial;

        StorageLocation location = entry.createdTime;
        type = location.getType();
        String serial1 = location.serial;
        switch (type) {
            case INTERNAL_MEMORY:
                serial = "internal";
                break;
            case SD_CARD:
                serial = "sdcard";
                break;
            case OS3:
                serial = "os3";
                break;
            case USB:
                serial = "usb";
                break;
            default:
                serial = "";
                break;
        }

        // For a USB location "ABC" and size 500, this gives "usb_ABC-500". That is the layout
        // StreamService.resolveSource splits on the last dash and the first underscore.
        String serialNumber = serial + "_" + serial1 + "-" + String.valueOf(length);

        // These branches join the prefix and the path with exactly one slash. For example,
        // "dir/a.mp4" becomes "usb_ABC-500/dir/a.mp4".
        if (serialNumber.endsWith("/") && !url.startsWith("/")) {
            serialNumber += url;
        } else if (!serialNumber.endsWith("/") && url.startsWith("/")) {
            serialNumber += url;
        } else if (serialNumber.endsWith("/") && url.startsWith("/")) {
            serialNumber = new StringBuilder(serialNumber).append(url.replaceFirst("/", "")).toString();
        } else {
            serialNumber += "/" + url;
        }

        // The whole prefix and path, slashes included, is percent-encoded after a single leading
        // slash.
        return new URL("http", "localhost", port,
                "/" + URLEncoder.encode(serialNumber, "UTF8"));
    }
}
