/*
 * END and INSTANCE are the same array as EMPTY, so an identity check against any of the three
 * matches. ERROR is a separate array, so it never matches them.
 */
package app.backup3;

/**
 * Sentinel chunks put into the byte queues between a reader and a writer. They are compared by
 * identity, so they must never be filled with data: EMPTY (also END and INSTANCE) marks the end of
 * the data, ERROR marks a failed read.
 */
public final class EmptyBytes {

    public static final byte[] EMPTY = new byte[0];

    public static final byte[] END = EMPTY;

    public static final byte[] INSTANCE = EMPTY;

    public static final byte[] ERROR = new byte[0];

    private EmptyBytes() {
    }
}
