/*
 * Four constants and no fields; inserting one would shift every later ordinal.
 */
package app.backup;

/**
 * Priority of an IO task. The dispatcher maps ordinals to its queues: 0 is served first, so the
 * order runs from the most urgent to the least.
 */
public enum Priority {
    CRITICAL,
    HIGH,
    MEDIUM,
    LOW
}
