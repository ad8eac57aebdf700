/*
 * Shows the contacts held in backup storage as a list, with cards that follow a running contact
 * backup or restore. Lifecycle callbacks choose between the loading spinner, the list and the
 * empty state. On view creation the fragment may open the vault in a background task or start
 * indexing; otherwise it loads the shared contacts list right away. Backup state arrives through
 * LiveData observers tied to the view lifecycle, a broadcast receiver that flags a reload for the
 * next resume, and a single-thread executor that inserts contacts and posts a completion value.
 * Taps either toggle selection, open a detail screen through a shared holder, or send pause and
 * resume actions to the backup service.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.h_2;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;
import app.charger.support.SelectionHolder;
import app.charger.support.TokenCipher;
import app.prefs.AppSettings;
import app.backup.BackupPreferences;
import app.backup2.BackupDescriptor;
import app.backup2.BackupManager;
import app.backup2.BackupType;
import app.callbacks2.ActivityStateObserver;
import app.callbacks2.ConnectionStateListener;
import app.callbacks2.HomeRestoreObserver;
import vault.VaultManager;
import ui.connection.PhotoFilters;
import logging.Logger;
import selection.ContactsSelectionListener;
import channels.NotificationChannelBuilder;
import base.App2;
import sorting.DescriptorComparator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.valtalix.everest.blocks.backup.ContactBackupAPIException;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.contacts.ContactsAdapter;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.ContactDetailActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LiveDataDispatchObserver;
import com.valtalix.ixpandcharger.ui.activities.SwitchingLiveDataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registers itself as the adapter's listener each time refreshContactList builds a new adapter.
 */
public class ContactsRestoreFragment
        extends Fragment
        implements ContactsAdapter.ContactsListener {
    /**
     * Passed as the third argument of insertContacts in InsertContactsRunnable.
     */
    public final static int DEFAULT_VALUE = 0;

    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyLayoutDesc)
    TextView emptyLayoutDesc;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Shows the loading spinner. showLoading sets it up through DeviceHelper.initSpinnerWebView,
     * and the list and empty states hide it again.
     */
    @BindView(R.id.progressBar)
    WebView progressBar;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    /**
     * Has one worker thread, so insert runs submitted by repeated onResume calls execute one after
     * another, never in parallel.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);

    public ContactsAdapter contactsAdapter;
    /**
     * The same list object is handed to the adapter and to SelectionHolder, so sorting it in place
     * in refreshContactList reorders what both of them see.
     */
    public List<BackupDescriptor> contacts = new ArrayList<>();
    public PhotoFilters viewModel;
    /**
     * At most one vault-opening task is kept: it is cancelled before a new one starts and when the
     * view is destroyed.
     */
    public ContactsSyncTask contactsTask;
    /**
     * Loaded again on each onCreateView. Its isContactsInsertSuccess flag gates both onResume and
     * InsertContactsRunnable.
     */
    public BackupPreferences backupState;

    /**
     * Set by restoreReceiver and cleared by the next onResume, so a status broadcast that arrives
     * while the fragment is paused leads to a reload instead of an insert.
     */
    public boolean dataChanged;
    /**
     * Kept so that setUserVisibleHint can remove the previous listener before adding a new one.
     */
    public ConnectionStateListener chargerListener;

    @BindView(R.id.linearlayout_contacts)
    LinearLayout mContactsLinearLayout;

    @BindView(R.id.backupProgressBar)
    ProgressBar backupProgressBar;

    @BindView(R.id.ivResumePauseBackup)
    ImageView ivResumePauseBackup;
    @BindView(R.id.btnClose)
    View btnclose;

    @BindView(R.id.viewBackupStatus)
    View viewBackupStatus;
    @BindView(R.id.tvBackupStatus)
    TextView tvBackupStatus;

    @BindView(R.id.llResumePauseBackup)
    LinearLayout llResumePauseBackup;
    @BindView(R.id.clBackupRestorePreparingCard)
    View clBackupRestorePreparingCard;
    @BindView(R.id.clBackupRestoreInProgressCard)
    View clBackupRestoreInProgressCard;
    @BindView(R.id.clBackupRestoreCompleteCard)
    View clBackupRestoreCompleteCard;
    @BindView(R.id.clBackupRestoreFailedCard)
    View clBackupRestoreFailedCard;

    @BindView(R.id.backupRestoreProgressBar)
    ProgressBar backupRestoreProgressBar;
    @BindView(R.id.ivBackupItemThumb)
    ImageView ivBackupItemThumb;

    /**
     * Set in onAttach only when the host context implements ContactsSelectionListener.
     */
    public ContactsSelectionListener activityListener;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it listens only while the
     * fragment has a view.
     */
    public final BroadcastReceiver restoreReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Actions.ACTION_BACKUP_STATUS)) {
                        dataChanged = true;
                    }
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactsSelectionListener) {
            activityListener = (ContactsSelectionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the host activity, so the same PhotoFilters instance is shared with the
        // activity's other fragments and survives configuration changes.
        viewModel = new ViewModelProvider(getActivity()).get(PhotoFilters.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root layout parameters from the XML are not resolved
        // against the container; ButterKnife then fills the annotated view fields.
        View view = inflater.inflate(R.layout.fragment_contacts, null);
        ButterKnife.bind(this, view);

        // Reloaded on every view creation so that onResume reads the current insert state.
        backupState = App2.serviceLocator.getBackupPreferences();
        backupState.load();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.instance.debug("onResume");
        // Skips all work while the host is finishing, because the branches below start loads and
        // background inserts.
        if (getActivity() != null && !getActivity().isFinishing()) {
            /**
             * A backup status broadcast arrived in the meantime:
             * show loading and reload the contacts instead of inserting them again
             * */
            if (dataChanged) {
                dataChanged = false;
                viewModel.refresh();
                showLoading();
            } else {
                // Inserts only when no earlier insert has succeeded and storage is attached; the
                // runnable checks the flag again when it actually runs.
                if (!backupState.isContactsInsertSuccess && App.isStorageConnected()) {
                    Runnable insertContactsRunnable = new InsertContactsRunnable();
                    executor.submit(insertContactsRunnable);
                }
            }
        }
    }

    @OnClick
    @Optional
    public void closeBackupStatus() {
        if(viewBackupStatus != null){
            viewBackupStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(restoreReceiver);
        if (contactsTask != null) {
            // Cancelling with interruption means AsyncTask will not deliver onPostExecute, so
            // viewModel.refresh is not called for a view that is gone.
            contactsTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Actions.ACTION_BACKUP_STATUS);

        // Android 13 introduced explicit export flags for receivers registered at runtime, so from
        // that level on registration goes through the helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationChannelBuilder.registerReceiver(requireContext(), restoreReceiver, intentFilter);
        } else {
            requireContext().registerReceiver(restoreReceiver, intentFilter);
        }

        // Every observer is bound to getViewLifecycleOwner, so it is removed when the view is
        // destroyed and added again on the next onViewCreated.
        LiveDataDispatchObserver backupStatus = new LiveDataDispatchObserver(2, this);
        BackupNotifier.progressData.observe(getViewLifecycleOwner(), backupStatus);

        ActivityStateObserver backupServiceStatus = new ActivityStateObserver(1, this);
        BackupService.contactBackupStatusLiveData.observe(getViewLifecycleOwner(), backupServiceStatus);

        ActivitiesRestoreObserver pauseStatus = new ActivitiesRestoreObserver(2, this);
        BackupService.pauseReasonLiveData.observe(getViewLifecycleOwner(), pauseStatus);

        HomeRestoreObserver restoreStatus = new HomeRestoreObserver(1, this);
        viewModel.restoreStatusLiveData.observe(getViewLifecycleOwner(), restoreStatus);

        SwitchingLiveDataObserver contactsData = new SwitchingLiveDataObserver(1, this);
        BackupNotifier.contactsCompletionData.observe(getViewLifecycleOwner(), contactsData);

        // Auto-backup path: with a completed, linked login, auto-backup on, the vault closed and
        // storage attached, the vault is opened in the background first and the list follows
        // viewModel.refresh. Every other case loads the list directly.
        if (AppSettings.isLoggedIn() && AppSettings.isDeviceLinked()
                && AppSettings.hasCompletedSetup()) {

            VaultManager vaultManager = App2.serviceLocator.getVaultManager();

            if (AppSettings.isAutoBackupEnabled() && !vaultManager.isVaultOpen() && App.isStorageConnected()) {
                // Cancelling any earlier task keeps a single vault-open attempt running.
                if (contactsTask != null) {
                    contactsTask.cancel(true);
                }
                contactsTask = new ContactsSyncTask(vaultManager);
                contactsTask.execute();

                showLoading();
            } else {
                loadContacts();
            }
        } else {
            loadContacts();
        }

        // Pull-to-refresh is switched off; reloads come from resume, broadcasts and observers
        // instead.
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(false);

        boolean needsIndexing = AppSettings.needsInitialSync();
        boolean indexed = App2.serviceLocator.getIndexer().running;

        // Starts contact indexing only when an initial sync is needed and the indexer is not
        // already running, keeping the spinner up meanwhile; results come back through
        // ContactsIndexCallback.
        if (needsIndexing && !indexed) {
            showLoading();
            App2.serviceLocator.getIndexer().indexContacts(App.storageLocation, new ContactsIndexCallback(this));
        }
    }

    /**
     * Static so that observers can drive a given fragment. For contact backups while BackupService
     * runs, it shows the card for the current state and hides the other three.
     */
    public static void updateBackupCards(ContactsRestoreFragment fragment,
                                  BackupNotifier.Status2 status) {
        if (status != null && BackupService.currentBackupType == BackupType.CONTACT) {
            LiveData<Actions.PauseReason> actions = BackupService.pauseReasonLiveData;
            // While a pause reason other than NO_PAUSE is set, the cards stay untouched and
            // setUserVisibleHint(true) runs the charger connection check instead.
            if (actions != null && actions.getValue() != null &&
                    !(actions.getValue() == Actions.PauseReason.NO_PAUSE)) {
                fragment.setUserVisibleHint(true);
                return;
            }
            if (fragment.getActivity() != null && fragment.getActivity().isFinishing()) {
            }
            // When the service is not running, nothing here changes, not even the progress bar or
            // the bottom navigation.
            if (BackupService.backupServiceRunning) {
                switch (status.state) {
                    case PREPARING:
                        fragment.clBackupRestorePreparingCard.setVisibility(View.VISIBLE);
                        TextView tv = fragment.clBackupRestorePreparingCard.findViewById(R.id.tvPreparingType);
                        ImageView lockImage = fragment.clBackupRestorePreparingCard.findViewById(R.id.lock_layout_Parent);
                        // The lock icon shows only for manual backups, and restores always hide
                        // it; the same rule repeats in each card below.
                        if (!status.isBackup) {
                            tv.setText(fragment.getString(R.string.str_preparing_for_restore));
                            lockImage.setVisibility(View.GONE);
                        } else  {
                            tv.setText(fragment.getString(R.string.str_preparing_to_backup));
                            if(status.manual){
                                lockImage.setVisibility(View.VISIBLE);
                            }
                            else {
                                lockImage.setVisibility(View.GONE);
                            }
                        }
                        fragment.clBackupRestoreInProgressCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);

                        break;
                    case IN_PROGRESS:
                        fragment.clBackupRestoreInProgressCard.setVisibility(View.VISIBLE);
                        TextView title = (TextView) fragment.clBackupRestoreInProgressCard.findViewById(R.id.tvBackupRestoreTitle);
                        TextView progress = (TextView) fragment.clBackupRestoreInProgressCard.findViewById(R.id.tvBackupProgress);
                        ImageView lockImageBackupRun = (ImageView) fragment.clBackupRestoreInProgressCard.findViewById(R.id.lock_layout_Parent);
                        if (status.isBackup) {
                            title.setText(fragment.getString(R.string.backing_up));
                            if(status.manual){
                                lockImageBackupRun.setVisibility(View.VISIBLE);
                            }
                            else {
                                lockImageBackupRun.setVisibility(View.GONE);
                            }
                        } else {
                            title.setText(fragment.getString(R.string.str_restoring));
                            lockImageBackupRun.setVisibility(View.GONE);
                        }
                        progress.setText(status.text);

                        fragment.clBackupRestorePreparingCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);

                        break;
                    case COMPLETED:
                        // A completed run whose text equals the no-items message shows no card, so
                        // the cards stay as they were while the progress bar below still updates.
                        if (!status.text.equals(fragment.getString(R.string.str_backup_no_items))) {
                            fragment.clBackupRestoreCompleteCard.setVisibility(View.VISIBLE);
                            TextView titleCompleted = (TextView) fragment.clBackupRestoreCompleteCard.findViewById(R.id.tvTitle);
                            TextView progressCompleted = (TextView) fragment.clBackupRestoreCompleteCard.findViewById(R.id.tvCountStatus);
                            ImageView lockImageCompleted = (ImageView) fragment.clBackupRestoreCompleteCard.findViewById(R.id.lock_layout_Parent);
                            if (!status.isBackup) {
                                titleCompleted.setText(fragment.getString(R.string.str_restore_completed));
                                lockImageCompleted.setVisibility(View.GONE);
                            } else {
                                titleCompleted.setText(fragment.getString(R.string.str_backup_completed));
                                if(status.manual){
                                    lockImageCompleted.setVisibility(View.VISIBLE);
                                }
                                else {
                                    lockImageCompleted.setVisibility(View.GONE);
                                }
                            }
                            progressCompleted.setText(status.text);

                            fragment.clBackupRestorePreparingCard.setVisibility(View.GONE);
                            fragment.clBackupRestoreInProgressCard.setVisibility(View.GONE);
                            fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);

                            // The completed card hides itself 2000 ms later. The Handler uses the
                            // calling thread's looper, which for LiveData observers is the main
                            // thread.
                            new Handler().postDelayed(() -> hideCompleteCard(fragment), 2000);
                        }


                        break;
                    case CANCELLED:

                        fragment.clBackupRestoreFailedCard.setVisibility(View.VISIBLE);
                        TextView tvError = (TextView) fragment.clBackupRestoreFailedCard.findViewById(R.id.tvTitle);
                        ImageView lockImageError = (ImageView) fragment.clBackupRestoreFailedCard.findViewById(R.id.lock_layout_Parent);
                        if (status.isBackup) {
                            tvError.setText(fragment.getString(R.string.str_unable_to_finish));
                            if(status.manual){
                                lockImageError.setVisibility(View.VISIBLE);
                            }
                            else {
                                lockImageError.setVisibility(View.GONE);
                            }
                        } else {
                            tvError.setText(fragment.getString(R.string.unable_to_finish_restore));
                            lockImageError.setVisibility(View.GONE);
                        }
                        TextView tvErrorMessage = (TextView) fragment.clBackupRestoreFailedCard.findViewById(R.id.tvBackupFailedMessage);
                        tvErrorMessage.setText(status.text);

                        fragment.clBackupRestorePreparingCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreInProgressCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
                        // The failed card likewise disappears after 2000 ms.
                        new Handler().postDelayed(() -> hideFailedCard(fragment), 2000);

                        break;
                    case NOT_RUNNING:
                        fragment.clBackupRestorePreparingCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreInProgressCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
                        fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // A negative progress hides the bar. Any other value, for example 45, shows the
                // bar at 45, and the orange drawable is applied again on each update.
                int progress = status.progress;
                if (progress < 0) {
                    fragment.backupRestoreProgressBar.setVisibility(View.GONE);
                } else {
                    fragment.backupRestoreProgressBar.setVisibility(View.VISIBLE);
                    Drawable drawable = fragment.getResources().getDrawable(R.drawable.orange_progress);
                    fragment.backupRestoreProgressBar.setProgressDrawable(drawable);
                    fragment.backupRestoreProgressBar.setProgress(progress);
                }

                // Bottom navigation stays visible during backups and is hidden during restores;
                // the cast assumes the host is HomeActivity.
                if (status.isBackup) {
                    ((HomeActivity) fragment.getActivity()).setBottomNavVisibility(View.VISIBLE);
                } else {
                    ((HomeActivity) fragment.getActivity()).setBottomNavVisibility(View.GONE);
                }
            }
        }else{
            // Reached when status is null or the running backup is not a contact backup, so all
            // four cards are cleared.
            fragment.clBackupRestorePreparingCard.setVisibility(View.GONE);
            fragment.clBackupRestoreInProgressCard.setVisibility(View.GONE);
            fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
            fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from the delayed runnable, so it hides the complete card whatever state the cards have
     * reached by then.
     */
    public static void hideCompleteCard(ContactsRestoreFragment fragment) {
        fragment.clBackupRestoreCompleteCard.setVisibility(View.GONE);
    }

    public static void hideFailedCard(ContactsRestoreFragment fragment) {
        fragment.clBackupRestoreFailedCard.setVisibility(View.GONE);
    }


    /**
     * Hides the list, the empty layout and the bottom navigation; the spinner stays until
     * refreshContactList or showEmptyState hides it.
     */
    public void showLoading() {
        ((HomeActivity) getActivity()).setBottomNavVisibility(View.GONE);

        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        DeviceHelper.initSpinnerWebView(progressBar);
    }

    public void refreshContactList() {
        // The static loading flag on PhotoFilters takes priority: while it is set, the spinner
        // stays and the list is left alone.
        if (PhotoFilters.isLoading) {
            showLoading();
            return;
        }
        // Logged in and linked but with setup unfinished shows no contacts yet, only the login
        // hint from showEmptyState.
        if (AppSettings.isLoggedIn() && AppSettings.isDeviceLinked()
                && !AppSettings.hasCompletedSetup()) {
            showEmptyState();
            return;
        }
        // Sorts in place with DescriptorComparator(3) before deciding what to display.
        Collections.sort(contacts, new DescriptorComparator(3));
        if (!contacts.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if ((contacts != null) && (contacts.size() > 0)) {
                mContactsLinearLayout.setVisibility(View.VISIBLE);
            } else {
                mContactsLinearLayout.setVisibility(View.GONE);
            }
            FragmentActivity activity = getActivity();
            List<BackupDescriptor> changeModelArrayList = contacts;
            // A new adapter is built on each refresh with an empty selection, so any selection
            // made before the refresh is dropped.
            ContactsAdapter contactsAdapter = new ContactsAdapter();
            contactsAdapter.thumbnailLoader = App2.serviceLocator.getBackupManager();
            contactsAdapter.selectionMode = false;
            contactsAdapter.selectedPositions = new ArrayList<>();
            contactsAdapter.contacts = changeModelArrayList;
            contactsAdapter.listener = this;
            contactsAdapter.activity = activity;
            this.contactsAdapter = contactsAdapter;
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(this.contactsAdapter);
            ((HomeActivity) getActivity()).setBottomNavVisibility(View.VISIBLE);
        } else {
            showEmptyState();
        }
    }

    public void loadContacts() {
        // A one-time upgrade step that runs only while the key_database_upgrade preference reads
        // true (its default) and storage is attached.
        if (App.isStorageConnected() && AppSettings.getPreferences().getBoolean("key_database_upgrade", true)) {
            if (AppSettings.isMigrationPending()) {
                h_2.l("key_database_upgrade", false);
                // With a migration pending and no contacts loaded yet, the sync state is marked
                // DIRTY and a full indexing run starts.
                if (contacts.isEmpty()) {
                    AppSettings.setSyncState(AppSettings.SyncState.DIRTY);
                    App2.serviceLocator.getIndexer().indexContacts(App.storageLocation, new ContactsIndexCallback(this));
                }
            } else {
                h_2.l("key_database_upgrade", false);
            }
        }

        // Order matters: unfinished setup wins over a connected drive, and the loading flag counts
        // only when storage is not connected.
        if (AppSettings.isLoggedIn() && AppSettings.isDeviceLinked()
                && !AppSettings.hasCompletedSetup()) {

            showEmptyState();
        } else if (App.isStorageConnected()) {
            // showLoading runs first so the spinner stays if refreshContactList finds loading in
            // progress; otherwise refresh switches at once to the list or the empty state.
            showLoading();
            refreshContactList();
        } else if (PhotoFilters.isLoading) {
            showLoading();
        } else {
            showEmptyState();
        }
    }

    public void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // Message choice: unfinished setup asks the user to log in, a running restore asks them to
        // wait, and anything else says there are no contacts.
        if (AppSettings.isLoggedIn() && AppSettings.isDeviceLinked()
                && !AppSettings.hasCompletedSetup()) {
            emptyLayoutDesc.setText(getString(R.string.str_login_to_view,
                    getString(R.string.str_contacts)));
        } else if (AppSettings.isLoggedIn() && AppSettings.isDeviceLinked()
                && AppSettings.hasCompletedSetup() && BackupService.restoreInProgress) {
            emptyLayoutDesc.setText(getString(R.string.str_restore_in_progress_wait));
        } else {
            emptyLayoutDesc.setText(getString(R.string.str_empty_contacts));
        }
        ((HomeActivity) getActivity()).setBottomNavVisibility(View.GONE);
    }

    @OnClick
    @Optional
    public void onResumePauseBackup() {
        // NO_PAUSE means a run is active, so a tap pauses it; any other reason means it is paused,
        // so a tap resumes it. restoreInProgress picks restore actions over backup ones, and a
        // null LiveData or value sends nothing.
        LiveData<Actions.PauseReason> actions = BackupService.pauseReasonLiveData;
        if (actions != null && actions.getValue() != null) {
            if (actions.getValue() == Actions.PauseReason.NO_PAUSE) {
                if (BackupService.restoreInProgress) {
                    // The paused message is stored on the shared view model before the pause
                    // intent goes out.
                    viewModel.pausedMessage = getResources().getString(R.string.str_restore_paused);
                } else {
                    viewModel.pausedMessage = getResources().getString(R.string.str_backup_paused);
                }
                if (BackupService.restoreInProgress) {
                    sendBackupAction(Actions.ACTION_PAUSE_RESTORE);
                } else {
                    sendBackupAction(Actions.ACTION_PAUSE_BACKUP);
                }
            } else {
                if (BackupService.restoreInProgress) {
                    sendBackupAction(Actions.ACTION_RESUME_RESTORE);
                } else {
                    sendBackupAction(Actions.ACTION_RESUME_BACKUP);
                }
            }
        }
        // The button is disabled and dimmed to 0.4 alpha in every case, even when nothing was
        // sent.
        ivResumePauseBackup.setEnabled(false);
        ivResumePauseBackup.setAlpha(0.4f);

    }

    public void sendBackupAction(String action) {
        // Intents are sent only while an activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {

            Intent actionIntent = new Intent(getActivity(), BackupService.class);
            actionIntent.setAction(action);

            // From Android O on, background apps cannot freely start services, so the helper
            // starts it as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DeviceHelper.startForegroundServiceSafely(getActivity(), actionIntent);
            } else {
                getActivity().startService(actionIntent);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);

        // Only a visible hint does anything. With storage and the Bluetooth device both present it
        // just logs; otherwise it replaces any earlier listener and starts a connection attempt
        // with both flags false.
        if (isFragmentVisible) {

            if (getActivity() != null && !getActivity().isFinishing()) {
                if (App.isStorageConnected() && App.isBluetoothDeviceVisible()) {
                    Log.d("ContactsRestoreFragment", "connectChargerInBackground() = DORREZA CONNECTED");
                } else {
                    if (chargerListener != null) {
                        // Removing the old listener first stops repeated hints from piling
                        // listeners onto the singleton manager.
                        DeviceConnectionManager.getInstance().removeListener(chargerListener);
                    }
                    chargerListener = new ConnectionStateListener(3, this);
                    DeviceConnectionManager.getInstance().addListener(chargerListener);
                    DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
                }
            }
        }
    }

    public void openContact(int i) {
        // In selection mode a tap toggles that position and tells the host; otherwise it opens the
        // detail screen.
        if (activityListener.isSelectionMode()) {
            contactsAdapter.toggleSelection(i);
            activityListener.onSelectionChanged();
        } else {
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            SelectionHolder selectionHolder = SelectionHolder.getInstance();
            // The list travels through the SelectionHolder singleton, not the intent. The token is
            // pre-incremented, so if it was 4, the holder and the extra both carry 5, and each
            // open gets a new value.
            selectionHolder.items = contacts;
            int token = ++selectionHolder.token;
            intent.putExtra("EXTRA_SELECTED_ITEMS_TOKEN", token);
            intent.putExtra("EXTRA_SELECTED_ITEM_POS", i);
            DeviceHelper.startActivityNoAnimation(getActivity(), intent);
        }
    }

    /**
     * Opens the vault off the main thread, then refreshes the view model on the main thread.
     */
    public final class ContactsSyncTask extends AsyncTask<Void, Void, Void> {
        public final VaultManager vaultManager;

        public ContactsSyncTask(VaultManager vaultManager) {
            this.vaultManager = vaultManager;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String password = TokenCipher.readAccessToken();
            String name = AppSettings.getVaultName();
            // The vault opens only when both the stored access token and the vault name are
            // non-empty; onPostExecute refreshes either way.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(name)) {
                vaultManager.openVault(App.storageLocation, name, password);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void commitCursor) {
            super.onPostExecute(commitCursor);
            // Not reached after cancel(true), since AsyncTask routes cancelled tasks to
            // onCancelled.
            viewModel.refresh();
        }
    }

    /**
     * Adds every index from 0 to size minus one to selectedPositions (for three contacts: 0, 1 and
     * 2), then redraws. The host is notified even when no adapter exists yet.
     */
    public void selectAllContacts() {
        if (contactsAdapter != null) {
            int i = 0;
            for (BackupDescriptor contact : contactsAdapter.contacts) {
                contactsAdapter.selectedPositions.add(i++);
            }
            contactsAdapter.notifyDataSetChanged();
        }
        activityListener.onSelectionChanged();
    }

    /**
     * Runs on the executor thread, not the main thread, so it touches no views.
     */
    public final class InsertContactsRunnable implements Runnable {
        @Override
        public void run() {
            // Checked again here because the flag can change between submission in onResume and
            // execution.
            if (!backupState.isContactsInsertSuccess) {
                Logger.instance.debug("InsertContactsRunnable start");
                BackupManager backupManager
                        = App2.serviceLocator.getBackupManager();

                // insert contacts
                try {
                    // A ContactBackupAPIException is logged and swallowed, so the completion check
                    // below still runs; the flag is read again after the call, and completion is
                    // posted only if it reports success by then.
                    backupManager.getContactHandler().insertContacts(false, null, DEFAULT_VALUE);
                } catch (ContactBackupAPIException re) {
                    re.printStackTrace();
                    String errMessage = re.getMessage();
                    Logger.instance.error(errMessage, re);
                }

                // Notify observers once the contacts have been inserted
                if (backupState.isContactsInsertSuccess) {
                    // postValue hands the value to the main thread, because this code runs on the
                    // executor thread.
                    BackupNotifier.contactsCompletionData.postValue(Boolean.TRUE);
                }
                Logger.instance.debug("InsertContactsRunnable End");
            }
        }
    }
}
