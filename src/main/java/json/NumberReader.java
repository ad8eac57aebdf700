package json;

import java.io.IOException;

import com.google.gson.stream.JsonReader;

/**
 * Interface for reading numbers directly.
 */
public interface NumberReader {

    /**
     * Reads the next value from the JSON stream as a number.
     *
     * @param in The parsed json stream
     * @return A parsed number from the provided readers
     * @throws IOException If anything goes wrong, e.g. parse errors
     */
    Number readNumber(JsonReader in) throws IOException;
}
