/*
 * Static helpers: lookup tables from small codes starting at 1 to fixed numbers and to mode names,
 * linear rescaling in float and int, and string builders that join a prefix with values.
 */
package androidx.activity;

import android.bluetooth.BluetoothDevice;

public final class o_2 {
    /**
     * Maps 1 to 5 onto 0 to 4, that is, the code minus one; any other input reaches throw null,
     * which throws NullPointerException.
     */
    public static long a(int i) {
        switch (i) {
            case 1:
                return 0L;
            case 2:
                return 1L;
            case 3:
                return 2L;
            case 4:
                return 3L;
            case 5:
                return 4L;
            default:
                throw null;
        }
    }

    // The player library's extractor factory (one obfuscated extractor) that R8 merged in here is
    // left out: the extractor class can't be named from its public API, and the app never used it.

    public static float e(float value, float start, float scale, float offset) {
        // Shifts value by start, scales it, then adds offset: e(5, 2, 3, 1) gives (5 − 2) × 3 + 1
        // = 10.
        return ((value - start) * scale) + offset;
    }

    /**
     * Multiplies before dividing, so only one truncation happens: f(7, 3, 2, 1) is 21 / 2 = 10,
     * plus 1 = 11. A zero divisor throws ArithmeticException, and a large product wraps around.
     */
    public static int f(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    /**
     * Maps codes 1 to 4 onto 128, 0, 192 and 64; other codes throw NullPointerException, as in a.
     */
    public static int d(int i) {
        switch (i) {
            case 1:
                return 128;
            case 2:
                return 0;
            case 3:
                return 192;
            case 4:
                return 64;
            default:
                throw null;
        }
    }

    /**
     * Unknown codes return the four-letter string "null", not a null reference.
     */
    public static String m(int i) {
        switch (i) {
            case 1:
                return "ONBOARDING";
            case 2:
                return "APP_LAUNCH";
            case 3:
                return "BEACONS";
            case 4:
                return "POST_FIRMWARE_UPDATE";
            default:
                return "null";
        }
    }

    /**
     * String concatenation renders a null device as "null".
     */
    public static String j(String str, BluetoothDevice bluetoothDevice) {
        return str + bluetoothDevice;
    }

    public static String h(String str, int value) {
        return str + value;
    }

    public static String i(String str, long value) {
        return str + value;
    }

    public static String g(String str, char c) {
        return str + c;
    }

    /**
     * Appends to the caller's builder, so the builder keeps both strings afterwards; the result is
     * its whole content, including anything it already held.
     */
    public static String k(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Returns the builder rather than a string so callers can keep appending; l("w=", 3, ", h=",
     * 4, "") holds "w=3, h=4".
     */
    public static StringBuilder l(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
