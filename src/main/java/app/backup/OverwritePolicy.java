/*
 * A two-value enum with no fields, methods or ordering rules.
 */
package app.backup;

/**
 * What a copy or move does when the target already exists.
 */
public enum OverwritePolicy {
    OVERWRITE,
    SKIP
}
