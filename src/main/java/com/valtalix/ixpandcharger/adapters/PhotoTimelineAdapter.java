/*
 * Feeds a RecyclerView with a date-grouped photo and video timeline in which each header row (type
 * 0) is followed by its files, and keeps the multi-select state for them. Rows bind their
 * checkboxes from shared position lists, and file rows submit a thumbnail load to an eight-thread
 * pool. The row's ViewHolder receives the result as a ThumbnailCallback and posts the UI update to
 * the main looper. Taps go through the holder to onItemClicked, onHeaderClicked or the owning
 * PhotosFragment, which the listener must be, and header and file selection are kept consistent
 * through ranges derived from each header's childCount.
 */
package com.valtalix.ixpandcharger.adapters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.e0_2;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import app.backup2.BackupType;
import dispatch.DispatchTask;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import graphics.RecycledBitmapDrawable;
import base.App2;
import logging.Logger;
import app.prefs.BackupEntry;
import model.ChargerState;
import app.prefs.FileEntry;
import app.prefs.FolderEntry;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailManager;
import app.charger.support.DeviceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public final class PhotoTimelineAdapter extends RecyclerView.Adapter implements StickyHeaderDecoration.HeaderAdapter {

    public static final int VIEW_TYPE_HEADER = 0;
    /**
     * Header and file entries in display order; the casts in this class treat type 0 as a
     * FolderEntry and type 1 as a FileEntry.
     */
    public final List<BackupEntry> items;
    public final PhotoTimelineListener listener;
    public final HomeActivity.ViewMode viewMode;
    public final ThumbnailManager imageLoader = App2.instance.thumbnailManagerProvider.get();
    public boolean selectionMode;
    /**
     * Adapter positions of selected file rows, stored by reference from the constructor and edited
     * in place here; file checkboxes are read from it on bind.
     */
    public final List<Integer> selectedPositions;
    /**
     * Positions of header rows, expected in ascending order by getHeaderPosition.
     */
    public final List<Integer> headerPositions;
    /**
     * Positions of headers whose entire group is selected, kept in step with selectedPositions by
     * onHeaderClicked and onItemClicked.
     */
    public final List<Integer> selectedHeaders;
    /**
     * Every file-row bind submits one thumbnail task here; at most eight run at once and the rest
     * wait in the queue.
     */
    public final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(8);

    public PhotoTimelineAdapter(
            ArrayList<BackupEntry> items,
            HomeActivity.ViewMode viewMode,
            ArrayList<Integer> headerPositions,
            PhotoTimelineListener listener,
            boolean selectionMode,
            List<Integer> selectedPositions,
            List<Integer> selectedHeaders
    ) {
        this.items = items;
        this.headerPositions = headerPositions;
        this.selectedHeaders = selectedHeaders;
        this.listener = listener;
        this.viewMode = viewMode;
        this.selectionMode = selectionMode;
        this.selectedPositions = selectedPositions;
        // Stable ids come from getItemId, which uses the entry's hashCode rather than its
        // position.
        setHasStableIds(true);
    }

    /**
     * Finds the last header at or before position by scanning headerPositions until one exceeds
     * it. With headers [0, 5, 9], position 7 gives 5 and position 9 gives 9 itself; if no header
     * is at or before position, or the list is empty, it returns 0.
     */
    public int getHeaderPosition(int position) {
        int lastHeader = 0;
        for (int h : headerPositions) {
            if (position < h) break;
            lastHeader = h;
        }
        return lastHeader;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            android.view.ViewGroup parent,
            int viewType
    ) {
        int layout;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 gets the header layout; any other type gets the grid layout in GRID_VIEW and
        // the list layout in every other mode.
        if (viewType == 0) {
            layout = R.layout.item_photo_video_header;
        } else {
            layout = viewMode == HomeActivity.ViewMode.GRID_VIEW
                    ? R.layout.item_photo_video_expanded
                    : R.layout.item_photo_video_list_expanded;
        }

        View v = inflater.inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses entry types to two view types: 0 for headers and 1 for everything else.
        return items.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            final int position
    ) {
        ViewHolder h = (ViewHolder) holder;

        BackupEntry item = items.get(position);

        // Header rows show the entry's name and a checkbox reflecting selectedHeaders at this
        // adapter position; file rows use selectedPositions instead.
        if (item.getType() == 0) {
            if (h.tvDate != null) {
                h.tvDate.setText(item.name);
            }
            if (selectionMode) {
                h.cbSelect.setVisibility(View.VISIBLE);
                h.cbSelect.setChecked(selectedHeaders.contains(position));
            } else {
                h.cbSelect.setVisibility(View.GONE);
            }
        } else {
            if (selectionMode) {
                h.cbSelect.setVisibility(View.VISIBLE);
                h.cbSelect.setChecked(selectedPositions.contains(position));
            } else {
                h.cbSelect.setVisibility(View.GONE);
            }
            FileEntry fileEntry = (FileEntry) item;
            Log.e("PhotoTimelineAdapter", "########## onBindViewHolder: Asking thumbnail for photo#" + position);

            // A reused holder may still show the previous file's thumbnail, so the error
            // placeholder is shown, any bitmap held by a RecycledBitmapDrawable is recycled and
            // the image is cleared before the new load starts.
            h.imgErrorFile.setVisibility(View.VISIBLE);
            h.imgFile.setVisibility(View.INVISIBLE);
            if (h.imgFile != null && h.imgFile.getDrawable() != null && h.imgFile.getDrawable() instanceof RecycledBitmapDrawable && ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap != null) {
                Bitmap bitmap = ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap;
                bitmap.recycle();
            }
            h.imgFile.invalidate();
            h.imgFile.setImageBitmap(null);

            FileEntry2 file = fileEntry.file;
            if (file.type != null && file.type.equals(FileType.VIDEO)) {
                h.mVideoViewLinearLayout.setVisibility(View.VISIBLE);
                // The duration text is only set when offset is positive; otherwise it is left as
                // it was.
                if (file.offset > 0) {
                    h.mVideoTimeTextView.setText(DeviceHelper.formatDuration(file.offset));
                }
            } else {
                h.mVideoViewLinearLayout.setVisibility(View.GONE);
            }

            // The holder, which implements ThumbnailCallback, is handed to the task together with
            // the entry's kind and file.
            ThumbnailLoadTask thumbnailCallback = new ThumbnailLoadTask(this, item.kind, h, file);
            executor.submit(thumbnailCallback);

            if (viewMode == HomeActivity.ViewMode.LIST_VIEW) {
                h.tvName.setText(file.name);
                h.tvSize.setText(e0_2.v().u(file.size));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // ThumbnailCallback
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ThumbnailCallback {

        public static final int DEFAULT_INDEX = 0;
        /** The adapter this row belongs to. */
        public final PhotoTimelineAdapter adapter = PhotoTimelineAdapter.this;
        @BindView(R.id.cbSelect)
        CheckBox cbSelect;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.imgFile)
        ImageView imgFile;
        @BindView(R.id.imgErrorFile)
        ImageView imgErrorFile;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvSize)
        TextView tvSize;
        @BindView(R.id.linearlayout_video_view)
        LinearLayout mVideoViewLinearLayout;
        @BindView(R.id.textview_video_time)
        TextView mVideoTimeTextView;
        @BindView(R.id.imageview_video_play)
        ImageView mVideoPlayImageView;

        /**
         * Binds the views, registers the row itself for taps and long presses, and makes the
         * checkbox non-clickable so touches on it reach the row's onClick, which handles
         * selection.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (cbSelect != null) {
                cbSelect.setClickable(false);
            }
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /** A row whose thumbnail failed keeps the error placeholder and hides the image. */
        public static void showThumbnailError(ViewHolder h) {
            h.imgErrorFile.setVisibility(View.VISIBLE);
            h.imgFile.setVisibility(View.INVISIBLE);
        }

        /** showThumbnailError under the name the dispatch table calls. */
        public static void refreshThumbnail(ViewHolder h) {
            showThumbnailError(h);
        }

        /**
         * Recycles the bitmap of the current RecycledBitmapDrawable, if any, and empties the image
         * view; onBindViewHolder runs the same steps inline.
         */
        public static void clearImage(ViewHolder h) {
            if (h.imgFile != null && h.imgFile.getDrawable() != null && h.imgFile.getDrawable() instanceof RecycledBitmapDrawable && ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap != null) {
                Bitmap bitmap = ((RecycledBitmapDrawable) h.imgFile.getDrawable()).bitmap;
                bitmap.recycle();
            }
            h.imgFile.invalidate();
            h.imgFile.setImageBitmap(null);
        }

        // ThumbnailCallback
        @Override
        public void onThumbnailLoaded(Bitmap thumbnailBitmap, FileEntry2 fileItem) {
            Logger.instance.log("onSuccess: " + "fileItem Path = " + fileItem.path + " , " + "thumbnailBitmap = " + thumbnailBitmap, new Object[0]);
            // The result is applied only if the holder is still bound and the entry at its
            // position holds this same FileEntry2 instance, so a holder rebound to another file
            // while the load ran drops it; the image update is posted to the main looper.
            int position = getBindingAdapterPosition();
            if (position >= 0 && ((FileEntry) items.get(position)).file == fileItem) {
                new Handler(Looper.getMainLooper()).post(new CallbackRunnable(this, position, thumbnailBitmap));
            }
        }

        // ThumbnailCallback
        @Override
        public void onThumbnailFailed(OperationStatus status, FileEntry2 fileItem) {
            Log.e("PhotoTimelineAdapter", "onFailed: " + "fileItem Path = " + fileItem.path + " , " + "error = " + status);
            // Failure posts a DispatchTask for this holder to the main looper without checking
            // whether the holder still shows this file.
            new Handler(Looper.getMainLooper()).post(new DispatchTask(10, this));
        }

        @Override
        public void onClick(
                View view
        ) {
            // The position is -1 if the holder is detached; the tap is then ignored.
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            BackupEntry obj = items.get(position);

            // In selection mode a file tap toggles its selection; outside it, a file tap goes to
            // the fragment with header position -1. Header taps toggle their whole group in either
            // mode.
            if (selectionMode && obj.getType() == 1) {
                PhotoTimelineAdapter.this.onItemClicked((FileEntry) obj, position);
            } else {
                if (obj.getType() == 1) {
                    ((PhotosFragment) PhotoTimelineAdapter.this.listener).onTimelineItemClicked(position, -1, (FileEntry) obj);
                } else {
                    FolderEntry header = (FolderEntry) obj;
                    PhotoTimelineAdapter.this.onHeaderClicked(position, header, PhotoTimelineAdapter.this.selectedHeaders.contains(position));
                }
            }
        }

        @Override
        public boolean onLongClick(
                View v
        ) {
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return false;
            BackupEntry obj = PhotoTimelineAdapter.this.items.get(pos);

            // Long press only enters selection mode when no media backup is running and the
            // charger is connected as a restore needs it (ChargerState); otherwise it shows the
            // connection dialog instead.
            if (!selectionMode && obj.getType() == 1) {
                PhotosFragment fragment = (PhotosFragment) listener;
                if (!BackupService.backupServiceRunning || BackupService.currentBackupType != BackupType.MEDIA) {
                    if (ChargerState.isOutOfReach() && ChargerState.isPaired() && !ChargerState.isBusy()) {
                        fragment.showConnectionDialog();
                    } else if (!fragment.callback.isSelectionModeActive()) {
                        fragment.callback.startSelectionMode();
                    }
                }
            }
            // Returns true, consuming the long press, whenever selection mode is off, even for
            // headers where nothing happens; in selection mode it returns false.
            return !selectionMode;
        }
    }

    /**
     * Toggles a whole group: the children are the header's childCount positions right after it, so
     * a header at 4 with childCount 3 covers 5, 6 and 7. Deselecting removes the header and those
     * positions; selecting adds the header and only the missing positions.
     */
    private void onHeaderClicked(
            int position,
            FolderEntry header,
            boolean selected
    ) {
        // The removals pass the index from indexOf, so List.remove(int) removes by index, not by
        // Integer value; selected is true only when the header is in the list, so that index is
        // never -1.
        if (selected) {
            //deselect header
            selectedHeaders.remove(selectedHeaders.indexOf(position));

            int startChild = position + 1;
            int endChild = position + 1 + header.childCount;
            for (int i = startChild; i < endChild; i++) {
                if (selectedPositions.contains(i)) {
                    selectedPositions.remove(selectedPositions.indexOf(i));
                }
            }
        } else {
            //select header
            selectedHeaders.add(position);
            int startChild = position + 1;
            int endChild = position + 1 + header.childCount;
            for (int i = startChild; i < endChild; i++) {
                if (!selectedPositions.contains(i)) {
                    selectedPositions.add(i);
                }
            }
        }
        // The header and its children are redrawn through the fragment's photoAdapter, then its
        // select-all state and selection UI are refreshed.
        PhotosFragment fragment = (PhotosFragment) listener;
        fragment.photoAdapter.notifyItemChanged(position);
        RecyclerView.Adapter timelineAdapter = fragment.photoAdapter;
        timelineAdapter.notifyItemRangeChanged(position + 1, header.childCount);
        fragment.updateSelectAllState();
        fragment.callback.refreshSelection();
    }

    /**
     * Toggles one file and keeps its header in step: selecting the last unselected child also
     * selects the header, and deselecting any child deselects it. The entry at the position from
     * getHeaderPosition must be a FolderEntry. The fragment is told in both cases.
     */
    private void onItemClicked(
            FileEntry fileEntry,
            int position
    ) {
        int headerPosition = getHeaderPosition(position);
        if (!selectedPositions.contains(position)) {
            //Select
            selectedPositions.add(position);
            int countOfAllChildren = ((FolderEntry) items.get(headerPosition)).childCount;
            int startFrom = headerPosition + 1;
            boolean isAllChildrenSelected = true;
            // Checks the header's childCount positions right after it: with the header at 4,
            // childCount 3 and 5 and 6 already selected, clicking 7 adds 7, finds 5, 6 and 7 all
            // present, and adds 4 to selectedHeaders.
            for (int i = 1; i <= countOfAllChildren; i++) {
                if (!selectedPositions.contains(startFrom)) {
                    isAllChildrenSelected = false;
                    break;
                }
                startFrom = startFrom + 1;
            }
            if (isAllChildrenSelected) {
                if (!selectedHeaders.contains(headerPosition)) {
                    selectedHeaders.add(headerPosition);
                }
            }
        } else {
            //Deselect
            selectedPositions.remove(selectedPositions.indexOf(position));
            if (selectedHeaders.contains(headerPosition)) {
                selectedHeaders.remove(selectedHeaders.indexOf(headerPosition));
            }
        }
        ((PhotosFragment) listener).onTimelineItemClicked(position, headerPosition, fileEntry);
    }

    /**
     * Receives file taps; headerPosition is -1 when the tap came outside selection mode.
     */
    public interface PhotoTimelineListener {
        void onTimelineItemClicked(int position, int headerPosition, app.prefs.FileEntry item);
    }
}
