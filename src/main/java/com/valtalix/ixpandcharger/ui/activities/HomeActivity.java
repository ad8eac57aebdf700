/*
 * Hosts a three-tab pager (activities, photos and videos, contacts) inside a drawer layout. The
 * left drawer holds navigation and the right drawer lists timeline months. selectedTab drives
 * refreshToolbar, which sets the title, filter row, restore button and select bar; changing tabs
 * also ends any open selection action mode. A non-null actionMode means items can be picked, and
 * onRestore then hands the picked photos or contacts to BackupService through the SelectionHolder
 * singleton, with a freshly incremented sync token. Tab fragments are tracked by the pager adapter
 * and may be null, so every use checks them first.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.backup.FileEntry2;
import app.auth.UserInfo;
import app.backup2.BackupType;
import app.callbacks2.ConnectionStateCallback;
import app.callbacks2.DispatchingClickListener;
import app.callbacks2.HomeFadeListener;
import app.callbacks2.HomeRestoreObserver;
import app.charger.support.DeviceHelper;
import app.charger.support.SelectionHolder;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import app.prefs.FileEntry;
import app.records.ContactRecord;
import base.BaseActivity;
import app.ui.binding.TimelineBinding;

import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.TimelineMonthAdapter;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.RestoreSelectionDialog;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;

import interfaces.PhotosCallback;

import logging.Logger;

import viewmodels.PhotosViewModel;

/**
 * The main screen once onboarding is complete. LaunchActivity opens it when
 * AppSettings.isOnboardingComplete() is true. The view fields are filled by
 * HomeActivity_ViewBinding.
 */
public class HomeActivity extends BaseActivity implements PhotosCallback,
        TimelineMonthAdapter.MonthSelectionListener {

    /** How the photo timeline lays out its items. */
    public enum ViewMode { GRID_VIEW, LIST_VIEW }

    /**
     * True while this screen is in the foreground. Animation and observer callbacks check it to
     * skip view updates once the screen is paused.
     */
    public static boolean isActive;
    /** Set while previously backed-up content is being verified. */
    public static boolean isVerifyingContent;

    /**
     * Set in onCreate and read by every method that touches the toolbar, drawer or pager, so none
     * of them may run before onCreate.
     */
    public TimelineBinding binding;

    /**
     * Drawer and toolbar views stay null until ButterKnife.bind in onCreate; refreshHomeState and
     * refreshToolbar use them without null checks.
     */
    public TextView navSettings;
    public TextView navChargerName;
    public TextView navFreeUp;
    public TextView navFeedback;
    public Button btnRestore;
    public RelativeLayout rlFilterLayout;
    public TextView tvFilter;
    public TextView NavUsePrivate;
    public ImageView btnTimeLine;
    public RelativeLayout mUserAccountRelativeLayout;
    public MaterialCardView mUserAccountMaterialCardView;
    public LinearLayout llUserProfile;
    public TextView tvNavUserName;
    public TextView tvNavUserEmail;
    public TextView txtTitle;
    public LinearLayout llIncompatiblePhone;
    /**
     * Covers the screen between showLoading and hideLoading.
     */
    public FrameLayout progressOverlay;

    /** Tab positions in the pager. */
    public static final int TAB_ACTIVITIES = 0;
    /**
     * These values are both pager positions and the cases of HomePagerAdapter.getItem and
     * getPageTitle, so reordering tabs means changing both switches.
     */
    public static final int TAB_PHOTOS = 1;
    public static final int TAB_CONTACTS = 2;

    /**
     * Filter, pause text and contacts shared with the tabs; the photos tab gets the same instance
     * from the activity scope, so a filter set here reaches its timeline.
     */
    public PhotosViewModel photoFilters;
    /**
     * Non-null exactly while the selection mode is open; onDestroyActionMode resets it, and
     * isSelectionMode, onRestore and the select button branch on it.
     */
    public ActionMode actionMode;
    /**
     * The same callback instance serves every start of the mode.
     */
    public final ActionMode.Callback actionModeCallback = new SelectionActionModeCallback();
    /** True after "select all" in the selection action mode; the photos menu shows it. */
    public boolean allSelected;
    /** Set by the activities tab while its low-battery warning still has to be shown. */
    public boolean batteryWarningPending;
    /**
     * Kept so onResume can swap it and onDestroy can unregister it, so the singleton manager is
     * not left holding a listener built on this activity.
     */
    public DeviceConnectionManager.ConnectionListener connectionListener;
    /**
     * Mirrors the pager's current item; onPageSelected updates it, and the static open methods
     * change it only through the pager.
     */
    public int selectedTab = TAB_ACTIVITIES;
    /** The large select button (primaryBar) shows at the top of a list, the small one once scrolled. */
    public boolean useSecondaryBar;
    public View primaryBar;
    public View secondaryBar;
    public int barMargin;
    public View primaryFadeView;
    public View secondaryFadeView;
    public View overlayView;

    /**
     * Each stays null until the adapter creates or restores its tab, so every use checks for null
     * first.
     */
    public ActivitiesFragment activitiesFragment;
    public PhotosFragment photosFragment;
    public ContactsRestoreFragment contactsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.tree.debug("HomeActivity onCreate()");
        // Data binding inflates the layout here, and ButterKnife binding must follow it so the
        // drawer views exist.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        ButterKnife.bind(this);
        photoFilters = new ViewModelProvider(this).get(PhotosViewModel.class);
        setSupportActionBar(binding.toolbar);
        // The toggle ties the toolbar's menu icon to the drawer; syncState after adding the
        // listener draws the icon for the drawer's current state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.abc_action_bar_home_description, R.string.str_close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        primaryBar = binding.headerLayout;
        secondaryBar = binding.contentLayout;
        primaryFadeView = binding.titleView;
        secondaryFadeView = findViewById(R.id.ivSelectMode);
        overlayView = findViewById(R.id.ivSelect);
        // One listener serves both select bars, so a tap on either bar has the same effect.
        DispatchingClickListener selectClick = new DispatchingClickListener(3, this);
        primaryBar.setOnClickListener(selectClick);
        secondaryBar.setOnClickListener(selectClick);

        binding.viewPager.setCanScroll(false);
        // A limit of 2 on each side keeps all three tabs alive at once, so the fragment fields
        // stay valid while another tab shows.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // The tab strip takes its titles from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                // An open selection belongs to the tab it started on, so switching tabs ends it;
                // by then selectedTab already holds the new tab.
                if (actionMode != null) {
                    actionMode.finish();
                }
                refreshToolbar();
            }
        });

        // Observed with this activity as lifecycle owner, so restore updates stop once it is
        // destroyed.
        BackupService.restoreLiveData.observe(this, new HomeRestoreObserver(0, this));
        // Fills the drawer and toolbar at creation; onResume repeats it so changes made on
        // settings or log-in screens show on return.
        refreshHomeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        refreshHomeState();
        // Recomputed on each resume from the service's static flags, since a backup may have
        // started or ended while away.
        updateBackupIndicator();
        if (!App.isStorageConnected()) {
            // Reconnects to the charger in the background; the listener scans once it succeeds.
            if (connectionListener != null) {
                // Removing the old listener first keeps repeated resumes from stacking several
                // listeners on the singleton.
                DeviceConnectionManager.getInstance().removeListener(connectionListener);
            }
            connectionListener = new ConnectionStateCallback(0, this);
            DeviceConnectionManager.getInstance().addListener(connectionListener);
            DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
        }
    }

    /** Has the backup service count the media not yet backed up; the dashboard shows the count. */
    public void scanForNewMedia() {
        Intent intent = new Intent(this, BackupService.class);
        intent.setAction("com.valtalix.ixpand.action.prepare_media_and_contacts");
        DeviceHelper.startForegroundServiceSafely(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, and nulls the field so a second call does nothing.
        if (connectionListener != null) {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever drawer is open, navigation or month list; only with both
        // closed does it leave the screen.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)
                || binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    /** Opens the home screen on the tab showing the given kind of backup. */
    public static void openBackupScreen(HomeActivity activity, BackupType backupType) {
        // MEDIA maps to the photos tab and CONTACT to contacts; any other type, including null,
        // falls back to activities.
        int tab = backupType == BackupType.MEDIA ? TAB_PHOTOS
                : backupType == BackupType.CONTACT ? TAB_CONTACTS : TAB_ACTIVITIES;
        // Passing false skips the page animation; onPageSelected still runs when the item changes,
        // updating selectedTab and the toolbar.
        activity.binding.viewPager.setCurrentItem(tab, false);
    }

    /** Opens the home screen on its first tab. */
    public static void openDefaultScreen(HomeActivity activity) {
        activity.binding.viewPager.setCurrentItem(TAB_ACTIVITIES, false);
    }

    /** Fills the drawer header (account, charger name) from the saved settings. */
    public void refreshHomeState() {
        boolean loggedIn = AppSettings.isLoggedIn();
        // Logged in shows the profile row and hides the log-in card; logged out does the reverse.
        llUserProfile.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        mUserAccountMaterialCardView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        if (loggedIn) {
            // The account's given name, as the account screen reads it ("key_user_name" is the
            // charger user the local sign-up sets).
            tvNavUserName.setText(new Gson().fromJson(AppSettings.getUserInfoJson(), UserInfo.class).getGivenName());
            tvNavUserEmail.setText(AppSettings.getUserEmail());
        }
        String chargerName = AppSettings.getDeviceName();
        // A null or empty saved name leaves the label as it was: the layout's text, or whatever an
        // earlier call set.
        if (chargerName != null && !chargerName.isEmpty()) {
            navChargerName.setText(chargerName);
        }
        refreshToolbar();
    }

    /**
     * Sets the title to the current tab and shows the filter row and select button only where
     * they apply: the filter on the photos tab, the select button on the photos and contacts tabs.
     */
    public void refreshToolbar() {
        // Example: tab 1 gives the photos title and a visible filter row, plus the restore button
        // and select bar when no restore runs; tab 0 hides all three.
        int titleRes = selectedTab == TAB_PHOTOS ? R.string.str_photos_videos
                : selectedTab == TAB_CONTACTS ? R.string.str_contacts : R.string.str_home;
        txtTitle.setText(getString(titleRes));
        rlFilterLayout.setVisibility(selectedTab == TAB_PHOTOS ? View.VISIBLE : View.GONE);
        boolean restoring = BackupService.restoreInProgress;
        // A running restore hides the restore button and select bar on every tab, so neither is
        // offered while it is in progress.
        btnRestore.setVisibility(selectedTab != TAB_ACTIVITIES && !restoring ? View.VISIBLE : View.GONE);
        setBottomNavVisibility(selectedTab != TAB_ACTIVITIES && !restoring ? View.VISIBLE : View.GONE);
        // Rebuilds the options menu so it matches the new tab.
        invalidateOptionsMenu();
    }

    /** Shows the select button in use (large or small) with the given visibility; hides the other. */
    public void setBottomNavVisibility(int visibility) {
        // Exactly one bar can be visible; the other is always set GONE, whatever visibility is
        // passed.
        if (useSecondaryBar) {
            secondaryBar.setVisibility(visibility);
            primaryBar.setVisibility(View.GONE);
        } else {
            primaryBar.setVisibility(visibility);
            secondaryBar.setVisibility(View.GONE);
        }
    }

    /** The restore button is dimmed while a backup or restore runs. */
    public void updateBackupIndicator() {
        boolean running = BackupService.backupServiceRunning || BackupService.restoreInProgress;
        btnRestore.setEnabled(!running);
        // The alpha only dims the look; setEnabled is what blocks taps.
        btnRestore.setAlpha(running ? 0.4F : 1.0F);
    }

    public void showLoading() {
        progressOverlay.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        progressOverlay.setVisibility(View.GONE);
    }

    /** Shows how many items are selected in the action mode title. */
    public void updateSelectionMode(int selectedCount) {
        // Does nothing while the mode is closed; invalidate re-runs onPrepareActionMode so the
        // select-all icon follows allSelected.
        if (actionMode != null) {
            actionMode.setTitle(String.valueOf(selectedCount));
            actionMode.invalidate();
        }
    }

    /** The select button opens the selection action mode, or closes it when open. */
    public void onToolbarActionClicked() {
        if (actionMode == null) {
            actionMode = startSupportActionMode(actionModeCallback);
            // The title starts at 0 since nothing is picked yet.
            updateSelectionMode(0);
        } else {
            actionMode.finish();
        }
    }

    public void onNavSettingsClick() {
        closeDrawerAndOpen(SettingsActivity.class);
    }

    public void onChargerNameClick() {
        closeDrawerAndOpen(ChargerSettingsActivity.class);
    }

    /** Opens the free-up-space screen (FreeUpSpaceActivity). */
    public void onNavFreeUpClick() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this, FreeUpSpaceActivity.class);
        DeviceHelper.startActivityNoAnimation(this, intent);
    }

    /** Feedback goes to the app's store page. */
    public void onFeedbackClick() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        // The store app is tried first; when no app takes that link, ActivityNotFoundException
        // sends the same package id to the web store page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    public void onUserAccountClick() {
        closeDrawerAndOpen(UserAccountActivity.class);
    }

    /** The card shown while logged out leads to the account log-in, as the dashboard's log-in card does. */
    public void onUserAccountLoginClick() {
        closeDrawerAndOpen(LogInActivity.class);
    }

    public void onCustomerSupportClick() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        DeviceHelper.startActivityNoAnimation(this,
                new Intent(this, CustomerSupportActivity.class).putExtra("KEY_CUSTOMER_SUPPORT", true));
    }

    public void onHelpClick() {
        closeDrawerAndOpen(HelpActivity.class);
    }

    public void onAboutClick() {
        closeDrawerAndOpen(AboutActivity.class);
    }

    /** The guide options after onboarding: the charger guide and the backup guide. */
    public void onProductGuideClick() {
        closeDrawerAndOpen(ProductGuideOptionActivity.class);
    }

    /**
     * Asks whether to pick items to restore or to restore everything of the current tab; in the
     * selection mode of the photos or contacts tab, restores the picked items.
     */
    public void onRestore() {
        // Selection mode takes precedence: with the mode open and the tab's adapter ready, the
        // picked items restore without the dialog.
        if (actionMode != null && selectedTab == TAB_PHOTOS && photosFragment != null
                && photosFragment.photoAdapter != null) {
            restoreSelectedMedia();
            return;
        }
        if (actionMode != null && selectedTab == TAB_CONTACTS && contactsFragment != null
                && contactsFragment.contactsAdapter != null) {
            restoreSelectedContacts();
            return;
        }
        // Only the contacts tab is tested, so outside selection mode every other tab gets the
        // photos and videos wording.
        String content = getString(selectedTab == TAB_CONTACTS ? R.string.str_contacts : R.string.str_photos_videos);
        RestoreSelectionDialog dialog = RestoreSelectionDialog.newInstance(getString(R.string.restore),
                getString(R.string.str_restore_desc, content), getString(android.R.string.selectTextMode),
                getString(R.string.str_restore_all_content), R.drawable.button_rounded, getColor(R.color.colorPrimary));
        // The dialog keeps this callback as its listener, and it receives the user's choice.
        dialog.listener = new RestoreSelectionCallback(this);
        dialog.show(getSupportFragmentManager(), "restore_selection");
    }

    /** Hands the photos and videos picked in selection mode to the backup service to restore. */
    private void restoreSelectedMedia() {
        List<FileEntry2> files = new ArrayList<>();
        // Each selected position is looked up in the adapter's items, and that FileEntry's file is
        // added in the order the selection yields them.
        for (int position : photosFragment.photoAdapter.selectedPositions) {
            files.add(((FileEntry) photosFragment.photoAdapter.items.get(position)).file);
        }
        // The list travels through the SelectionHolder singleton rather than the intent. The token
        // is incremented before sending, so each request carries one more than the last: 4, then
        // 5.
        SelectionHolder holder = SelectionHolder.getInstance();
        holder.files = files;
        Intent intent = new Intent(this, BackupService.class);
        intent.setAction(Actions.ACTION_START_MEDIA_RESTORE);
        intent.putExtra("sync_token", ++holder.token);
        DeviceHelper.startForegroundServiceSafely(this, intent);
        // Closes selection mode once the request is sent.
        actionMode.finish();
    }

    /** Hands the contacts picked in selection mode to the backup service to restore. */
    private void restoreSelectedContacts() {
        List<ContactRecord> contacts = new ArrayList<>();
        // Positions come as Objects and are cast to Integer to index the contacts list.
        for (Object position : contactsFragment.contactsAdapter.selectedPositions) {
            contacts.add((ContactRecord) contactsFragment.contactsAdapter.contacts.get((Integer) position));
        }
        SelectionHolder holder = SelectionHolder.getInstance();
        holder.contacts = contacts;
        Intent intent = new Intent(this, BackupService.class);
        intent.setAction(Actions.ACTION_START_CONTACT_RESTORE);
        intent.putExtra("sync_token", ++holder.token);
        DeviceHelper.startForegroundServiceSafely(this, intent);
        actionMode.finish();
    }

    /** Opens the month list at the side; picking a month scrolls the photos timeline to it. */
    public void onTimelineClick() {
        binding.listView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every open, and copying into a TreeMap lists the months in the
        // sorted key order, whatever order the model's map has.
        binding.listView.setAdapter(new TimelineMonthAdapter(this, new TreeMap<>(photoFilters.getHeaderMap())));
        binding.drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onMonthSelected(int index) {
        binding.drawerLayout.closeDrawer(GravityCompat.END);
        if (photosFragment != null) {
            // The photos tab does the scrolling to the index the month adapter reports.
            photosFragment.scrollToOffset(index);
        }
    }

    /** Opens the photo/video filter sheet; the pick is applied by HomeFilterObserver. */
    public void filterButtonClicked() {
        PhotosFilterDialogFragment dialog = new PhotosFilterDialogFragment();
        dialog.show(getSupportFragmentManager(), "photo_dialog_fragment");
        // The observer is added after show with this activity as owner, so it lives as long as the
        // activity; each tap adds a new dialog and a new observer.
        dialog.selectionResult.observe(this, new HomeFilterObserver(this, dialog));
    }

    /**
     * Closes only the left navigation drawer, then starts the screen without a transition.
     */
    private void closeDrawerAndOpen(Class<?> screen) {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, screen));
    }

    // PhotosCallback

    @Override
    public void onTimelineClicked() {
        onTimelineClick();
    }

    @Override
    public boolean isSelectionMode() {
        // An open action mode is the only thing that makes selection mode true.
        return actionMode != null;
    }

    /** Once the list scrolls, the large select button gives way to the small one. */
    @Override
    public void onScrollDown() {
        // The guard keeps the fade from re-running on every scroll event.
        if (!useSecondaryBar) {
            switchSelectBar(true);
        }
    }

    @Override
    public void onScrolledToTop() {
        // Switches back to the large bar only if the small one is in use.
        if (useSecondaryBar) {
            switchSelectBar(false);
        }
    }

    /** The photos tab reports its selected items in the action mode title. */
    @Override
    public void onSelectionChanged() {
        // On the photos tab the title shows the picked count (three picked photos set "3");
        // elsewhere the menu is only refreshed.
        if (selectedTab == TAB_PHOTOS && photosFragment != null && photosFragment.photoAdapter != null) {
            updateSelectionMode(photosFragment.photoAdapter.selectedPositions.size());
        } else if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    @Override
    public void updateActionMode() {
        onSelectionChanged();
    }

    @Override
    public void refresh() {
        // Rebuilds the timeline from the loaded media for the adapter; a reload would announce
        // isLoaded again, whose observer calls this.
        photoFilters.applyFilter(photoFilters.currentFilter);
    }

    @Override
    public boolean getTimeline() {
        // Returns the same flag as isSelectionMode.
        return isSelectionMode();
    }

    @Override
    public void onTimelineReloaded() {
        // Clears the select-all flag on every reload before the toolbar is redrawn.
        allSelected = false;
        refreshToolbar();
    }

    /** Fades the select button in use out and the other one in. */
    private void switchSelectBar(boolean secondary) {
        // Same rule as refreshToolbar: shown on photos and contacts unless a restore runs.
        int visibility = selectedTab != TAB_ACTIVITIES && !BackupService.restoreInProgress
                ? View.VISIBLE : View.GONE;
        // Must change before setBottomNavVisibility, which reads it to pick the bar to show.
        useSecondaryBar = secondary;
        setBottomNavVisibility(visibility);
        // The animator runs from 0 to 1; the listener gets 0 when fading to the small bar and 1
        // for the large one.
        ValueAnimator fade = ValueAnimator.ofInt(0, 1);
        fade.addUpdateListener(new HomeFadeListener(this, secondary ? 0 : 1));
        fade.start();
    }

    /** The three tabs: activities, photos and videos, contacts. */
    private final class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older visibility-hint callbacks for the tab
            // fragments.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem runs only when the manager has no fragment for the position, so each
            // assignment records a freshly made fragment.
            switch (position) {
                case TAB_PHOTOS:
                    return photosFragment = new PhotosFragment();
                case TAB_CONTACTS:
                    return contactsFragment = new ContactsRestoreFragment();
                default:
                    return activitiesFragment = new ActivitiesFragment();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager returns restored fragments without calling getItem, so
            // the fields are also set from what instantiateItem returns.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case TAB_PHOTOS:
                    photosFragment = (PhotosFragment) fragment;
                    break;
                case TAB_CONTACTS:
                    contactsFragment = (ContactsRestoreFragment) fragment;
                    break;
                default:
                    activitiesFragment = (ActivitiesFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay at three to match the tab constants and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == TAB_PHOTOS ? R.string.str_photos_videos
                    : position == TAB_CONTACTS ? R.string.str_contacts : R.string.str_home);
        }
    }

    /** Selection mode of the photos and contacts tabs: "select all" picks every item. */
    private final class SelectionActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The photos menu is reused with filter and timeline hidden, so only the selection
            // actions remain.
            mode.getMenuInflater().inflate(R.menu.action_menu_photos, menu);
            menu.findItem(R.id.action_photo_video_filter).setVisible(false);
            menu.findItem(R.id.action_timeline).setVisible(false);
            // The timeline shows its check boxes while the mode is open.
            if (selectedTab == TAB_PHOTOS && photosFragment != null && photosFragment.photoAdapter != null) {
                photosFragment.setupRecyclerAdapter(true);
            }
            // So does the contacts list, whose taps then pick rows.
            if (selectedTab == TAB_CONTACTS && contactsFragment != null && contactsFragment.contactsAdapter != null) {
                contactsFragment.contactsAdapter.selectionMode = true;
                contactsFragment.contactsAdapter.notifyDataSetChanged();
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // invalidate calls from onActionItemClicked and updateSelectionMode re-run this, so
            // the icon tracks allSelected.
            menu.findItem(R.id.action_select_all).setIcon(
                    allSelected ? R.drawable.action_selected_all : R.drawable.action_select_all);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only select all is handled; returning false leaves other items to default handling.
            if (item.getItemId() != R.id.action_select_all) {
                return false;
            }
            // Set before the tab acts, so the prepare pass after invalidate shows the selected
            // icon. On contacts the fragment selects every contact; otherwise the photos fragment
            // refreshes its selection.
            allSelected = true;
            if (selectedTab == TAB_CONTACTS && contactsFragment != null) {
                contactsFragment.selectAllContacts();
            } else if (photosFragment != null) {
                photosFragment.refreshSelection();
            }
            mode.invalidate();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Both tabs are reset, not just the current one, because a tab change finishes the
            // mode after the pager has already moved.
            actionMode = null;
            allSelected = false;
            if (photosFragment != null && photosFragment.photoAdapter != null) {
                photosFragment.setupRecyclerAdapter(false);
            }
            if (contactsFragment != null && contactsFragment.contactsAdapter != null) {
                contactsFragment.contactsAdapter.selectionMode = false;
                // Contacts lose their picks here; the photos list only leaves check-box mode.
                contactsFragment.contactsAdapter.selectedPositions.clear();
                contactsFragment.contactsAdapter.notifyDataSetChanged();
            }
        }
    }

    /** A long press on a photo opens the selection action mode, as the select button does. */
    @Override
    public void startSelectionMode() {
        // The guard keeps a long press during an open mode from closing it, which
        // onToolbarActionClicked would otherwise do.
        if (actionMode == null) {
            onToolbarActionClicked();
        }
    }
}
