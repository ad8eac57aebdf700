/*
 * Converts java.sql.Time values to and from JSON strings in the 12-hour "hh:mm:ss a" pattern,
 * mapping JSON null to null in both directions. The static factory creates a new adapter only for
 * exactly java.sql.Time. Each adapter owns one SimpleDateFormat, which is used only while holding
 * the adapter's lock.
 */
package sql.adapters;

import androidx.activity.j_2;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.AdapterFactory;
import com.google.gson.Gson;
import json.ValueAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeAdapter extends ValueAdapter {
    public static final AdapterFactory ADAPTER_FACTORY = new AdapterFactory() {
        @Override
        public final <T> ValueAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Time.class) {
                return new SqlTimeAdapter();
            }
            return null;
        }
    };
    /**
     * The pattern has no date fields, so parsed times fall on 1 January 1970 in the default time
     * zone. For example, "02:30:00 PM" becomes 14:30 on that day. The AM/PM text follows the
     * default locale.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    @Override // json.ValueAdapter
    public Object read(JsonReader jsonReader) throws IOException {
        Time time;
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String text = jsonReader.nextString();
        try {
            // SimpleDateFormat has mutable state, so access is serialized per adapter. The result
            // keeps the parsed millisecond value.
            synchronized (this) {
                time = new Time(this.format.parse(text).getTime());
            }
            return time;
        } catch (ParseException e) {
            throw new JsonSyntaxException(j_2.f("Failed parsing '", text, "' as SQL Time; at path ").append(jsonReader.getPath()).toString(), e);
        }
    }

    @Override // json.ValueAdapter
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        Time time = (Time) value;
        if (time == null) {
            jsonWriter.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format(time);
        }
        jsonWriter.value(text);
    }
}
