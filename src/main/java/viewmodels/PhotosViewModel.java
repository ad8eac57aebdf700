/*
 * loadMedia reads the backed-up items on a new thread, sorts them newest first, splits them by
 * type and builds the timeline for the current filter; applyFilter, reached through the inherited
 * filter live data, rebuilds it from those lists without reading again. Lists and timeline are
 * replaced whole, never changed in place, and isLoaded is posted after each load and each new
 * filter.
 */
package viewmodels;

import androidx.lifecycle.MutableLiveData;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.prefs.BackupEntry;
import app.prefs.AppSettings;
import app.prefs.FileEntry;
import app.prefs.FolderEntry;

import base.App2;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import ui.connection.PhotoFilters;

/**
 * The backed-up photos and videos of the photos tab, scoped to the home activity. The media are
 * split into photos and videos, and the list for the current filter is laid out as a timeline:
 * one header row per month, newest first, each followed by that month's files.
 */
public class PhotosViewModel extends PhotoFilters {

    /** Set after each load: true when there is media to show, false when there is none. */
    public final MutableLiveData<Boolean> isLoaded = new MutableLiveData<>();

    public volatile List<FileEntry2> allMedia = new ArrayList<>();
    public volatile List<FileEntry2> photos = new ArrayList<>();
    public volatile List<FileEntry2> videos = new ArrayList<>();

    /** Text of the paused card on the photos tab. */
    public String pausedStatusText;

    private volatile ArrayList<BackupEntry> timelineItems = new ArrayList<>();
    /** Adapter position of each header row, mapped to that header. */
    private volatile LinkedHashMap<Integer, FolderEntry> headerMap = new LinkedHashMap<>();

    /** Reads the backed-up photos and videos on a worker thread and rebuilds the timeline. */
    public void loadMedia() {
        isLoading = true;
        new Thread(() -> {
            try {
                List<FileEntry2> media = getBackedUpMedia();
                List<FileEntry2> newPhotos = new ArrayList<>();
                List<FileEntry2> newVideos = new ArrayList<>();
                // Newest first, as the timeline shows them.
                Collections.sort(media, (a, b) -> Long.compare(dateOf(b), dateOf(a)));
                for (FileEntry2 item : media) {
                    // Any type other than VIDEO is counted as a photo.
                    if (item.type == FileType.VIDEO) {
                        newVideos.add(item);
                    } else {
                        newPhotos.add(item);
                    }
                }
                // The lists are swapped in only after the split, so a filter change during the
                // load sees either the old set or the complete new one.
                allMedia = media;
                photos = newPhotos;
                videos = newVideos;
                buildTimeline();
                // Posted, not set, since this runs off the main thread; true when the filtered
                // timeline has at least one row.
                isLoaded.postValue(!timelineItems.isEmpty());
            } finally {
                isLoading = false;
            }
        }, "PhotosViewModel.loadMedia").start();
    }

    /** The photos tab's refresh reads the backed-up media again. */
    @Override
    public void refresh() {
        // Unlike the base refresh, the contacts list is not reloaded here.
        loadMedia();
    }

    /**
     * The photos and videos recorded as backed up to the charger; while it is not connected, those
     * recorded for the onboarded one.
     */
    private static List<FileEntry2> getBackedUpMedia() {
        OS3StorageLocation location = App.storageLocation;
        // Without a connected charger, a location is built in which only the stored location id is
        // filled in.
        if (location == null) {
            location = new OS3StorageLocation("", AppSettings.getStorageLocationId(), "", "", "", "", null);
        }
        return App2.instance.backupRepository.get().getBackedUpItems(new FileType[]{FileType.PHOTO, FileType.VIDEO}, location);
    }

    /**
     * The time an item is shown under: its time on the charger, which a backup sets to the
     * phone file's; for an item recorded without it, the time recorded with it.
     */
    private static long dateOf(FileEntry2 item) {
        return item.modifiedTime != 0 ? item.modifiedTime : item.lastModified;
    }

    @Override
    public void applyFilter(FilterType filterType) {
        // Read before the base class overwrites currentFilter, so the two can be compared.
        FilterType previous = currentFilter;
        super.applyFilter(filterType);
        buildTimeline();
        // Only a new filter is announced: the menu reapplies the current one each time it is
        // prepared, and the observer of isLoaded prepares the menu again.
        if (currentFilter != previous) {
            isLoaded.postValue(!timelineItems.isEmpty());
        }
    }

    public ArrayList<BackupEntry> getTimelineItems() {
        return timelineItems;
    }

    public LinkedHashMap<Integer, FolderEntry> getHeaderMap() {
        return headerMap;
    }

    private void buildTimeline() {
        // All three lists come from one sorted list, so every source is already newest first,
        // which the month grouping relies on.
        List<FileEntry2> source = currentFilter == FilterType.PHOTOS ? photos
                : currentFilter == FilterType.VIDEOS ? videos : allMedia;
        // Month changes are found by comparing these texts, which follow the device locale: 5
        // March and 20 March give the same title, 31 March and 1 April do not.
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        ArrayList<BackupEntry> items = new ArrayList<>();
        LinkedHashMap<Integer, FolderEntry> headers = new LinkedHashMap<>();
        String currentTitle = null;
        int headerPosition = -1;
        int children = 0;
        long newest = 0;
        for (FileEntry2 item : source) {
            String title = month.format(new Date(dateOf(item)));
            if (!title.equals(currentTitle)) {
                // Example: two March files then one February file give rows header, file, file,
                // header, file, with headers at positions 0 and 3 counting 2 and 1.
                closeHeader(items, headers, headerPosition, currentTitle, children, newest);
                currentTitle = title;
                headerPosition = items.size();
                children = 0;
                newest = dateOf(item);
                // A null placeholder reserves the header's row, because its file count is known
                // only when the month ends.
                items.add(null);
            }
            items.add(new FileEntry(item.size, item.name, item));
            children++;
        }
        // Closes the last month; with no items headerPosition is still -1 and nothing is added.
        closeHeader(items, headers, headerPosition, currentTitle, children, newest);
        timelineItems = items;
        headerMap = headers;
    }

    /** Puts the header of the month just finished in its reserved row. */
    private static void closeHeader(ArrayList<BackupEntry> items, LinkedHashMap<Integer, FolderEntry> headers,
            int position, String title, int children, long timestamp) {
        // -1 means no month has started yet, which is the case on the first item and for an empty
        // source.
        if (position < 0) {
            return;
        }
        // The header's index is the number of files in its group, as the sticky header reads it;
        // the month list labels it by its newest item's time.
        FolderEntry header = new FolderEntry(children, title, timestamp);
        items.set(position, header);
        headers.put(position, header);
    }
}
