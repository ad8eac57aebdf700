/*
 * Draws a pinned date header over the top of a photo timeline list and lets a tap on it select or
 * clear a whole group. onDrawOver finds the header entry for the first visible row. It inflates
 * and measures a header view only when that header changes or headerDirty is set, and caches the
 * view in headerView. The header is then drawn either at the top or pushed up by the next header
 * row. The tap listener reads headerPosition from the last draw pass, and the adapter field is
 * always cast to PhotoTimelineAdapter.
 */
package com.valtalix.ixpandcharger.adapters;

import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BackupEntry;
import app.prefs.FolderEntry;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import androidx.core.view.GestureDetectorCompat;

import java.util.List;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public HeaderAdapter adapter;
    public GestureDetectorCompat gestureDetector;
    /**
     * Measured height of the cached header view, updated each time the view is rebuilt.
     */
    public int headerHeight;
    /**
     * When true, the next draw rebuilds the header even if its position has not changed, and that
     * draw resets it to false.
     */
    public boolean headerDirty;
    /**
     * Adapter position of the header entry drawn last; the tap listener reads it.
     */
    public int headerPosition;
    public View headerView;
    public RecyclerView recyclerView;
    public TouchInterceptor touchInterceptor;

    public interface HeaderAdapter {}

    public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            StickyHeaderDecoration stickyHeaderDecoration = StickyHeaderDecoration.this;
            HeaderAdapter headerAdapter = stickyHeaderDecoration.adapter;
            // The tap acts on the header drawn last, not on the point touched.
            int headerPosition = stickyHeaderDecoration.headerPosition;
            View rv = stickyHeaderDecoration.recyclerView;
            PhotoTimelineAdapter adapter = (PhotoTimelineAdapter) headerAdapter;
            if (adapter.selectionMode) {
                FolderEntry folderEntry = (FolderEntry) adapter.items.get(headerPosition);
                // The entry's index serves as the number of rows that follow the header in its
                // group.
                int selectedCount = folderEntry.index;
                Integer boxedPosition = headerPosition;
                List list = adapter.selectedHeaders;
                int i;
                // toggling a header selects or deselects every item that follows it
                if (list.contains(boxedPosition)) {
                    // indexOf finds the slot of the Integer value, so remove(int) deletes that
                    // value and not the element at index headerPosition.
                    list.remove(list.indexOf(boxedPosition));
                    // Example: a header at 5 with index 3 clears positions 6, 7 and 8 from the
                    // selection.
                    int headerCount = headerPosition + 1;
                    for (i = 1; i <= selectedCount; i++) {
                        if (adapter.selectedPositions.contains(headerCount)) {
                            adapter.selectedPositions.remove(adapter.selectedPositions.indexOf(headerCount));
                        }
                        headerCount++;
                    }
                } else {
                    list.add(headerPosition);
                    int headerCount = headerPosition + 1;
                    for (i = 1; i <= selectedCount; i++) {
                        // The contains check keeps rows that were already selected one by one from
                        // being added twice.
                        if (!adapter.selectedPositions.contains(headerCount)) {
                            adapter.selectedPositions.add(headerCount);
                        }
                        headerCount++;
                    }
                }
                // Effect 0 is SoundEffectConstants.CLICK, the standard tap sound.
                rv.playSoundEffect(0);
                PhotosFragment fragment = (PhotosFragment) adapter.listener;
                fragment.photoAdapter.notifyItemChanged(headerPosition);
                RecyclerView.Adapter photoAdapter = fragment.photoAdapter;
                // Redraws the header row and its group, for example rows 6 to 8 in the case above,
                // so their check boxes match the new selection.
                photoAdapter.notifyItemRangeChanged(headerPosition + 1, folderEntry.index);
                fragment.invalidateTimelineDecorations();
                fragment.callback.updateActionMode();
            }
            // Outside selection mode a tap changes nothing here.
            return super.onSingleTapUp(e);
        }
    }

    @Override
    public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View candidate;
        View topChild = parent.getChildAt(0);
        if (topChild != null) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(topChild);
            // The value is -1 when the first child has no holder or no position, and then nothing
            // is drawn.
            int topChildPosition = holder != null ? holder.getAbsoluteAdapterPosition() : -1;
            if (topChildPosition != -1) {
                HeaderAdapter headerAdapter = adapter;
                int currentHeader = ((PhotoTimelineAdapter) headerAdapter).getHeaderPosition(topChildPosition);
                // Rebuilding only when the header changes or is marked dirty means the view is not
                // inflated and measured on every frame.
                if (currentHeader != headerPosition || headerDirty) {
                    View header;
                    headerDirty = false;
                    headerPosition = currentHeader;
                    currentHeader = ((PhotoTimelineAdapter) headerAdapter).getHeaderPosition(topChildPosition);
                    header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_video_header, parent, false);
                    PhotoTimelineAdapter adapter = (PhotoTimelineAdapter) headerAdapter;
                    List items = adapter.items;
                    // With an empty item list the date text keeps the layout's default.
                    if (items.size() > 0) {
                        ((TextView) header.findViewById(R.id.tvDate)).setText(((BackupEntry) items.get(currentHeader)).name);
                    }
                    CheckBox checkBox = (CheckBox) header.findViewById(R.id.cbSelect);
                    // The check box only shows state; taps are handled by the gesture listener.
                    checkBox.setClickable(false);
                    if (adapter.selectionMode) {
                        checkBox.setChecked(adapter.selectedHeaders.contains(currentHeader));
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setVisibility(View.GONE);
                    }
                    headerView = header;
                    // 1073741824 is MeasureSpec.EXACTLY, which fixes the header to the list's
                    // width. 0 is UNSPECIFIED, which lets the header take its natural height.
                    // getChildMeasureSpec then takes off the list's padding and applies the
                    // header's layout params.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), 1073741824);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), 0);
                    currentHeader = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
                    topChildPosition = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
                    int i = currentHeader;
                    header.measure(i, topChildPosition);
                    // The header is never attached to the list, so it is laid out by hand at the
                    // origin before it can draw.
                    header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
                    headerHeight = header.getMeasuredHeight();
                }
                    // Because the header is laid out at 0, its bottom equals its measured height.
                    topChildPosition = headerView.getBottom();
                    // find the child lying under the bottom edge of the header
                    candidate = null;
                    for (currentHeader = 0; currentHeader < parent.getChildCount(); currentHeader++) {
                        View child = parent.getChildAt(currentHeader);
                        // Picks the first child whose span covers that edge, with its top at or
                        // above the edge and its bottom below it.
                        if (child.getBottom() > topChildPosition && child.getTop() <= topChildPosition) {
                            candidate = child;
                            break;
                        }
                    }
                    // If no child spans the header's bottom edge, the header is drawn pinned at
                    // the top on this frame.
                    RecyclerView.ViewHolder second = candidate != null ? parent.getChildViewHolder(candidate) : null;
                    currentHeader = second != null ? second.getAbsoluteAdapterPosition() : -1;
                    PhotoTimelineAdapter adapter = (PhotoTimelineAdapter) headerAdapter;
                    List items = adapter.items;
                    // The bounds checks keep a missing or out-of-range position away from
                    // items.get.
                    if (items.size() > 0 && currentHeader >= 0 && currentHeader < items.size() && ((BackupEntry) items.get(currentHeader)).getType() == 0) {
                        // the next header pushes the current one up
                        View header = headerView;
                        c.save();
                        // Example: with a header 60 tall and the next header row's top at 40, the
                        // shift is -20, so the header slides up as that row approaches.
                        c.translate(0.0f, candidate.getTop() - header.getHeight());
                        header.draw(c);
                        c.restore();
                        return;
                    }
                // Reached when no push-up applies. The header is drawn pinned at the top.
                View header2 = headerView;
                c.save();
                c.translate(0.0f, 0.0f);
                header2.draw(c);
                c.restore();
            }
        }
    }
}
