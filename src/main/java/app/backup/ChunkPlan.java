/*
 * Pairs one FileChunk with its index and Dimensions as final fields; the objects are kept by
 * reference, not copied.
 */
package app.backup;

public final class ChunkPlan {
    public final int index;
    public final FileChunk chunk;
    public final Dimensions dimensions;

    public ChunkPlan(final int index,
                     final FileChunk chunk,
                     final Dimensions dimensions) {
        this.index = index;
        this.chunk = chunk;
        this.dimensions = dimensions;
    }
}
