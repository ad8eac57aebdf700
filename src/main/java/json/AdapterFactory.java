package json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Utility interface for creating a type adapter.
 */
public interface AdapterFactory {

    <T> ValueAdapter<T> create(Gson engine, TypeToken<T> type);
}
