package json;

import com.google.gson.reflect.TypeToken;

/**
 * Utility interface for creating a type adapter.
 */
public interface AdapterFactory {

    <T> ValueAdapter<T> create(JsonEngine engine, TypeToken<T> type);
}
