/*
 * Chooses a thumbnail size for one timeline item and passes the request to the adapter's thumbnail
 * loader. In list mode the size is always small. In grid mode the item's position picks the size.
 */
package app.ui.interaction;

import com.valtalix.ixpandcharger.adapters.FreeUpSpaceTimelineAdapter;
import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;

import app.thumbnail.ThumbnailConfig;

import app.backup.FileEntry2;

/**
 * Loads the thumbnail of a timeline item in a size matching the view mode.
 *
 */
public final class TimelineRefreshTask implements Runnable {
    /**
     * The fields are typed Object. The constructor fixes their real types, and run casts them
     * back.
     */
    public final Object adapter;
    public final int position;
    public final Object holder;
    public final Object item;

    public TimelineRefreshTask(FreeUpSpaceTimelineAdapter adapter, int position, FreeUpSpaceTimelineAdapter.ViewHolder holder, FileEntry2 item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {

        final var adapter = (FreeUpSpaceTimelineAdapter) this.adapter;
        final var holder = (FreeUpSpaceTimelineAdapter.ViewHolder) this.holder;
        final var item = (FileEntry2) this.item;

        ThumbnailConfig size = ThumbnailConfig.SMALL;
        // In grid mode position 3 gets MEDIUM, position 6 gets LARGE, and any other position, such
        // as 4, stays SMALL.
        if (adapter.viewMode == FreeUpSpaceActivity.FreeUpViewMode.GRID_VIEW) {
            int position = this.position;
            size = (position == 3) ?
                    ThumbnailConfig.MEDIUM :
                    (position == 6) ?
                            ThumbnailConfig.LARGE :
                            ThumbnailConfig.SMALL;
        }
        adapter.thumbnailLoader.requestThumbnail(holder, size, item);
    }
}
