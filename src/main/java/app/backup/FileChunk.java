package app.backup;

/**
 * Describes a byte range of one file; the class does not check that start is at most end.
 */
public final class FileChunk {
    public final FileEntry2 file;
    public final long startOffset;

    public final long endOffset;

    public FileChunk(final long startOffset,
                     final long endOffset,
                     final FileEntry2 file) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.file = file;
    }
}
