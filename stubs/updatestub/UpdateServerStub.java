/*
 * Stand-in for the charger's firmware update server: a plain file server on this machine (NanoHTTPD)
 * that answers GET /PATH with the file PATH of the folder it is given, as the app fetches
 * control.json (the offered firmware version, its file name and SHA-256) and the firmware file named
 * there. The app's fixed update server address is pointed here by the "key_firmware_server" setting
 * (AppSettings.firmwareServer), e.g. "http://127.0.0.1:PORT".
 *
 * Start: new UpdateServerStub(folder, port).start() / stop().
 */
package updatestub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

public final class UpdateServerStub extends NanoHTTPD {
    private final File folder;

    public UpdateServerStub(File folder, int port) throws IOException {
        super("127.0.0.1", port);
        this.folder = folder.getCanonicalFile();
    }

    /** The address to save under "key_firmware_server". */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.GET) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "Only GET");
        }
        try {
            File file = new File(folder, session.getUri()).getCanonicalFile();
            if (!file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + session.getUri());
            }
            String type = file.getName().endsWith(".json") ? "application/json" : "application/octet-stream";
            return newFixedLengthResponse(Response.Status.OK, type, new FileInputStream(file), file.length());
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}
