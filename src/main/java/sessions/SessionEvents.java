/*
 * Holds one shared DataEncoder backed by a single Gson instance. Both encode forms serialise any
 * object by reflection; one streams to a Writer and the other returns a string.
 */
package sessions;

import com.google.firebase.encoders.DataEncoder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Writer;

/**
 * Session event helpers; SESSION_EVENT_ENCODER writes a SessionEvent as JSON text.
 */
public final class SessionEvents {

    public static final DataEncoder SESSION_EVENT_ENCODER = new DataEncoder() {
        public final Gson gson = new Gson();

        @Override
        public void encode(Object obj, Writer writer) throws IOException {
            gson.toJson(obj, writer);
        }

        @Override
        public String encode(Object obj) {
            return gson.toJson(obj);
        }
    };
}
