/*
 * Handles java.sql.Timestamp by delegating to the Gson adapter for java.util.Date. read turns the
 * Date that adapter returns into a Timestamp with the same millisecond value and keeps null as
 * null. write passes the Timestamp, which is itself a Date, straight to that adapter. The factory
 * builds this adapter only for exactly Timestamp and looks up the Date adapter from the Gson
 * instance at that moment.
 */
package sql.adapters;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import json.AdapterFactory;
import com.google.gson.Gson;
import json.ValueAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SqlTimestampAdapter extends ValueAdapter {
    public static final AdapterFactory ADAPTER_FACTORY = new AdapterFactory() {
        @Override
        public final <T> ValueAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            if (typeToken.getRawType() != Timestamp.class) {
                return null;
            }
            return new SqlTimestampAdapter(gson.getAdapter(TypeToken.get(Date.class)));
        }
    };
    public final com.google.gson.TypeAdapter<Date> dateAdapter;

    public SqlTimestampAdapter(com.google.gson.TypeAdapter<Date> valueAdapter) {
        this.dateAdapter = valueAdapter;
    }

    @Override // json.ValueAdapter
    public Object read(JsonReader jsonReader) throws IOException {
        Date date = this.dateAdapter.read(jsonReader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override // json.ValueAdapter
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        Timestamp timestamp = (Timestamp) value;
        this.dateAdapter.write(jsonWriter, timestamp);
    }
}
