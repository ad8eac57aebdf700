/*
 * Names a byte range of one FileEntry2 by start and end offset; file, fileItem and first all hold
 * that same entry, set once by the constructor.
 */
package app.backup;

public final class FileChunk {
    public final FileEntry2 file;
    /** The same file under the names the backup code reads. */
    public final FileEntry2 fileItem;
    public final FileEntry2 first;
    public final long startOffset;

    public final long endOffset;

    public FileChunk(final long startOffset,
                     final long endOffset,
                     final FileEntry2 file) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.file = file;
        this.fileItem = file;
        this.first = file;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }
}
