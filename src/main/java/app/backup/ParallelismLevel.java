/*
 * Its one constant reads the static setting on every getValue call, so a change to the setting
 * takes effect at once.
 */
package app.backup;

/**
 * How many items of a transfer batch may run at once; 1 runs them one after another.
 */
public enum ParallelismLevel {
    /** The configured level (BackupPreferences.parallelismLevel). */
    DEFAULT;

    public int getValue() {
        return BackupPreferences.parallelismLevel;
    }
}
