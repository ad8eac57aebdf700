/*
 * One queued thumbnail request: the contact, the callback that receives the result, whether the
 * 144-pixel size is wanted, and a flag that makes the worker skip it.
 */
package app.backup2;

import app.thumbnail.ThumbnailCallback;

public final class ThumbnailRequest {
    public final BackupDescriptor contact;
    public final ThumbnailCallback callback;
    public final boolean large;
    /**
     * Read by the worker only before it looks up the file, so setting it later does not stop a
     * request already being served.
     */
    public boolean cancelled;

    public ThumbnailRequest(BackupDescriptor contact, ThumbnailCallback callback, boolean large) {
        this.contact = contact;
        this.callback = callback;
        this.large = large;
    }
}
