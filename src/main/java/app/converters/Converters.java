/*
 * Room type converters that write a List<String> as JSON with one shared Gson and parse it back.
 */
package app.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores string lists (a contact's numbers, emails, addresses) as JSON text; null stays null.
 */
public final class Converters {
    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromList(List<String> list) {
        if (list == null) {
            return null;
        }
        return GSON.toJson(list);
    }

    @TypeConverter
    public static List<String> toList(String value) {
        if (value == null) {
            return null;
        }
        // The anonymous TypeToken carries List<String> past erasure. An empty list round-trips as
        // "[]", which stays distinct from null.
        return GSON.fromJson(value, new TypeToken<List<String>>() {}.getType());
    }
}
