/*
 * A ViewModel whose filter changes through filterLiveData: setFilterType sets the live data, whose
 * overridden setValue notifies observers and then calls applyFilter, which PhotosViewModel
 * overrides to rebuild its timeline. refresh() loads the contacts on a new thread and publishes
 * them with postValue; the static isLoading flag is shared by every instance.
 */
package ui.connection;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.backup2.BackupDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * State the home screen shares with its tabs, scoped to the activity: the photo/video filter, the
 * text shown for a paused backup or restore, and the backed-up contacts list.
 */
public class PhotoFilters extends ViewModel {

    /** Which media the photos timeline shows. */
    public enum FilterType { ALL, PHOTOS, VIDEOS }

    /** The same filter values under the name the filter dialog uses. */
    public static final class Type {
        public static final FilterType ALL = FilterType.ALL;
        public static final FilterType PHOTOS = FilterType.PHOTOS;
        public static final FilterType VIDEOS = FilterType.VIDEOS;

        private Type() {
        }
    }

    /** True while a load of the tab contents runs; the contacts tab shows its spinner meanwhile. */
    public static volatile boolean isLoading;

    /**
     * Starts at ALL and is never null, since applyFilter maps null to ALL.
     */
    public FilterType currentFilter = FilterType.ALL;

    /** Text of the paused card; the activities tab writes it as pauseMessage, contacts as pausedMessage. */
    public String pauseMessage;
    public String pausedMessage;
    /** The paused text the contacts tab shows. */
    public String statusText;

    /** Setting a value applies that filter. */
    public final MutableLiveData<FilterType> filterLiveData = new MutableLiveData<FilterType>() {
        @Override
        public void setValue(FilterType value) {
            // Observers are notified before applyFilter runs, so an observer reading currentFilter
            // still sees the previous filter; postValue also ends up here, later, on the main
            // thread.
            super.setValue(value);
            applyFilter(value);
        }
    };

    /** The backed-up contacts shown by the contacts tab. */
    public final MutableLiveData<List<BackupDescriptor>> restoreStatusLiveData =
            new MutableLiveData<>(new ArrayList<>());

    /**
     * Must be called on the main thread, as LiveData.setValue requires.
     */
    public void setFilterType(FilterType filterType) {
        filterLiveData.setValue(filterType);
    }

    /** Records the filter; subclasses holding media rebuild their lists from it. */
    public void applyFilter(FilterType filterType) {
        currentFilter = filterType == null ? FilterType.ALL : filterType;
    }

    /**
     * Reads the backed-up contacts of the connected charger from the database on a worker thread
     * and hands them to the observers, so the contacts tab redraws them.
     */
    public void refresh() {
        isLoading = true;
        new Thread(() -> {
            // The current list is read first, so a failed query posts the old contacts again and
            // observers still redraw.
            List<BackupDescriptor> contacts = restoreStatusLiveData.getValue();
            try {
                contacts = base.App2.serviceLocator.getBackupManager().getContactHandler().listBackedUpContacts();
            } catch (Exception e) {
                logging.Logger.instance.error("Failed to read the backed-up contacts: " + e.getMessage());
            } finally {
                // isLoading is cleared before the post; with overlapping refreshes, the first to
                // finish clears it for all of them.
                isLoading = false;
            }
            restoreStatusLiveData.postValue(contacts);
        }, "PhotoFilters.refresh").start();
    }
}
