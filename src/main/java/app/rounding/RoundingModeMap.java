/*
 * Fills a table indexed by RoundingMode ordinal and sized to the runtime enum, so a lookup gives 1
 * through 8 for the eight listed modes and 0 for any other. Each store has its own
 * NoSuchFieldError catch, so a constant missing at run time skips only its own entry.
 */
package app.rounding;

import java.math.RoundingMode;

// Maps each RoundingMode ordinal to the case number used when switching on it.
public final class RoundingModeMap {
    public static final int[] SWITCH_MAP = new int[RoundingMode.values().length];

    static {
        try {
            SWITCH_MAP[RoundingMode.UNNECESSARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.FLOOR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.UP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.CEILING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.HALF_DOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.HALF_UP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP[RoundingMode.HALF_EVEN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
