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
}
