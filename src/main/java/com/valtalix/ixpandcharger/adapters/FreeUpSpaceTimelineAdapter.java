/*
 * Backs the free-up-space timeline, a flat list in which each header entry (type 0) starts a group
 * of file entries (type 1); file rows are shown in grid or list form according to the view mode.
 * Binding fills the text and size, clears the previous thumbnail and starts a background
 * TimelineRefreshTask. When a thumbnail arrives, the holder checks that it still shows the same
 * file before posting the bitmap to the main thread. Clicks toggle positions in selectedPositions
 * and selectedGroups, and the listener, which must be a FreeUpSpaceFragment, is notified after
 * each change.
 */
package com.valtalix.ixpandcharger.adapters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.e0_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.callbacks4.DispatchRunnable;
import app.ui.interaction.TimelineRefreshTask;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailManager;
import app.prefs.BackedUpItem;
import app.prefs.BackupEntry;
import app.prefs.FolderEntry;
import app.prefs.FileEntry;
import app.charger.support.DeviceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;
import com.valtalix.ixpandcharger.ui.fragments.FreeUpSpaceFragment;

import java.util.ArrayList;
import java.util.List;

import base.App2;
import graphics.RecycledBitmapDrawable;
import logging.Logger;

/**
 * Adapter for the free-up-space timeline of photos and videos.
 */
public final class FreeUpSpaceTimelineAdapter extends RecyclerView.Adapter<FreeUpSpaceTimelineAdapter.ViewHolder> {

    /**
     * Header entries are FolderEntry objects whose index field is the number of file entries
     * directly after them; onClick relies on that count.
     */
    public final List<BackupEntry> items;
    /**
     * Positions of the header entries in ascending order, since onClick stops scanning at the
     * first header past the clicked row.
     */
    public final List<Integer> headerPositions;
    public final ThumbnailManager thumbnailLoader;
    public final SelectionListener listener;
    public final FreeUpSpaceActivity.FreeUpViewMode viewMode;

    /**
     * Selections are stored as boxed row positions, not entries. Removal goes through indexOf,
     * because remove with an int would treat the position as a list index.
     */
    public final ArrayList selectedPositions = new ArrayList();
    public final ArrayList selectedGroups = new ArrayList();

    public FreeUpSpaceTimelineAdapter(final ArrayList items, final ArrayList headerPositions, final FreeUpSpaceActivity.FreeUpViewMode mode,
                                      final SelectionListener listener) {
        super();
        this.items = items;
        this.headerPositions = headerPositions;
        this.thumbnailLoader = App2.instance.thumbnailManagerProvider.get();
        this.listener = listener;
        this.viewMode = mode;
        // Ids come from getItemId, so RecyclerView can keep rows matched to their entries across
        // change notifications.
        setHasStableIds(true);

    }

    @Override
    public long getItemId(final int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Headers map to VIEW_TYPE_HEADER; every other type value maps to 1.
        return items.get(position).getType() == 0
                ? ViewHolder.VIEW_TYPE_HEADER : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header rows use the header layout in either mode; file rows pick the grid or list layout
        // from viewMode.
        int res = viewType == ViewHolder.VIEW_TYPE_HEADER ? R.layout.item_free_up_spcae_photo_video_header : viewMode == FreeUpSpaceActivity.FreeUpViewMode.GRID_VIEW ? R.layout.item_photo_video_expanded : R.layout.item_photo_video_list_expanded;

        return new ViewHolder(inflater.inflate(res, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final BackupEntry item = items.get(position);

        // header entry
        if (item.getType() == 0) {
            // The date text is set only where the layout has tvDate; the header checkbox reflects
            // whether this position is in selectedGroups.
            if (holder.tvDate != null) {
                holder.tvDate.setText(item.name);
            }
            holder.cbSelect.setChecked(selectedGroups.contains(position));
            return;
        }

        // In grid mode the size block is made visible again if an earlier bind left it gone.
        if (viewMode == FreeUpSpaceActivity.FreeUpViewMode.GRID_VIEW && holder.mFileSizeRelativeLayout.getVisibility() == View.GONE) {
            holder.mFileSizeRelativeLayout.setVisibility(View.VISIBLE);
        }
        FileEntry fileEntry = (FileEntry) item;


        if (holder.tvName != null) {
            holder.tvName.setText(fileEntry.file.name);
        }

        if (holder.clSize != null) {
            holder.clSize.setVisibility(View.VISIBLE);
        }

        // The size line shows whatever text e0_2.v().u returns for the file's size.
        String physicalSize = e0_2.v().u(fileEntry.file.size);
        holder.tvSize.setText(physicalSize);

        holder.cbSelect.setChecked(selectedPositions.contains(position));
        holder.imgErrorFile.setVisibility(View.VISIBLE);


        // Holders are reused, so the old bitmap is recycled and removed before a new thumbnail is
        // requested. The image is hidden and the error image shown at this point.
        holder.imgFile.setVisibility(View.INVISIBLE);

        if (holder.imgFile != null && holder.imgFile.getDrawable() != null && holder.imgFile.getDrawable() instanceof RecycledBitmapDrawable) {
            if (((RecycledBitmapDrawable) holder.imgFile.getDrawable()).bitmap != null) {
                ((RecycledBitmapDrawable) holder.imgFile.getDrawable()).bitmap.recycle();
            }
        }
        holder.imgFile.invalidate();
        holder.imgFile.setImageBitmap(null);

        Logger.instance.log("########## onBindViewHolder: Asking thumbnail for photo#" + position);

        if (fileEntry.file.type != null && fileEntry.file.type.equals(FileType.VIDEO)) {
            holder.mVideoViewLinearLayout.setVisibility(View.VISIBLE);
            // Only a positive offset is shown as the duration; with 0 or less, the time text is
            // not set on this bind.
            if (fileEntry.file.offset > 0) {
                String durationVideo = DeviceHelper.formatDuration(fileEntry.file.offset);
                holder.mVideoTimeTextView.setText(durationVideo);
            }
        } else {

            holder.mVideoViewLinearLayout.setVisibility(View.GONE);
        }


        // Get the thumbnail of the photo
        BackedUpItem backedupItem = (BackedUpItem) fileEntry.file;
        // Each bind starts its own thread for the thumbnail request. It passes this holder, which
        // implements ThumbnailCallback, together with the entry's kind and source.
        final Thread thread = new Thread(new TimelineRefreshTask(this, item.kind, holder, backedupItem.source));
        thread.start();

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThumbnailCallback {

        // View Types
        public static final int VIEW_TYPE_HEADER = 0;
        public static final int DEFAULT_INDEX = 0;
        /** The adapter this row belongs to. */
        public final FreeUpSpaceTimelineAdapter adapter = FreeUpSpaceTimelineAdapter.this;

        @BindView(R.id.cbSelect)
        CheckBox cbSelect;

        @BindView(R.id.tvDate)
        TextView tvDate;

        @BindView(R.id.imgFile)
        ImageView imgFile;

        @BindView(R.id.clSize)
        ConstraintLayout clSize;

        @BindView(R.id.tvSize)
        TextView tvSize;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.imgErrorFile)
        ImageView imgErrorFile;

        @BindView(R.id.relativelayout_file_size)
        RelativeLayout mFileSizeRelativeLayout;

        @BindView(R.id.linearlayout_video_view)
        LinearLayout mVideoViewLinearLayout;

        @BindView(R.id.textview_video_time)
        TextView mVideoTimeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The checkbox is not clickable, so taps reach the row's own listener, which changes
            // selection through onClick.
            if (cbSelect != null) {
                cbSelect.setClickable(false);

            }
            itemView.setOnClickListener(this);
        }

        /**
         * Recycles the bitmap currently shown and clears the thumbnail.
         */
        public static void clearThumbnail(ViewHolder holder) {
            if (holder.imgFile != null && holder.imgFile.getDrawable() != null && holder.imgFile.getDrawable() instanceof RecycledBitmapDrawable) {
                if (((RecycledBitmapDrawable) holder.imgFile.getDrawable()).bitmap != null) {
                    ((RecycledBitmapDrawable) holder.imgFile.getDrawable()).bitmap.recycle();
                }
            }
            holder.imgFile.invalidate();
            holder.imgFile.setImageBitmap(null);
        }

        /** clearThumbnail under the name the failure dispatch calls. */
        public static void loadThumbnail(ViewHolder holder) {
            clearThumbnail(holder);
        }

        @Override
        public void onClick(final View v) {
            // A negative position means the holder is no longer bound to an item, so the click is
            // ignored.
            int position = this.getBindingAdapterPosition();
            if (position < 0)
                return;
            int groupSelectionPosition = 0;
            final BackupEntry item = items.get(position);
            if (item.getType() == 1) {
                // The row's header is the last header position not greater than the row. For
                // example, with headers at 0 and 4, a click on row 6 gives group 4.
                for (int headerPosition : headerPositions) {
                    if (position >= headerPosition) {
                        groupSelectionPosition = headerPosition;
                    } else {
                        break;
                    }
                }
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                    // After adding, the group is selected only if every row from header+1 to
                    // header+index is selected. For example, header 4 with index 3 needs rows 5, 6
                    // and 7.
                    int totalItemsInGroup = ((FolderEntry) items.get(groupSelectionPosition)).index;
                    int currentHeaderPosition = groupSelectionPosition + 1;
                    // the group is selected once all of its items are selected
                    boolean isGroupNeedsToBeSelected = true;
                    for (int i = 1; i <= totalItemsInGroup; ++i) {
                        if (!selectedPositions.contains(currentHeaderPosition)) {
                            isGroupNeedsToBeSelected = false;
                            break;
                        } else {
                            ++currentHeaderPosition;
                        }
                    }
                    if (isGroupNeedsToBeSelected && !selectedGroups.contains(groupSelectionPosition)) {
                        selectedGroups.add(groupSelectionPosition);

                    }

                } else {
                    // Deselecting any file also deselects its group.
                    selectedPositions.remove(selectedPositions.indexOf(position));
                    if (selectedGroups.contains(groupSelectionPosition)) {
                        selectedGroups.remove(selectedGroups.indexOf(groupSelectionPosition));
                    }

                }
                // Both the row and its header are redrawn, since the header checkbox may have
                // changed. The casts require listener to be a FreeUpSpaceFragment.
                FileEntry fileItem = (FileEntry) item;
                ((FreeUpSpaceFragment) listener).timelineAdapter.notifyItemChanged(position);
                ((FreeUpSpaceFragment) listener).timelineAdapter.notifyItemChanged(groupSelectionPosition);
                ((FreeUpSpaceFragment) listener).selectionCallback.onSelectionChanged();

            } else {
                // A header click toggles the group and sets each of its index file rows to the
                // same state, then redraws the header and that range of rows.
                final FolderEntry folderItem = (FolderEntry) items.get(position);
                if (selectedGroups.contains(position)) {
                    selectedGroups.remove(selectedGroups.indexOf(position));
                    int headerPosition = position + 1;

                    for (int i = 1; i <= folderItem.index; ++i) {
                        if (selectedPositions.contains(headerPosition)) {
                            selectedPositions.remove(selectedPositions.indexOf(headerPosition));
                        }
                        ++headerPosition;
                    }
                } else {
                    selectedGroups.add(position);
                    int headerPosition = position + 1;

                    for (int i = 1; i <= folderItem.index; ++i) {
                        if (!selectedPositions.contains(headerPosition)) {
                            selectedPositions.add(headerPosition);
                        }
                        ++headerPosition;
                    }
                }

                ((FreeUpSpaceFragment) listener).timelineAdapter.notifyItemChanged(position);
                ((FreeUpSpaceFragment) listener).timelineAdapter.notifyItemRangeChanged(position + 1, folderItem.index);
                ((FreeUpSpaceFragment) listener).selectionCallback.onSelectionChanged();
            }


        }

        @Override
        public void onThumbnailLoaded(final Bitmap thumbnailBitmap, final FileEntry2 fileItem) {
            Logger.instance.log("onSuccess: fileItem Path = " + fileItem.path + " , thumbnailBitmap = " + thumbnailBitmap);

            // The holder may have been reused before the thumbnail arrives. The result is dropped
            // unless the holder is still bound, shows a file entry, and that entry's source is the
            // same object that was loaded.
            final int position = getBindingAdapterPosition();
            if (position < 0)
                return;

            BackupEntry item = items.get(position);
            if (item.getType() != 1)
                return;

            BackedUpItem backedupItem = (BackedUpItem) ((FileEntry) item).file;
            if (backedupItem.source != fileItem)
                return;
            // View changes must happen on the main thread, so the update is posted to the main
            // looper with the position and bitmap.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ThumbnailUpdater(this, position, thumbnailBitmap));

        }

        @Override
        public void onThumbnailFailed(final OperationStatus status, final FileEntry2 fileItem) {
            // Failure is handled on the main thread with dispatch code 11, without the position
            // and source checks used on success.
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(11, this));
        }


    }

    /**
     * The interface to be used for sending Selection Message to the Parent Component.
     */
    public interface SelectionListener {

    }
}
