/*
 * isNullOrEmpty treats a string of spaces as non-empty, since it checks length only.
 */
package util;

/**
 * Text checks shared by the providers.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
