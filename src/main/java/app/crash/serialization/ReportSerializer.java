/*
 * A DataEncoder backed by one shared Gson. Both encode overloads produce the same JSON, one
 * streamed to a Writer, the other returned as a string.
 */
package app.crash.serialization;

import com.google.firebase.encoders.DataEncoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes report parts (sessions, events) as JSON text for the files EventStore writes.
 */
public final class ReportSerializer implements DataEncoder {

    public static final ReportSerializer encoder = new ReportSerializer();

    public final Gson gson = new Gson();

    @Override
    public void encode(Object obj, Writer writer) throws IOException {
        // The Writer is neither flushed nor closed here; the caller owns it.
        gson.toJson(obj, writer);
    }

    @Override
    public String encode(Object obj) {
        return gson.toJson(obj);
    }
}
