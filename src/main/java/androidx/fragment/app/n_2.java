/*
 * Three text helpers for log and analytics lines: a label joined with a flag, and two ways to give
 * a stored device type as text, one of which maps 0 to null.
 */
package androidx.fragment.app;

/**
 * String helpers for log lines; callers pass a label and a value and get them joined.
 */
public final class n_2 {

    /**
     * Appends the flag to the label, for example "ISCONNECTED = " and true give
     * "ISCONNECTED = true".
     */
    public static String f(String label, boolean value) {
        return label + value;
    }

    /**
     * Device type for log lines. The charger's type names are not known to the app, so the
     * stored number is given as text, for example 2 gives "2".
     */
    public static String h(int deviceType) {
        return String.valueOf(deviceType);
    }

    /**
     * Device type for the analytics record: 0 (never stored) gives null, so no tag is sent; any
     * other value is given as text.
     */
    public static String d(int deviceType) {
        // For example, d(0) gives null while h(0) gives "0"; any other value, negative ones too,
        // gives its decimal text.
        if (deviceType == 0) {
            return null;
        }
        return String.valueOf(deviceType);
    }
}
