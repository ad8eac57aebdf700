/*
 * A Gson deserializer for replies that wrap the error fields in an outer member, such as {"any":
 * {...}}. Only the first member is read, and any others are ignored. It uses its own plain Gson,
 * so it doesn't re-enter this deserializer. An empty object gives an ErrorDetails with every field
 * null, and a non-object element makes getAsJsonObject throw IllegalStateException.
 */
package error;

import com.google.gson.JsonParseException;

import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public final class ErrorDetailsDeserializer implements JsonDeserializer<ErrorDetails> {
    public static final Gson gson = new Gson();

    @Override
    public final ErrorDetails deserialize(JsonElement element, java.lang.reflect.Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
        Set<?> entries = element.getAsJsonObject().entrySet();
        ErrorDetails details;
        // The error details are read from the value of the first member.
        if (entries.size() > 0) {
            JsonElement value = (JsonElement) ((Map.Entry<?, ?>) entries.iterator().next()).getValue();
            details = gson.fromJson(value, ErrorDetails.class);
        } else {
            details = new ErrorDetails();
        }
        return details;
    }
}
