/*
 * Mutable holder of a byte kind and three int offsets, with no logic.
 */
package app.bluetooth;

public final class Metrics {
    public byte kind;
    public int startOffset;
    public int endOffset;
    public int length;
}
