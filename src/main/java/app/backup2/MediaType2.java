/*
 * Values are read back by name, so renaming a constant breaks values stored earlier.
 */
package app.backup2;

/**
 * Media kinds a backup can include; stored and read back by name (valueOf).
 */
public enum MediaType2 {
    IMAGES,
    VIDEO,
    AUDIO,
    DOCUMENTS
}
