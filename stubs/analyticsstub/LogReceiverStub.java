/*
 * Stand-in for the analytics log receiver (an outside HTTP collector the app posts its SumoLog
 * records to), served with NanoHTTPD on this machine. It keeps every record it received, as the
 * JSON text of the request body, in arrival order. The app reaches it through the analytics URL of
 * its cloud config, kept in the "KEY_URL_ANALYTICS" setting.
 */
package analyticsstub;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LogReceiverStub extends NanoHTTPD {
    private final List<String> records = new ArrayList<>();

    /** port 0: any free port; see getListeningPort. */
    public LogReceiverStub(int port) {
        super("127.0.0.1", port);
    }

    /** The URL records are posted to. */
    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/logreceiver/";
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.POST) {
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, MIME_PLAINTEXT, "POST only");
        }
        try {
            String length = session.getHeaders().get("content-length");
            byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
            int read = 0;
            while (read < body.length) {
                int n = session.getInputStream().read(body, read, body.length - read);
                if (n < 0) break;
                read += n;
            }
            synchronized (this) {
                records.add(new String(body, 0, read, StandardCharsets.UTF_8));
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", "{\"status\":\"success\"}");
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
