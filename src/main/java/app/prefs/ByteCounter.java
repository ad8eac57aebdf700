/*
 * Holds a mutable running byte total in its single public long field.
 */
package app.prefs;

public final class ByteCounter {
    public long byteCount;
}
