/*
 * Builds the free-up-space timeline. A worker thread gets the backed-up photos and videos from
 * BackupUtils. On the main thread, buildTimeline filters them by type, groups them by calendar
 * month, and flattens each month into a header row followed by its file rows. items,
 * headerPositions and headerMap are rebuilt together each time and passed to a new
 * FreeUpSpaceTimelineAdapter, whose selectedPositions index into items. The filter and sort sheets
 * change filterType or sortMode, and the timeline is rebuilt only when the choice really changes.
 * The host activity is captured in onAttach, told after every rebuild, and reads the selection
 * through getSelectedItems and getSelectedSize.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.prefs.BackupEntry;
import app.prefs.BackupUtils;
import app.prefs.FileEntry;
import app.prefs.FolderEntry;
import app.sorting.ItemComparator;
import app.ui.binding.PhotoTimelineBinding;

import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.FreeUpSpaceTimelineAdapter;
import com.valtalix.ixpandcharger.ui.activities.FreeUpSpaceActivity;
import com.valtalix.ixpandcharger.ui.activities.ViewerOptionsLiveDataObserver;
import com.valtalix.ixpandcharger.ui.activities.ViewerOptionsObserver;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;
import com.valtalix.ixpandcharger.ui.widget.PhotosSortDialogFragmnet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import ui.connection.PhotoFilters;

/**
 * The timeline of FreeUpSpaceActivity: the backed-up photos and videos still on the phone, one
 * header per month (newest month first), each month's files ordered by size. Rows are selected
 * through FreeUpSpaceTimelineAdapter; the activity deletes the selection.
 */
public class FreeUpSpaceFragment extends Fragment implements FreeUpSpaceTimelineAdapter.SelectionListener {

    /** Size order of the files inside a month. */
    public enum SortMode {
        LARGEST,
        SMALLEST
    }

    /** Number of files in the timeline last built. */
    public static int itemCount;

    /** Grid columns; a header row spans all of them. */
    public static final int SPAN_COUNT = 3;

    /**
     * Bound by ButterKnife in onCreateView; null before that call.
     */
    public RecyclerView rvFreeUpSpaceTimeline;
    public WebView progressBar;
    public TextView tvFilter;
    public TextView tvSort;
    public View clHeaderTop;
    public RelativeLayout emptyLayout;

    public PhotoTimelineBinding binding;
    public FreeUpSpaceTimelineAdapter timelineAdapter;
    /** The host screen, told whenever the selection changes. */
    public FreeUpSpaceActivity selectionCallback;

    /**
     * Starts with largest first and with no type filter.
     */
    public SortMode sortMode = SortMode.LARGEST;
    public PhotoFilters.FilterType filterType = PhotoFilters.FilterType.ALL;

    /** Everything listed by the last load; null until a load has finished. */
    public volatile List<FileEntry2> allMedia;
    /**
     * Volatile because both the worker thread and the UI thread write it.
     */
    public volatile boolean isLoading;
    /**
     * Flat rows for the adapter: one FolderEntry header, then that month's FileEntry rows.
     */
    public final ArrayList<BackupEntry> items = new ArrayList<>();
    /**
     * Index in items of every header row, in ascending order.
     */
    public final ArrayList<Integer> headerPositions = new ArrayList<>();
    /**
     * The same headers keyed by position, kept sorted by the TreeMap, for the month list.
     */
    public final TreeMap<Integer, FolderEntry> headerMap = new TreeMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a FreeUpSpaceActivity host gets callbacks; with any other host this stays null, and
        // each use checks for that.
        if (context instanceof FreeUpSpaceActivity) {
            selectionCallback = (FreeUpSpaceActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_free_up_space, container, false);
        View view = binding.getRoot();
        // ButterKnife binds the fields from the same root that data binding inflated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateFilterLabel();
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Without storage permission no load starts, and the empty and progress views stay hidden.
        if (app.charger.support.DeviceHelper.hasStoragePermission(getContext())) {
            loadItems();
        }
    }

    /** Reads the list on a worker thread, then lays out the timeline on the main thread. */
    public void loadItems() {
        // A call made while a load is running is ignored. The flag is set on the calling thread
        // before the worker starts, so a second tap cannot start another.
        if (isLoading) {
            return;
        }
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        new Thread(() -> {
            List<FileEntry2> media = BackupUtils.getBackedUpPhotosAndVideos();
            // If the fragment is detached before the list arrives, the flag is cleared and the
            // result is dropped.
            if (getActivity() == null) {
                isLoading = false;
                return;
            }
            getActivity().runOnUiThread(() -> {
                // allMedia is kept even when the view is gone, so a later buildTimeline can use it
                // without a new load.
                allMedia = media;
                isLoading = false;
                // Views are touched only while this fragment still has a view.
                if (getView() != null) {
                    progressBar.setVisibility(View.GONE);
                    buildTimeline();
                }
            });
        }, "FreeUpSpaceFragment.loadItems").start();
    }

    /**
     * Lays out the timeline for the current filter and sort. Rebuilding clears the selection.
     */
    public void buildTimeline() {
        items.clear();
        headerPositions.clear();
        headerMap.clear();
        ArrayList<FileEntry2> source = new ArrayList<>();
        if (allMedia != null) {
            for (FileEntry2 item : allMedia) {
                boolean video = item.type == FileType.VIDEO;
                // ALL keeps every item. VIDEOS keeps items where video is true. PHOTOS, or any
                // other type, gives false == video, so it keeps only the non-videos.
                if (filterType == PhotoFilters.FilterType.ALL
                        || (filterType == PhotoFilters.FilterType.VIDEOS) == video) {
                    source.add(item);
                }
            }
        }
        // Newest first, so months come out newest first.
        Collections.sort(source, (a, b) -> Long.compare(b.lastModified, a.lastModified));
        // The title is the full month name and four-digit year in the device locale.
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        ArrayList<FileEntry2> group = new ArrayList<>();
        String title = null;
        for (FileEntry2 item : source) {
            String itemTitle = month.format(new Date(item.lastModified));
            // Since source is sorted by time, each month forms one unbroken run. A new title
            // closes the previous run; on the first item the title is null and addGroup ignores
            // it.
            if (!itemTitle.equals(title)) {
                addGroup(title, group);
                title = itemTitle;
                group = new ArrayList<>();
            }
            group.add(item);
        }
        // Flushes the last month, which no later title change would close.
        addGroup(title, group);
        // Counts only file rows, not headers.
        itemCount = source.size();

        boolean empty = source.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvFreeUpSpaceTimeline.setVisibility(empty ? View.GONE : View.VISIBLE);

        // A header (type 0) spans all 3 columns and a file takes 1. A month with 4 files gives a
        // header row, then a row of 3 and a row of 1.
        GridLayoutManager layout = new GridLayoutManager(getContext(), SPAN_COUNT);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).getType() == 0 ? SPAN_COUNT : 1;
            }
        });
        rvFreeUpSpaceTimeline.setLayoutManager(layout);
        // With no item animator, swapping in a new adapter does not animate.
        rvFreeUpSpaceTimeline.setItemAnimator(null);
        timelineAdapter = new FreeUpSpaceTimelineAdapter(items, headerPositions, FreeUpSpaceActivity.FreeUpViewMode.GRID_VIEW, this);
        rvFreeUpSpaceTimeline.setAdapter(timelineAdapter);
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged();
        }
    }

    /** Adds one month: its header, then its files in the current size order. */
    private void addGroup(String title, ArrayList<FileEntry2> group) {
        // Skips the null title of the first call and an empty run.
        if (title == null || group.isEmpty()) {
            return;
        }
        Collections.sort(group, new ItemComparator(1, this));
        // The header's position is the size of items before it is added. A first month with 4
        // files puts its header at 0 and its files at 1 to 4, so the next header goes at 5.
        int position = items.size();
        // The header stores the file count, the title and the lastModified of the first file after
        // the size sort.
        FolderEntry header = new FolderEntry(group.size(), title, group.get(0).lastModified);
        items.add(header);
        headerPositions.add(position);
        headerMap.put(position, header);
        for (FileEntry2 item : group) {
            // Each file row keeps the original entry, which getSelectedItems hands back.
            items.add(new FileEntry(item.size, item.name, item));
        }
    }

    /** The local copies of the selected rows, in timeline order. */
    public ArrayList<FileEntry2> getSelectedItems() {
        ArrayList<FileEntry2> selected = new ArrayList<>();
        // Before the first build there is no adapter, so the selection is empty.
        if (timelineAdapter == null) {
            return selected;
        }
        ArrayList<Integer> positions = new ArrayList<>();
        for (Object o : timelineAdapter.selectedPositions) {
            positions.add((Integer) o);
        }
        // Positions are sorted so the result follows timeline order, not the order of taps.
        Collections.sort(positions);
        for (int position : positions) {
            // Header rows and positions past the end of items are skipped.
            if (position < items.size() && items.get(position) instanceof FileEntry) {
                selected.add(((FileEntry) items.get(position)).file);
            }
        }
        return selected;
    }

    /** Bytes the current selection would free. */
    public long getSelectedSize() {
        // Sums the selected sizes; an empty selection gives 0.
        long size = 0L;
        for (FileEntry2 item : getSelectedItems()) {
            size += item.size;
        }
        return size;
    }

    public void scrollToPosition(int position) {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds. An offset of 0 puts
        // the row at the top.
        if (rvFreeUpSpaceTimeline != null && rvFreeUpSpaceTimeline.getLayoutManager() != null) {
            ((LinearLayoutManager) rvFreeUpSpaceTimeline.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /** The timeline button opens the month list of the host screen. */
    public void timeLineButtonClicked() {
        if (selectionCallback != null) {
            // Hands over the live headerMap, not a copy, so a rebuild changes what the host holds.
            selectionCallback.showMonths(headerMap);
        }
    }

    public void filterButtonClicked() {
        PhotosFilterDialogFragment dialog = new PhotosFilterDialogFragment();
        dialog.show(getChildFragmentManager(), "");
        // The result is observed with this fragment as lifecycle owner, so the observer stops when
        // the fragment is destroyed.
        dialog.selectionResult.observe(this, new ViewerOptionsLiveDataObserver(this, dialog, 1));
    }

    public void sortButtonClicked() {
        PhotosSortDialogFragmnet dialog = new PhotosSortDialogFragmnet();
        dialog.show(getChildFragmentManager(), "");
        dialog.selectionResult.observe(this, new ViewerOptionsObserver(this, dialog, 1));
    }

    public void updateFilterLabel() {
        // Does nothing before the views are bound.
        if (tvFilter == null) {
            return;
        }
        if (filterType == PhotoFilters.FilterType.ALL) {
            tvFilter.setText(getString(R.string.str_all));
        } else if (filterType == PhotoFilters.FilterType.PHOTOS) {
            tvFilter.setText(getString(R.string.str_photos));
        } else {
            // Covers VIDEOS and any other type.
            tvFilter.setText(getString(R.string.str_videos));
        }
    }

    /** A row of the sort sheet was picked: largest or smallest first; cancel only closes it. */
    public static void applySortOption(FreeUpSpaceFragment fragment, PhotosSortDialogFragmnet dialog, Integer id) {
        // An id that matches neither row, such as cancel, keeps the current mode.
        SortMode mode = fragment.sortMode;
        if (id == R.id.tvLargest) {
            mode = SortMode.LARGEST;
        } else if (id == R.id.tvSmallest) {
            mode = SortMode.SMALLEST;
        }
        // The sheet is dismissed whichever row was tapped.
        dialog.dismiss();
        // Rebuilds only on a real change, so picking the current order again keeps the selection.
        if (mode != fragment.sortMode) {
            fragment.sortMode = mode;
            fragment.buildTimeline();
        }
    }

    /** A row of the filter sheet was picked: all, photos or videos; cancel only closes it. */
    public static void onFilterOptionSelected(FreeUpSpaceFragment fragment, PhotosFilterDialogFragment dialog, Integer id) {
        // An unmatched id keeps the current filter.
        PhotoFilters.FilterType type = fragment.filterType;
        if (id == R.id.tvAll) {
            type = PhotoFilters.FilterType.ALL;
        } else if (id == R.id.tvPhotos) {
            type = PhotoFilters.FilterType.PHOTOS;
        } else if (id == R.id.tvVideos) {
            type = PhotoFilters.FilterType.VIDEOS;
        }
        dialog.dismiss();
        // The label is updated and the timeline rebuilt only when the filter really changes.
        if (type != fragment.filterType) {
            fragment.filterType = type;
            fragment.updateFilterLabel();
            fragment.buildTimeline();
        }
    }
}
