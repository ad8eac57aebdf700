/*
 * Declaration order fixes the engine's mode bits, so reordering the constants changes them.
 */
package app.filesystem;

/**
 * How a file handle is opened. The vault engine takes ordinal() + 1 as its mode bits: READ 1,
 * WRITE 2.
 */
public enum OpenMode {
    READ,
    WRITE
}
