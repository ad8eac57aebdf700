/*
 * Wraps another adapter so that JSON null and Java null map to each other in both directions. Null
 * tokens and null values are handled here and never reach the delegate. Every other token or value
 * goes to the delegate unchanged.
 */
package json;

import java.io.IOException;

import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * An null-safe adapter which switches between handling null and forwarding to delegate.
 */
public final class NullSafeAdapter extends ValueAdapter<Object> {

    public final ValueAdapter delegate;

    public NullSafeAdapter(@SuppressWarnings("rawtypes") ValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // Consumes the null token so the reader moves past it before returning.
            in.nextNull();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        delegate.write(out, value);
    }

}
