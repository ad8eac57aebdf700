/*
 * Shows the activity-scoped PhotosViewModel's media as a timeline with sticky headers, and mirrors
 * the backup service's state in six status cards. setupRecyclerAdapter builds a new layout
 * manager, adapter and header decoration from the view model's current lists, then leaves
 * attaching and scrolling to restoreTimelineState. Media reloads start when the page becomes
 * visible, when a deletion broadcast arrives, and when a backup reaches a new multiple of 50
 * percent progress. Backup state arrives through BackupService and BackupNotifier LiveData
 * observed for the view's lifecycle; updateBackupStatusView chooses a card per progress state and
 * hides the others. Many paths cast getActivity() to HomeActivity and call callback without a null
 * check, so the host has to be a HomeActivity that implements PhotosCallback.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup2.BackupType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import app.callbacks3.MessageDialogListener;
import app.callbacks3.PhotosFilterObserver;
import app.callbacks3.PhotosMenuClickListener;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.TouchInterceptor;
import com.valtalix.ixpandcharger.adapters.PhotoTimelineAdapter;
import com.valtalix.ixpandcharger.adapters.StickyHeaderDecoration;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.ActivityLiveDataObserver;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LiveDataDispatchObserver;
import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;
import com.valtalix.ixpandcharger.ui.activities.MultiEventObserver;
import com.valtalix.ixpandcharger.ui.activities.SwitchingLiveDataObserver;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;

import app.device.SystemApiCompat;

import app.prefs.AppSettings;
import app.prefs.BackupSnapshot;
import app.prefs.FileEntry;
import app.prefs.BackupEntry;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import androidx.core.view.GestureDetectorCompat;

import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;

import interfaces.PhotosCallback;

import app.callbacks2.ConnectionStatusListener;
import app.callbacks2.HomeRestoreObserver;

import logging.Logger;

import app.backup.FileEntry2;

import storage.ConnectionState;
import storage.StorageLocation;

import viewmodels.PhotosViewModel;
import ui.connection.SpanSizeLookup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's photos and videos as a timeline together with the backup/restore status cards.
 */
public class PhotosFragment extends Fragment implements PhotoTimelineAdapter.PhotoTimelineListener {
    /**
     * Fallback position read from the deletion broadcast when it carries no index extra, so the
     * timeline then returns to its first row.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set in onAttach only when the host implements PhotosCallback; most uses below dereference it
     * without a check.
     */
    public PhotosCallback callback;
    /**
     * Bound from the filter item's action view in onPrepareOptionsMenu and null until then, which
     * updateFilterLabel checks before using it.
     */
    public TextView filterLabel;
    /**
     * Set in onViewCreated before any adapter build, because setupRecyclerAdapter reads it to
     * choose between a grid and a linear layout.
     */
    public HomeActivity.ViewMode viewMode;
    /**
     * Obtained with the activity as owner, so the same instance is shared with the activity and
     * outlives this fragment's view.
     */
    public PhotosViewModel viewModel;
    public androidx.lifecycle.MutableLiveData<PhotosViewModel.FilterType> filterLiveData;
    public PhotoTimelineAdapter photoAdapter;
    /**
     * Header decoration of the current adapter; setupRecyclerAdapter removes it and its touch
     * listener before installing a new one.
     */
    public StickyHeaderDecoration timelineHelper;
    /**
     * Last backup progress value that triggered a media reload; starting at -1 lets a first report
     * of 0 trigger a reload too.
     */
    public int lastReportedProgress = -1;
    /**
     * Adapter position that restoreTimelineState scrolls to on its next run; written by the
     * deletion broadcast and reset to 0 after each use.
     */
    public int pendingScrollPosition;
    /**
     * Registered with the connection manager in setUserVisibleHint and kept so it can be removed
     * before a replacement and in onDestroy.
     */
    public ConnectionStatusListener connectionListener;
    /**
     * Stored when the menu is inflated.
     */
    public Menu optionsMenu;
    @BindView(R.id.rvPhotoTimeline)
    RecyclerView rvPhotoTimeline;
    @BindView(R.id.mPhotosLinearLayout)
    LinearLayout mPhotosLinearLayout;
    @BindView(R.id.llResumePauseBackup)
    LinearLayout llResumePauseBackup;
    @BindView(R.id.ivResumePauseBackup)
    ImageView ivResumePauseBackup;
    @BindView(R.id.emptyLayoutDescription)
    TextView emptyLayoutDesc;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.progress_bar)
    WebView progressBar;
    @BindView(R.id.backupProgressBar)
    ProgressBar backupProgressBar;
    @BindView(R.id.backupRestoreProgressBar)
    ProgressBar backupRestoreProgressBar;

    @BindView(R.id.viewBackupStatus)
    View viewBackupStatus;
    @BindView(R.id.tvBackupStatus)
    TextView tvBackupStatus;
    @BindView(R.id.ivBackupItemThumb)
    ImageView ivBackupItemThumb;
    @BindView(R.id.btnclose)
    View btnclose;
    @BindView(R.id.clBackupCompleteCard)
    View clBackupRestoreCompleteCard;
    @BindView(R.id.clBackupFailedCard)
    View clBackupRestoreFailedCard;
    @BindView(R.id.clRestorePausedCard)
    View clBackupRestorePausedCard;
    @BindView(R.id.clBackupInProgressCard)
    View clBackupRestoreInProgressCard;
    @BindView(R.id.clBackupUpToDateCard)
    View clBackupUpToDateCard;
    @BindView(R.id.clBackupPreparingCard)
    View clBackupRestorePreparingCard;

    /**
     * Handles only ACTION_MEDIA_DELETED, the one action the filter in onViewCreated registers. It
     * saves the reported position and reloads the media; restoreTimelineState scrolls to that
     * position the next time an adapter is attached.
     */
    public final BroadcastReceiver eventsReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context pContext, Intent pIntent) {
            if (pIntent.getAction().equals(Actions.ACTION_MEDIA_DELETED)) {
                // A broadcast without this extra yields DEFAULT_INDEX, which sends the next scroll
                // back to position 0.
                int index = pIntent.getIntExtra("INDEX_CURRENT_ITEM_SELECTED_POSITION",
                        DEFAULT_INDEX);

                pendingScrollPosition = index;
                Logger.instance.debug("mEventsReceiver: ACTION = ACTION_MEDIA_DELETED");

                viewModel.loadMedia();
            }
        }
    };

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context here is the host activity; if it does not implement PhotosCallback, callback
        // stays null.
        if (context instanceof PhotosCallback) {
            this.callback = (PhotosCallback) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // A provider keyed on the activity returns the same PhotosViewModel across fragment
        // recreation and to other fragments of that activity; the filter LiveData is read from it
        // once here.
        this.viewModel = new ViewModelProvider(getActivity()).get(PhotosViewModel.class);
        this.filterLiveData = this.viewModel.filterLiveData;
        // Without this call the framework does not invoke this fragment's onCreateOptionsMenu and
        // onPrepareOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_menu_photos, menu);
        this.optionsMenu = menu;

        // The select-all icon is chosen from the activity's allSelected flag each time the menu is
        // inflated.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity.allSelected) {
            optionsMenu.findItem(R.id.action_select_all).setIcon(R.drawable.action_selected_all);
        } else {
            optionsMenu.findItem(R.id.action_select_all).setIcon(R.drawable.action_select_all);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View vv = pInflater.inflate(R.layout.fragment_photo_timeline, null);
        // Binding fills every @BindView field from this view, so none of them can be used before
        // this line.
        ButterKnife.bind(this, vv);

        return vv;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so the receiver lives only as long as the
        // fragment's view.
        getActivity().unregisterReceiver(this.eventsReceiver);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the connection manager singleton from keeping a reference to
        // this fragment after it is destroyed.
        if (connectionListener != null) {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The filter item opens the filter dialog and the timeline item goes to the host; any
        // other item returns false, so the activity or other fragments can handle it.
        if (itemId != R.id.action_photo_video_filter) {
            if (itemId != R.id.action_timeline) {
                return false;
            }
            callback.onTimelineClicked();
            return true;
        }
        openPhotoFilter(true);
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        MenuItem mf = menu.findItem(R.id.action_photo_video_filter);
        ConstraintLayout actionView = (ConstraintLayout) mf.getActionView();
        // Clicks on this label go to PhotosMenuClickListener, which is given the fragment and the
        // menu item.
        this.filterLabel = actionView.findViewById(R.id.tvFilter);

        // updateFilterLabel also re-applies the current filter, so every menu preparation ends in
        // openPhotoFilter(false).
        updateFilterLabel();

        this.filterLabel.setOnClickListener(new PhotosMenuClickListener(this, mf));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.instance.debug("PhotosFragment onResume");
        // The guard skips the indicator update when the fragment resumes while its activity is
        // finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            HomeActivity activity = (HomeActivity) getActivity();
            boolean runInProgress = BackupService.backupServiceRunning;
            activity.updateBackupIndicator();
        }
        LiveData pauseReasonLiveData = BackupService.pauseReasonLiveData;
        if (pauseReasonLiveData != null) {
            Actions.PauseReason pauseReason = (Actions.PauseReason) pauseReasonLiveData.getValue();
            // Passing false only refreshes the paused text and sends nothing to the service.
            if (pauseReason != null && pauseReason != Actions.PauseReason.NO_PAUSE) {
                updatePausedStatus(false);
            }
        }
    }

    @OnClick(R.id.btnclose)
    @Optional
    public void closeBackupStatus() {
        if (viewBackupStatus != null){
            viewBackupStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onViewCreated(View pView, Bundle pSavedInstanceState) {
        // Prepares the WebView used as the loading spinner before it is made visible below.
        DeviceHelper.initSpinnerWebView(progressBar);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.ACTION_MEDIA_DELETED);
        // From TIRAMISU on, registration goes through SystemApiCompat; older levels call
        // Context.registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SystemApiCompat.registerReceiver(requireContext(), eventsReceiver, filter);
        } else {
            requireContext().registerReceiver(eventsReceiver, filter);
        }

        // Set before any adapter build, because setupRecyclerAdapter reads it. The spinner stays
        // visible until showTimeline or showEmptyState hides it.
        this.viewMode = HomeActivity.ViewMode.GRID_VIEW;
        progressBar.setVisibility(View.VISIBLE);
        LiveData isLoadedLV = viewModel.isLoaded;
        // The null check avoids unboxing a missing value. If loading already finished, for example
        // when the view is recreated, the timeline is built at once and keeps the selection if the
        // host is in selection mode; otherwise the empty layout shows for now.
        if ((isLoadedLV.getValue() != null) && (Boolean) isLoadedLV.getValue()) {
            showTimeline();
            setupRecyclerAdapter(callback.isSelectionMode());
        } else {
            showEmptyState();
        }
        // All observers use the view lifecycle owner, so they stop at onDestroyView and are not
        // added twice when the view is recreated.
        isLoadedLV.observe(getViewLifecycleOwner(), new HomeRestoreObserver(2, this));
        BackupNotifier.completionData.observe(getViewLifecycleOwner(), new SwitchingLiveDataObserver(2, this));
        this.rvPhotoTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(
                    RecyclerView recyclerView,
                    int dx,
                    int dy) {
                // A positive dy is a downward scroll. canScrollVertically(-1) is false while the
                // list is at its top, so onScrolledToTop fires on every scroll event in that
                // position.
                if (dy > 0) {
                    PhotosFragment.this.callback.onScrollDown();
                }

                if (!PhotosFragment.this.rvPhotoTimeline.canScrollVertically(-1)) {
                    PhotosFragment.this.callback.onScrolledToTop();
                }
            }
        });

        BackupService.contactBackupStatusLiveData.observe(getViewLifecycleOwner(), new MultiEventObserver(3,this));
        /*
            Live Data for Backup progress status updates
         */
        LiveData backupProgressData = BackupNotifier.progressData;
        backupProgressData.observe(getViewLifecycleOwner(), new ActivityLiveDataObserver(3, this));

        BackupService.pauseReasonLiveData.observe(getViewLifecycleOwner(), new LiveDataDispatchObserver(3, this));
        // Renders the latest progress value right away; a null value hides all cards.
        updateBackupStatusView((BackupNotifier.Status2) backupProgressData.getValue());
    }

    @OnClick(R.id.llResumePauseBackup)
    @Optional
    public void onResumePauseBackup() {
        LiveData pauseReasonLiveData = BackupService.pauseReasonLiveData;
        // When no pause is set, updatePausedStatus(true) sends the pause action. Any other value,
        // including null, sends the resume action for whichever of restore or backup is running.
        if (pauseReasonLiveData.getValue() == Actions.PauseReason.NO_PAUSE) {
            updatePausedStatus(true);
        } else {
            if (BackupService.restoreInProgress) {
                sendBackupServiceAction(Actions.ACTION_RESUME_RESTORE);
            } else {
                sendBackupServiceAction(Actions.ACTION_RESUME_BACKUP);
            }
        }
        // After each tap the button is disabled and drawn at 40% opacity; this method never
        // re-enables it.
        ivResumePauseBackup.setEnabled(false);
        ivResumePauseBackup.setAlpha(0.4F);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the media is reloaded and the paused text refreshed.
        // The viewModel check covers calls that arrive before onCreate has set it.
        if (isVisibleToUser && viewModel != null) {
            Logger.instance.debug("setUserVisibleHint : isVisibleToUser = " + isVisibleToUser);
            viewModel.loadMedia();
            LiveData pauseReasonLiveData = BackupService.pauseReasonLiveData;
            if (pauseReasonLiveData != null) {
                Actions.PauseReason pauseReason = (Actions.PauseReason) pauseReasonLiveData.getValue();
                if (pauseReason != null && pauseReason != Actions.PauseReason.NO_PAUSE) {
                    updatePausedStatus(false);
                }
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                // A connection attempt starts only when storage is not both connected and visible
                // over Bluetooth.
                if (App.isStorageConnected() && App.isBluetoothDeviceVisible()) {
                    Log.d("PhotosFragment", "connectChargerInBackground() = DORREZA CONNECTED");
                } else {
                    Logger.instance.debug("startConnection()");
                    // The previous listener is removed first, so only one listener from this
                    // fragment stays registered with the manager.
                    if (connectionListener != null) {
                        DeviceConnectionManager.getInstance().removeListener(connectionListener);
                    }

                    connectionListener = new ConnectionStatusListener(2, this);
                    DeviceConnectionManager.getInstance().addListener(connectionListener);
                    DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
                }
            }
        }
    }

    public final void openPhotoFilter(boolean switchCurrentFilter) {
        // With true, shows the filter dialog and observes its result; with false, applies the view
        // model's current filter again.
        if (switchCurrentFilter) {
            PhotosFilterDialogFragment dialog = new PhotosFilterDialogFragment();
            dialog.show(getChildFragmentManager(), "photo_dialog_fragment");
            // The observer is tied to the fragment's own lifecycle, not the view's, so it stays
            // active across view recreation.
            dialog.selectionResult.observe(this, new PhotosFilterObserver(PhotosFragment.this, dialog));
            return;
        }

        this.viewModel.applyFilter(this.viewModel.currentFilter);
    }

    /**
     * Counts the adapter rows that are not header positions: 12 rows with 3 headers gives 9.
     * Returns 0 when no adapter has been built.
     */
    public final int getSelectedCount() {
        if (this.photoAdapter != null) {
            int itemsSelected = this.photoAdapter.items.size() - this.photoAdapter.headerPositions.size();
            return itemsSelected;
        }
        return 0;
    }

    public final void hideAllBackupCards() {
        // Hides all six status cards; used when there is no media progress and for a progress
        // state that needs no card.
        clBackupRestorePreparingCard.setVisibility(View.GONE);
        clBackupRestoreInProgressCard.setVisibility(View.GONE);
        clBackupRestoreCompleteCard.setVisibility(View.GONE);
        clBackupRestoreFailedCard.setVisibility(View.GONE);
        clBackupRestorePausedCard.setVisibility(View.GONE);
        clBackupUpToDateCard.setVisibility(View.GONE);
    }

    public final void showTimeline() {
        // Hides the empty layout and spinner, then asks the activity to refresh its toolbar.
        emptyLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).refreshToolbar();
    }

    public final void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // When protection is on, a password is set and the user is not logged in, the message asks
        // the user to log in to see photos and videos; otherwise it says there are none. The same
        // three-part lock test guards setupRecyclerAdapter and item clicks.
        if (AppSettings.isProtectionEnabled() && AppSettings.isPasswordSet() && !AppSettings.isLoggedIn()) {
            emptyLayoutDesc.setText(getString(R.string.str_login_to_view,
                    getString(R.string.str_photos_videos)));
        } else {
            emptyLayoutDesc.setText(getString(R.string.str_empty_photos));
        }
        ((HomeActivity) getActivity()).refreshToolbar();
    }

    public final void updateFilterLabel() {
        if (this.filterLabel != null) {
            PhotosViewModel.FilterType current = this.viewModel.currentFilter;
            // Any filter other than ALL or PHOTOS shows the videos label.
            if (current == PhotosViewModel.FilterType.ALL) {
                this.filterLabel.setText(getString(R.string.str_all));
            } else {
                if (current == PhotosViewModel.FilterType.PHOTOS) {
                    this.filterLabel.setText(getString(R.string.str_photos));
                } else {
                    this.filterLabel.setText(getString(R.string.str_videos));
                }

            }
            // Re-applies the current filter after setting the label; nothing happens while
            // filterLabel is still null.
            openPhotoFilter(false);
        }
    }

    public final void invalidateTimelineDecorations() {
        // Sets the decoration's headerDirty flag, then has the RecyclerView redraw all item
        // decorations. Does nothing before a decoration and view exist.
        if (timelineHelper != null && rvPhotoTimeline != null) {
            timelineHelper.headerDirty = true;
            rvPhotoTimeline.invalidateItemDecorations();
        }
    }

    /**
     * Sets up the RecyclerView and appropriate LayoutManager
     *
     * @param pKeepSelection whether the current selection of the adapter is kept
     */
    public final void setupRecyclerAdapter(boolean pKeepSelection) {
        // While the content is locked, only the empty state is shown and the previous adapter
        // stays attached.
        if (AppSettings.isProtectionEnabled() && AppSettings.isPasswordSet() && !AppSettings.isLoggedIn()) {
            showEmptyState();
        } else {
            Logger.instance.debug("setPhotoRVAdapter");
            List<Integer> selectedPositions = new ArrayList<>();
            List<Integer> selectedHeaders = new ArrayList<>();
            // Keeping the selection reads the current adapter's lists, so photoAdapter must
            // already exist when this is true; otherwise two empty lists start a fresh selection.
            if (pKeepSelection) {
                selectedPositions = this.photoAdapter.selectedPositions;
                selectedHeaders = this.photoAdapter.selectedHeaders;
            }

            int size = 0;
            // The list for the active filter decides between the empty layout and the timeline:
            // PHOTOS with 0 photos shows the empty layout even when videos exist.
            PhotosViewModel.FilterType current = this.viewModel.currentFilter;
            if (current == PhotosViewModel.FilterType.PHOTOS) {
                size = this.viewModel.photos.size();
            } else if (current == PhotosViewModel.FilterType.VIDEOS) {
                size = this.viewModel.videos.size();
            } else {
                size = this.viewModel.allMedia.size();
            }

            if (size == 0) {
                showEmptyState();
            } else {
                showTimeline();
            }
            // The host is told before the new adapter exists; restoreTimelineState attaches the
            // adapter later.
            this.callback.onTimelineReloaded();

            PhotosViewModel timelineData = this.viewModel;
            HomeActivity.ViewMode viewMode = this.viewMode;
            RecyclerView timeline = this.rvPhotoTimeline;
            ArrayList<BackupEntry> data = new ArrayList<>();
            // A null item list or header map falls back to an empty list, so the adapter and the
            // span lookup always get non-null data.
            if (timelineData.getTimelineItems() != null) {
                data = timelineData.getTimelineItems();
            }
            LinearLayoutManager layout;
            if (viewMode == HomeActivity.ViewMode.GRID_VIEW) {
                // Six spans: a header takes the whole row, and the lookup gives each item its share.
                layout = new GridLayoutManager(getContext(), 6);
                ((GridLayoutManager) layout).setSpanSizeLookup(new SpanSizeLookup(data));
            } else {
                // Orientation 1 is LinearLayoutManager.VERTICAL; false means the layout is not
                // reversed.
                layout = new LinearLayoutManager(getContext(), 1, false);
            }

            timeline.setLayoutManager(layout);
            // With no item animator, notifyItemChanged redraws rows without change animations.
            timeline.setItemAnimator(null);

            ArrayList<Integer> headers = new ArrayList<>();
            if (timelineData.getHeaderMap() != null) {
                // The header map's keys become the adapter's header positions, in the key set's
                // iteration order.
                headers = new ArrayList<Integer>(timelineData.getHeaderMap().keySet());
            }

            this.photoAdapter = new PhotoTimelineAdapter(data, viewMode,
                    headers, this, pKeepSelection, selectedPositions, selectedHeaders);

            // detach the touch listener of the previous header decoration
            if (this.timelineHelper != null) {
                RecyclerView attachedView = this.timelineHelper.recyclerView;
                if (attachedView != null) {
                    TouchInterceptor oldTouchListener = this.timelineHelper.touchInterceptor;
                    if (oldTouchListener != null) {
                        attachedView.removeOnItemTouchListener(oldTouchListener);
                    }
                }
                this.rvPhotoTimeline.removeItemDecoration(this.timelineHelper);
            }

            StickyHeaderDecoration decoration = new StickyHeaderDecoration();
            // The new decoration starts with headerPosition -1 and headerDirty false, and is
            // linked to this RecyclerView and the new adapter before it can receive any touch.
            decoration.headerPosition = -1;
            decoration.headerDirty = false;
            decoration.recyclerView = this.rvPhotoTimeline;
            decoration.adapter = this.photoAdapter;
            // The gesture detector gets the application context, not the activity. Taps reach the
            // decoration's TapGestureListener through the TouchInterceptor registered below.
            Context applicationContext = App.instance.getApplicationContext();
            StickyHeaderDecoration.TapGestureListener gestureListener = decoration.new TapGestureListener();
            decoration.gestureDetector = new GestureDetectorCompat(applicationContext, gestureListener);
            TouchInterceptor touchListener = decoration.touchInterceptor = new TouchInterceptor(decoration);
            this.rvPhotoTimeline.addOnItemTouchListener(touchListener);
            this.timelineHelper = decoration;
            // The old decoration was removed above, so each rebuild keeps a single item
            // decoration in the list.
            this.rvPhotoTimeline.addItemDecoration(this.timelineHelper);
            // runOnUiThread runs the action at once on the main thread and posts it from any other
            // thread, so the adapter is always attached on the UI thread.
            getActivity().runOnUiThread(this::restoreTimelineState);
        }
    }

    /**
     * Updates the backup/restore status cards from the given progress.
     */
    public final void updateBackupStatusView(BackupNotifier.Status2 currentBackupProgress) {
        // Picks the card for the state's ordinal, hides the others, then updates the progress bar.
        // Media reloads are deferred until the cards are drawn.
        Logger.instance.debug("setBackupStatusView");

        // With no progress, or with a backup type other than MEDIA, no card is shown.
        if (currentBackupProgress == null
                || BackupService.currentBackupType != BackupType.MEDIA) {
            hideAllBackupCards();
            return;
        }

        LiveData pauseReasonLiveData = BackupService.pauseReasonLiveData;
        Actions.PauseReason pauseReason = Actions.PauseReason.NO_PAUSE;
        // While a pause reason other than NO_PAUSE is set, no card is drawn here;
        // setUserVisibleHint(true) reloads the media, refreshes the paused text and may start a
        // connection. Past this check the live value is null or NO_PAUSE, and the local
        // pauseReason stays NO_PAUSE.
        if (pauseReasonLiveData != null && pauseReasonLiveData.getValue() != null && pauseReasonLiveData.getValue() != pauseReason) {
            setUserVisibleHint(true);
            return;
        }
        boolean showUpdate = false;
        if (getActivity() != null && !getActivity().isFinishing()) {
            HomeActivity activity = ((HomeActivity) getActivity());
            activity.updateBackupIndicator();
        }

        Logger.instance.debug("setBackupStatusView: currentBackupProgress %s", currentBackupProgress.progress);

        // refresh the media when a backup reaches a new multiple of 50
        if (currentBackupProgress.isBackup
                && currentBackupProgress.progress % 50 == 0
                && currentBackupProgress.progress != this.lastReportedProgress) {

            // Progress 0 or 50 triggers one reload; a repeated 50, or 51, does not; 100 does.
            // Restores never trigger it because isBackup is false.
            this.lastReportedProgress = currentBackupProgress.progress;
            showUpdate = true;
        }
        // the cases are the ordinals of the progress state
        switch (currentBackupProgress.state.ordinal()) {
            // Shows the completion card titled for restore or backup; the lock icon appears only
            // for manual backups. Ordinals without a case change no card, only the progress bar
            // below.
            case 9:
                //show the backup complete card
                clBackupRestoreCompleteCard.setVisibility(View.VISIBLE);
                TextView title = clBackupRestoreCompleteCard.findViewById(R.id.tvTitle);
                TextView tvCount = clBackupRestoreCompleteCard.findViewById(R.id.tvCountStatus);
                ImageView lock_icon = clBackupRestoreCompleteCard.findViewById(R.id.lock_layout_Parent);
                tvCount.setVisibility(View.VISIBLE);
                boolean isManual = currentBackupProgress.manual;

                if (!currentBackupProgress.isBackup) {
                    title.setText(getString(R.string.str_restore_completed));
                    lock_icon.setVisibility(View.GONE);
                } else {
                    title.setText(getString(R.string.str_backup_completed));
                    if (isManual) {
                        {
                            lock_icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lock_icon.setVisibility(View.GONE);
                    }
                }
                ((HomeActivity) getActivity()).refreshToolbar();
                // When the text equals the no-items string, the up-to-date card replaces the
                // completion card. Either card hides itself 2000 ms later through a Handler on the
                // calling thread's looper.
                if (currentBackupProgress.text.equals(getString(R.string.str_backup_no_items))) {
                    clBackupRestoreCompleteCard.setVisibility(View.GONE);
                    clBackupUpToDateCard.setVisibility(View.VISIBLE);
                    ImageView uptodatelock = clBackupUpToDateCard.findViewById(R.id.lock_layout_Parent);

                    if (isManual) {
                        uptodatelock.setVisibility(View.VISIBLE);
                    } else uptodatelock.setVisibility(View.GONE);
                    clBackupRestorePreparingCard.setVisibility(View.GONE);
                    clBackupRestoreInProgressCard.setVisibility(View.GONE);
                    clBackupRestoreFailedCard.setVisibility(View.GONE);
                    clBackupRestorePausedCard.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> clBackupUpToDateCard.setVisibility(View.GONE), 2000);
                } else {
                    tvCount.setText(currentBackupProgress.text);
                    clBackupRestorePreparingCard.setVisibility(View.GONE);
                    clBackupRestoreInProgressCard.setVisibility(View.GONE);
                    clBackupRestoreFailedCard.setVisibility(View.GONE);
                    clBackupRestorePausedCard.setVisibility(View.GONE);
                    Handler handler = new Handler();
                    handler.postDelayed(() -> clBackupRestoreCompleteCard.setVisibility(View.GONE), 2000);
                }
                break;

            // The failure card shows the service's message and hides after 2000 ms; the lock icon
            // follows the manual flag only for backups.
            case 5:
                //show the backup unable to complete message
                clBackupRestoreFailedCard.setVisibility(View.VISIBLE);
                title = clBackupRestoreFailedCard.findViewById(R.id.tvTitle);
                lock_icon = clBackupRestoreFailedCard.findViewById(R.id.lock_layout_Parent);

                if (currentBackupProgress.isBackup) {
                    title.setText(getString(R.string.str_unable_to_finish));
                    if (currentBackupProgress.manual) {
                        {
                            lock_icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lock_icon.setVisibility(View.GONE);
                    }
                } else {
                    title.setText(getString(R.string.unable_to_finish_restore));
                    lock_icon.setVisibility(View.GONE);
                }
                ((HomeActivity) getActivity()).refreshToolbar();
                TextView tvBackupFailedMsg = clBackupRestoreFailedCard.findViewById(R.id.tvBackupFailedMessage);
                tvBackupFailedMsg.setText(currentBackupProgress.text);
                clBackupRestorePreparingCard.setVisibility(View.GONE);
                clBackupRestoreInProgressCard.setVisibility(View.GONE);
                clBackupRestoreCompleteCard.setVisibility(View.GONE);
                clBackupRestorePausedCard.setVisibility(View.GONE);
                clBackupUpToDateCard.setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(() -> clBackupRestoreFailedCard.setVisibility(View.GONE), 2000);
                break;

            // The preparing card has no timed hide and stays until a later state replaces it.
            case 1:
                //show the preparation message
                clBackupRestorePreparingCard.setVisibility(View.VISIBLE);
                title = clBackupRestorePreparingCard.findViewById(R.id.tvPreparingType);
                lock_icon = clBackupRestorePreparingCard.findViewById(R.id.lock_layout_Parent);
                if (!currentBackupProgress.isBackup) {
                    title.setText(getString(R.string.str_preparing_for_restore));
                    lock_icon.setVisibility(View.GONE);
                } else {
                    title.setText(getString(R.string.str_preparing_to_backup));
                    if (currentBackupProgress.manual) {
                        lock_icon.setVisibility(View.VISIBLE);
                    } else {
                        lock_icon.setVisibility(View.GONE);
                    }
                }
                clBackupRestoreInProgressCard.setVisibility(View.GONE);
                clBackupRestoreCompleteCard.setVisibility(View.GONE);
                clBackupRestoreFailedCard.setVisibility(View.GONE);
                clBackupRestorePausedCard.setVisibility(View.GONE);
                clBackupUpToDateCard.setVisibility(View.GONE);
                break;

            case 3:
                // pauseReason is always NO_PAUSE here, so with non-null data updateInProgressCard
                // takes its progress branch.
                updateInProgressCard(currentBackupProgress, pauseReason);
                break;

            case 7:
                hideAllBackupCards();
                break;

            // Fills the in-progress card like updateInProgressCard's progress branch, without the
            // pause check. The thumbnail loads only for MEDIA backups; restores get the default
            // image.
            case 8:
                //show the in progress card
                clBackupRestoreInProgressCard.setVisibility(View.VISIBLE);
                TextView tvType = clBackupRestoreInProgressCard.findViewById(R.id.tvBackupRestoreTitle);
                TextView tvProgress = clBackupRestoreInProgressCard.findViewById(R.id.tvBackupProgress);
                View tvPauseStatus = clBackupRestoreInProgressCard.findViewById(R.id.tvPauseStatus);
                AppCompatImageView thumbnail = clBackupRestoreInProgressCard.findViewById(R.id.ivThumbnail);
                ImageView progressLock = clBackupRestoreInProgressCard.findViewById(R.id.lock_layout_Parent);
                tvProgress.setVisibility(View.VISIBLE);
                if (currentBackupProgress.isBackup) {
                    tvType.setText(getString(R.string.backing_up));
                    if (currentBackupProgress.manual) {
                        progressLock.setVisibility(View.VISIBLE);
                    } else {
                        progressLock.setVisibility(View.GONE);
                    }
                    if (currentBackupProgress.backupType == BackupType.MEDIA) {
                        DeviceHelper.getInstance().loadImage(this, thumbnail, currentBackupProgress.fileItem);
                    }
                } else {
                    thumbnail.setImageResource(R.drawable.default_progress);
                    progressLock.setVisibility(View.GONE);
                    tvType.setText(getString(R.string.str_restoring));
                }
                tvPauseStatus.setVisibility(View.GONE);
                tvProgress.setText(currentBackupProgress.text);
                clBackupRestorePreparingCard.setVisibility(View.GONE);
                clBackupRestoreCompleteCard.setVisibility(View.GONE);
                clBackupRestoreFailedCard.setVisibility(View.GONE);
                clBackupRestorePausedCard.setVisibility(View.GONE);
                clBackupUpToDateCard.setVisibility(View.GONE);
                break;
        }

        // hide the progress bar for a negative progress
        if (currentBackupProgress.progress < 0) {
            // The bar shows only for values 0 and up; the green drawable is set again on every
            // update, before the value.
            backupRestoreProgressBar.setVisibility(View.GONE);
        } else {
            backupRestoreProgressBar.setVisibility(View.VISIBLE);
            backupRestoreProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.green_progress));
            backupRestoreProgressBar.setProgress(currentBackupProgress.progress);
        }
        if (showUpdate) {
            Logger.instance.debug("setBackupStatusView() : mPeriodicBackupProgress = " + lastReportedProgress + " & currentBackupProgress = " + currentBackupProgress.progress);
            // Runs last, after the cards and bar show this update.
            viewModel.loadMedia();
        }
    }

    public final void updatePausedStatus(boolean tryToResumeService) {
        // Stores the paused wording for restore or backup in the view model. With true it also
        // sends the matching pause action to the service; with false it only updates the text.
        if (BackupService.restoreInProgress) {
            viewModel.pausedStatusText = getResources().getString(R.string.str_restore_paused);
        } else {
            viewModel.pausedStatusText = getResources().getString(R.string.str_backup_paused);
        }

        if (tryToResumeService) {
            if (BackupService.restoreInProgress) {
                sendBackupServiceAction(Actions.ACTION_PAUSE_RESTORE);
            } else {
                sendBackupServiceAction(Actions.ACTION_PAUSE_BACKUP);

            }
        }
    }

    /**
     * Attaches the adapter and scrolls to the pending position.
     */
    public final void restoreTimelineState() {
        // Setting the adapter here, not when it is created, defers binding until the layout
        // manager and decoration are ready. The adapter it replaces binds no more, so its
        // thumbnail threads end once their queued loads are done.
        RecyclerView.Adapter replaced = this.rvPhotoTimeline.getAdapter();
        this.rvPhotoTimeline.setAdapter(this.photoAdapter);
        // The old adapter's executor is shut down only when it differs from the new one, so
        // re-attaching the same adapter keeps its executor running.
        if (replaced instanceof PhotoTimelineAdapter && replaced != this.photoAdapter) {
            ((PhotoTimelineAdapter) replaced).executor.shutdown();
        }
        RecyclerView.LayoutManager layoutManager = this.rvPhotoTimeline.getLayoutManager();
        // Scrolls to the position saved by the deletion broadcast, or 0, then resets it so later
        // rebuilds start at the top.
        layoutManager.scrollToPosition(this.pendingScrollPosition);
        this.pendingScrollPosition = 0;

        List<BackupEntry> items = this.viewModel.getTimelineItems();
        // The photos container shows only while the timeline list is non-empty.
        if (items != null && items.size() > 0) {
            this.mPhotosLinearLayout.setVisibility(View.VISIBLE);
            ((HomeActivity) getActivity()).refreshToolbar();
        } else {
            this.mPhotosLinearLayout.setVisibility(View.GONE);
        }
    }

    public final void showPreviewUnavailableDialog() {
        // Shown for locked content: a single OK button whose confirm dismisses the dialog through
        // PhotoDialogListener.
        if (getActivity() != null) {
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.preview_not_available),
                    getString(R.string.preview_available_when_user_not_logged_in),

                    this.getResources().getString(android.R.string.ok),
                    null, R.layout.dialog_message_generic);
            dialog.listener = new PhotoDialogListener(dialog);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    //opening Media Viewer
    @Override
    public final void onTimelineItemClicked(int abs_index_video, int abs_index_item, FileEntry clicked) {
        // In selection mode a tap changes the selection, so both reported rows are redrawn, the
        // headers are recomputed and the host is told. Outside selection mode a tap opens the
        // viewer.
        if (this.callback.isSelectionMode()) {
            this.photoAdapter.notifyItemChanged(abs_index_video);
            this.photoAdapter.notifyItemChanged(abs_index_item);
            this.invalidateTimelineDecorations();
            this.callback.onSelectionChanged();
        } else {
            if (AppSettings.isProtectionEnabled() && AppSettings.isPasswordSet() && !AppSettings.isLoggedIn()) {
                showPreviewUnavailableDialog();
            } else {
                StorageLocation location = App.storageLocation;
                // The viewer opens only while the storage location reports CONNECTED; a null
                // location or any other state shows the connection message.
                if (location != null && location.state == ConnectionState.CONNECTED) {
                    FileEntry2 clickedFile = clicked.file;
                    List<FileEntry2> source;
                    if (this.viewModel.currentFilter == PhotosViewModel.FilterType.PHOTOS) {
                        source = this.viewModel.photos;
                    } else if (this.viewModel.currentFilter == PhotosViewModel.FilterType.VIDEOS) {
                        source = this.viewModel.videos;
                    } else {
                        source = this.viewModel.allMedia;
                    }
                    // The viewer gets a copy of the filtered list and the clicked file's index in
                    // it (indexOf gives -1 if the file is absent). Both travel through the static
                    // App.unusedHolder field rather than intent extras.
                    List<FileEntry2> items = new ArrayList<>(source);
                    FragmentActivity activity = this.getActivity();
                    Intent intent = new Intent(activity, MediaViewerActivity.class);
                    int currentIndex = items.indexOf(clickedFile);
                    BackupSnapshot holder = new BackupSnapshot();
                    holder.root = clickedFile;
                    holder.total = currentIndex;
                    holder.items = items;
                    App.unusedHolder = holder;
                    DeviceHelper.startActivityNoAnimation(this.getActivity(), intent);
                } else {
                    this.openPreviewNotAvailableDialog();
                }
            }
        }
    }


    private void openPreviewNotAvailableDialog() {
        FragmentActivity mActivity = this.getActivity();
        if (mActivity != null) {
            // The subtitle joins the two strings with a single space.
            String subtitle = String.format("%s %s",
                mActivity.getString(R.string.to_view_your_content),
                mActivity.getString(R.string.make_sure_you_are_connected));
            MessageDialog dialog = MessageDialog.newInstance(getString(R.string.preview_not_available),
                subtitle, this.getResources().getString(android.R.string.ok), null,
                R.layout.dialog_message_generic);
            dialog.listener = new MessageDialogListener(dialog);
            dialog.show(mActivity.getSupportFragmentManager(), "");
        }
    }

    public final void updateInProgressCard(BackupNotifier.Status2 pInProgressData, Actions.PauseReason pauseReason) {
        // Two cases change the content: null data with a pause reason draws the paused look, and
        // data with NO_PAUSE draws progress. Any other combination only shows the card and hides
        // the rest.
        clBackupRestoreInProgressCard.setVisibility(View.VISIBLE);
        TextView tvType = clBackupRestoreInProgressCard.findViewById(R.id.tvBackupRestoreTitle);
        TextView tvProgress = clBackupRestoreInProgressCard.findViewById(R.id.tvBackupProgress);
        TextView tvPauseStatus = clBackupRestoreInProgressCard.findViewById(R.id.tvPauseStatus);
        ImageView lock_icon = clBackupRestoreInProgressCard.findViewById(R.id.lock_layout_Parent);
        AppCompatImageView thumbnail = clBackupRestoreInProgressCard.findViewById(R.id.ivThumbnail);

        tvProgress.setVisibility(View.VISIBLE);

        if (pInProgressData == null && pauseReason != Actions.PauseReason.NO_PAUSE) {
            tvType.setText(getString(R.string.str_backup_paused));
            // The lock icon shows when protection is on, a password is set and the user is logged
            // in.
            boolean isManual = AppSettings.isProtectionEnabled() && AppSettings.isPasswordSet() && AppSettings.isLoggedIn();
            if(isManual) {
                lock_icon.setVisibility(View.VISIBLE);
            } else {
                lock_icon.setVisibility(View.GONE);
            }
            thumbnail.setImageResource(R.drawable.backup_pause);
            // LOW_BATTERY_PAUSE and ON_CHARGER_PAUSE have their own texts; every other pause
            // reason gets the high-temperature text.
            if (pauseReason == Actions.PauseReason.LOW_BATTERY_PAUSE) {
                tvPauseStatus.setText(getString(R.string.backup_pause_desc));
            } else if (pauseReason == Actions.PauseReason.ON_CHARGER_PAUSE) {
                tvPauseStatus.setText(getString(R.string.backup_pause_fast_charging));
            } else {
                tvPauseStatus.setText(getString(R.string.backup_pause_high_temp_desc));
            }
            tvPauseStatus.setVisibility(View.VISIBLE);
            tvProgress.setVisibility(View.GONE);
            backupRestoreProgressBar.setVisibility(View.GONE);
        } else if (pInProgressData != null && pauseReason == Actions.PauseReason.NO_PAUSE) {
            boolean isBackup = pInProgressData.isBackup;
            if (isBackup) {
                tvType.setText(getString(R.string.backing_up));
                if (pInProgressData.manual) {
                    lock_icon.setVisibility(View.VISIBLE);
                } else {
                    lock_icon.setVisibility(View.GONE);
                }
                if (pInProgressData.backupType == BackupType.MEDIA) {
                    DeviceHelper.getInstance().loadImage(this, thumbnail, pInProgressData.fileItem);
                }
            } else {
                thumbnail.setImageResource(R.drawable.default_progress);
                tvType.setText(getString(R.string.str_restoring));
                lock_icon.setVisibility(View.GONE);
            }
            tvPauseStatus.setVisibility(View.GONE);
            tvProgress.setText(pInProgressData.text);
        }
        // Runs in every case, leaving the in-progress card as the only visible one of the six.
        clBackupRestorePreparingCard.setVisibility(View.GONE);
        clBackupRestoreCompleteCard.setVisibility(View.GONE);
        clBackupRestoreFailedCard.setVisibility(View.GONE);
        clBackupRestorePausedCard.setVisibility(View.GONE);
        clBackupUpToDateCard.setVisibility(View.GONE);
    }

    /**
     * Selects every item and header of the timeline.
     */
    public final void refreshSelection() {
        // Both lists are cleared first, so repeated calls add no duplicates. Rows whose getType()
        // is 1 go to selectedPositions and all others to selectedHeaders: types [0,1,1,0,1] give
        // positions [1,2,4] and headers [0,3]. The host is told even when no adapter exists.
        if (this.photoAdapter != null) {
            this.photoAdapter.selectedPositions.clear();
            this.photoAdapter.selectedHeaders.clear();
            for (int i = 0; i < this.photoAdapter.items.size(); i++) {
                if (this.photoAdapter.items.get(i).getType() == 1) {
                    this.photoAdapter.selectedPositions.add(i);
                } else {
                    this.photoAdapter.selectedHeaders.add(i);
                }
            }
            this.photoAdapter.notifyDataSetChanged();
            this.invalidateTimelineDecorations();
        }

        this.callback.onSelectionChanged();
    }

    public final void sendBackupServiceAction(String pAction) {
        // Does nothing once the activity is gone or finishing. From O on, the helper starts
        // BackupService as a foreground service, since background starts of plain services are
        // restricted there.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentActivity mActivity = this.getActivity();
            Intent serviceIntent = new Intent(mActivity, BackupService.class);
            serviceIntent.setAction(pAction);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DeviceHelper.startForegroundServiceSafely(mActivity, serviceIntent);
            } else {
                mActivity.startService(serviceIntent);
            }
        }
    }

    public final void scrollToOffset(int height) {
        // The argument is used as an adapter position and scrolled to the top edge with offset 0;
        // the cast also covers GridLayoutManager, which extends LinearLayoutManager.
        if (rvPhotoTimeline != null && rvPhotoTimeline.getLayoutManager() != null) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) rvPhotoTimeline.getLayoutManager());
            linearLayoutManager.scrollToPositionWithOffset(height, 0);
        }
    }

    /** Tells the charger is needed: the same message as when a preview needs the connection. */
    public final void showConnectionDialog() {
        openPreviewNotAvailableDialog();
    }

    /** After a whole group is toggled, the host's selection count is brought up to date. */
    public final void updateSelectAllState() {
        // Unlike most uses of callback, this one checks for null first.
        if (callback != null) {
            callback.updateActionMode();
        }
    }

    /* Reloading the timeline's media, under the names the dispatch classes call it by. */

    public static void reloadTimeline(PhotosFragment fragment) {
        // All three need onCreate to have run first, since viewModel is set there.
        fragment.viewModel.loadMedia();
    }

    public static void refreshPhotos(PhotosFragment fragment) {
        fragment.viewModel.loadMedia();
    }

    public static void runScheduledTask(PhotosFragment fragment) {
        fragment.viewModel.loadMedia();
    }
}
