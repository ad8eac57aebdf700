/*
 * Loads one thumbnail for a timeline view holder and picks the size from the row's view type: 3
 * gives MEDIUM, 6 gives LARGE and any other type gives SMALL. The holder, the size and the
 * callback go to the adapter's imageLoader. An exception from that call is printed and dropped, so
 * the holder keeps its current image.
 */
package com.valtalix.ixpandcharger.adapters;

import app.backup.FileEntry2;
import app.thumbnail.ThumbnailConfig;

public final class ThumbnailLoadTask implements Runnable {
    public final PhotoTimelineAdapter adapter;
    public final int viewType;
    public final PhotoTimelineAdapter.ViewHolder holder;
    public final FileEntry2 callback;

    public ThumbnailLoadTask(PhotoTimelineAdapter adapter, int viewType, PhotoTimelineAdapter.ViewHolder holder, FileEntry2 callback) {
        this.adapter = adapter;
        this.viewType = viewType;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ThumbnailConfig config = viewType != 3 ? viewType != 6 ? ThumbnailConfig.SMALL : ThumbnailConfig.LARGE : ThumbnailConfig.MEDIUM;
        try {
            PhotoTimelineAdapter adapter = this.adapter;
            PhotoTimelineAdapter.ViewHolder holder = this.holder;
            adapter.imageLoader.loadThumbnail(holder, config, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
