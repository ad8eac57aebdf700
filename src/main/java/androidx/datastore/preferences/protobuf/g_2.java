/*
 * i starts a builder holding both strings in order, and g appends an exception's message to a
 * builder and returns the whole text.
 */
package androidx.datastore.preferences.protobuf;

/**
 * String building helpers for log lines.
 */
public final class g_2 {

    /**
     * Appends the exception's message to the started builder and returns the text.
     */
    public static String g(Throwable e, StringBuilder sb) {
        // A null message is appended as the four letters "null".
        sb.append(e.getMessage());
        return sb.toString();
    }

    /**
     * Starts a builder with both parts.
     */
    public static StringBuilder i(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }
}
