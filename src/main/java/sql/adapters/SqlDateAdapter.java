/*
 * Converts java.sql.Date values to and from JSON strings in the "MMM d, yyyy" pattern, mapping
 * JSON null to null in both directions. The static factory creates a new adapter only when the
 * requested raw type is exactly java.sql.Date. Each adapter owns one SimpleDateFormat, and read
 * and write use it only while holding the adapter's lock.
 */
package sql.adapters;

import androidx.activity.j_2;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.AdapterFactory;
import com.google.gson.Gson;
import json.ValueAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateAdapter extends ValueAdapter {
    public static final AdapterFactory ADAPTER_FACTORY = new AdapterFactory() {
        @Override
        public final <T> ValueAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The raw type must match exactly, so a request for a subclass of java.sql.Date gets
            // null from this factory.
            if (typeToken.getRawType() == Date.class) {
                return new SqlDateAdapter();
            }
            return null;
        }
    };
    /**
     * Built with the default locale, so month abbreviations in both the written and the accepted
     * text follow the device locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    @Override // json.ValueAdapter
    public Object read(JsonReader jsonReader) throws IOException {
        Date date;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String text = jsonReader.nextString();
        try {
            // SimpleDateFormat has mutable state, so calls on one adapter are serialized here. The
            // parsed java.util.Date is rewrapped as a java.sql.Date with the same millisecond
            // value.
            synchronized (this) {
                date = new Date(this.format.parse(text).getTime());
            }
            return date;
        } catch (ParseException e) {
            throw new JsonSyntaxException(j_2.f("Failed parsing '", text, "' as SQL Date; at path ").append(jsonReader.getPath()).toString(), e);
        }
    }

    @Override // json.ValueAdapter
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        Date date = (Date) value;
        String text;
        if (date == null) {
            jsonWriter.nullValue();
            return;
        }
        synchronized (this) {
            text = this.format.format(date);
        }
        jsonWriter.value(text);
    }
}
