/*
 * Holds one thumbnail request: the file, its config, the size derived from that config, and the
 * callback. Every field is fixed at construction except the cancelled flag.
 */
package app.thumbnail;

import app.backup.FileEntry2;
import app.backup.ThumbnailSize;

public final class OperationItem {
    public final FileEntry2 fileItem;
    public final ThumbnailConfig options;
    public final ThumbnailSize request;
    /**
     * Not set by the constructor, so it starts false; getCachedLast and getActualLast discard
     * queued items where it is true.
     */
    public boolean cancelled;
    public final ThumbnailCallback callback;

    public OperationItem(ThumbnailCallback callback, ThumbnailConfig options, FileEntry2 fileItem, ThumbnailSize request) {
        this.fileItem = fileItem;
        this.options = options;
        this.request = request;
        this.callback = callback;
    }
}
