/*
 * Lists the backup profiles found under the charger's storage root and leads the user through
 * restoring one of them. onCreate starts LoadProfilesTask, which lists the storage root on a
 * worker thread and hands the result to the adapter; a tap on a profile passes a permission check,
 * then ConnectCheckTask probes the charger's host and port before opening either the restore info
 * screen or a confirm dialog. The static BackupService.restoreInProgress flag and the restore path
 * and login-restore settings in AppSettings are set as a restore starts and cleared again on each
 * cancel or failure path. The progress bar also acts as a busy marker. The isResumed,
 * pendingProfile and offlineDialogPending fields hold work back until the activity is in the
 * foreground again.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import app.ui.interaction.ProfileListAdapter;
import app.backup.Priority;
import app.backup.FileEntry2;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;
import base.App2;
import app.ui.binding.BaseRecyclerBinding;
import app.callbacks2.ContactProfileDialogListener;
import app.callbacks2.MediaProfileDialogListener;
import app.callbacks2.RestoreDialogListener;
import logging.Logger;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import app.prefs.EncryptedPrefs;
import app.prefs.SelectedItem;
import callbacks.ConnectionCallback;
import callbacks.OS3StorageLocation;
import app.charger.support.DeviceHelper;
import app.charger.support.TokenCipher;
import app.backup2.BackupType;
import app.callbacks.RestoreViewModel;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChooseProfileActivity extends BaseActivity implements ProfileListAdapter.ProfileSelectListener {

    /**
     * Data binding of the layout; only its recyclerView is used here, while the back button and
     * progress bar come from ButterKnife.
     */
    public BaseRecyclerBinding binding;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    public RestoreViewModel viewModel;
    public ProfileListAdapter profileAdapter;
    public LoadProfilesTask loadTask;
    public ConnectCheckTask connectTask;

    /**
     * Source of the listing operation run by LoadProfilesTask, taken from App2 in onCreate.
     */
    public OperationFactory storageManager;

    /**
     * Profile entry saved by ConnectCheckTask just before the restore info screen opens;
     * onActivityResult for request 2004 needs it to be non-null.
     */
    public FileEntry2 selectedStorage;
    /**
     * Kept in step with onResume and onPause so dialogs are shown only while the activity is in
     * the foreground.
     */
    public boolean isResumed = false;
    /**
     * Set when the offline dialog was asked for in the background; onResume shows it then.
     */
    public boolean offlineDialogPending = false;
    public String pendingRestorePath = null;
    /**
     * Profile the user tapped while permissions were missing, restored by onResume or
     * onRequestPermissionsResult once they are granted.
     */
    public SelectedItem pendingProfile = null;
    /**
     * Login-restore setting read by ConnectCheckTask at the moment it opens the restore info
     * screen.
     */
    public boolean isLoginRestore = false;

    /**
     * Vault folder of the chosen profile, copied from ConnectCheckTask together with
     * selectedStorage.
     */
    public String vaultPath;
    public static final int DEFAULT_RESULT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login-restore setting starts false on each creation, so ConnectCheckTask reads false
        // unless it is set again before the connect check finishes.
        AppSettings.setLoginRestore(false);
        this.binding = (BaseRecyclerBinding) DataBindingUtil.setContentView(this, R.layout.activity_choose_profile);
        ButterKnife.bind(this);
        storageManager = App2.instance.getOperationFactory();
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, which is replaced only when LoadProfilesTask
        // returns a non-empty one.
        List<SelectedItem> profiles = new ArrayList<>();
        ProfileListAdapter profileListAdapter = new ProfileListAdapter();
        profileListAdapter.profiles = profiles;
        profileListAdapter.listener = this;
        this.profileAdapter = profileListAdapter;
        this.binding.recyclerView.setAdapter(profileListAdapter);
        App2.instance.refresh();
        // It stays visible until LoadProfilesTask finishes. Because startRestore ignores taps
        // while it shows, no profile can be chosen before loading ends, or at all if the charger
        // was not connected here.
        mProgressBar.setVisibility(View.VISIBLE);
        if (App.isStorageConnected()) {
            AsyncTask asyncTask = this.loadTask;
            if (asyncTask != null) asyncTask.cancel(true);
            LoadProfilesTask loadProfilesTask = new LoadProfilesTask();
            this.loadTask = loadProfilesTask;
            loadProfilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            showChargerNotConnectedDialog();
        }
        // The observer is tied to this activity's lifecycle, so LiveData drops it when the
        // activity is destroyed.
        App.stateLiveData.observe(this, new ActivityLiveDataObserver(0, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a worker that is still running, which makes LoadProfilesTask
        // leave its latch wait early. AsyncTask then skips onPostExecute, so neither task touches
        // a destroyed activity.
        AsyncTask asyncTask = this.connectTask;
        if (asyncTask != null) asyncTask.cancel(true);
        AsyncTask asyncTask2 = this.loadTask;
        if (asyncTask2 != null) asyncTask2.cancel(true);
    }

    @OnClick
    public void onBackClick() {
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public void onItemClick(SelectedItem profile) {
        if (DeviceHelper.hasStoragePermission(this) && DeviceHelper.hasWriteContactsPermission()) {
            startRestore(profile);
        } else {
            // Set while the permission prompt is open so a background backup sees a restore pending.
            BackupService.restoreInProgress = true;
            this.pendingProfile = profile;
            requestStoragePermissions(this, null);
        }
    }

    /**
     * Starts the reachability check for a profile. pendingProfile is cleared only once the check
     * is under way. A profile that met a disconnected charger therefore stays pending, and the
     * next onResume tries it again.
     */
    public final void startRestore(SelectedItem profile) {
        // A visible progress bar means a load or check is already running, so a repeated tap does
        // nothing.
        if (this.mProgressBar.getVisibility() != View.VISIBLE) {
            this.mProgressBar.setVisibility(View.VISIBLE);
            BackupService.restoreInProgress = true;
            pendingRestorePath = null;
            if (App.isStorageConnected()) {
                AsyncTask asyncTask = this.connectTask;
                if (asyncTask != null) asyncTask.cancel(true);
                ConnectCheckTask connectCheckTask = new ConnectCheckTask(App.storageLocation, profile);
                this.connectTask = connectCheckTask;
                connectCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                this.pendingProfile = null;
                return;
            }
            Logger.instance.log("Restore onItemClick NOT CONNECTED App.mOS3StorageLocation = " + App.storageLocation, new Object[0]);
            // Undoes the flag set a few lines above, because no restore can start without the
            // charger.
            BackupService.restoreInProgress = false;
            this.mProgressBar.setVisibility(View.GONE);
            showChargerNotConnectedDialog();
        }
    }

    public final void showChargerNotConnectedDialog() {
        MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.str_charger_not_connected_title), getResources().getString(R.string.str_charger_not_connected_desc), getResources().getString(android.R.string.ok), "", R.layout.dialog_message_generic);
        messageDialog.listener = new DismissListener(messageDialog);
        messageDialog.show(getSupportFragmentManager(), "");
    }

    public final void showOfflineDialog() {
        // A dialog shown while paused could be lost or rejected by the fragment manager, so it is
        // deferred to onResume.
        if (!this.isResumed) {
            this.offlineDialogPending = true;
            return;
        }
        this.offlineDialogPending = false;
        MessageDialog messageDialog = MessageDialog.newInstance(getString(R.string.str_device_offline), getResources().getString(R.string.device_offline_error), getResources().getString(R.string.str_okay), "", R.layout.dialog_message_generic);
        messageDialog.listener = new MessageDialog.DialogListener() {
            @Override
            public void onConfirm() {
                ChooseProfileActivity chooseProfileActivity = ChooseProfileActivity.this;
                chooseProfileActivity.pendingRestorePath = null;
                BackupService.restoreInProgress = false;
                AppSettings.setRestorePath("");
                EncryptedPrefs.saveRestorePassword(chooseProfileActivity.getApplicationContext(), "");
                messageDialog.dismissDialog(false, false);
                chooseProfileActivity.goHome();
            }

            @Override
            public void onCancel() {
                ChooseProfileActivity chooseProfileActivity = ChooseProfileActivity.this;
                chooseProfileActivity.mProgressBar.setVisibility(View.GONE);
                chooseProfileActivity.pendingRestorePath = null;
                BackupService.restoreInProgress = false;
                AppSettings.setRestorePath("");
                EncryptedPrefs.saveRestorePassword(chooseProfileActivity.getApplicationContext(), "");
                messageDialog.dismissDialog(false, false);
            }
        };
        messageDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public final void onResume() {
        // A deferred offline dialog takes priority. A pending profile is retried only when both
        // permissions are now held, for example after the user granted them in system settings.
        super.onResume();
        this.isResumed = true;
        if (this.offlineDialogPending) {
            showOfflineDialog();
        } else if (DeviceHelper.hasStoragePermission(this) && DeviceHelper.hasWriteContactsPermission()) {
            SelectedItem selectedItem = this.pendingProfile;
            if (selectedItem != null) startRestore(selectedItem);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The flag set in onItemClick is dropped while a profile is pending; startRestore sets it
        // again if the restore can go ahead.
        if (this.pendingProfile != null) BackupService.restoreInProgress = false;
        // 20001, 20002 and 20003 are the media, contact and combined requests sent by
        // requestStoragePermissions.
        if ((requestCode == 20001 || requestCode == 20003 || requestCode == 20002) && DeviceHelper.hasStoragePermission(this) && DeviceHelper.hasWriteContactsPermission()) {
            SelectedItem selectedItem = this.pendingProfile;
            if (selectedItem != null) startRestore(selectedItem);
        }
    }

    /**
     * Checks on a worker thread whether the charger accepts a TCP connection, then picks the next
     * restore step on the main thread.
     */
    public final class ConnectCheckTask extends AsyncTask<Void, Void, Boolean> {

        public final SelectedItem profile;
        public final OS3StorageLocation server;
        public final String vaultPath;

        @Override
        public final Boolean doInBackground(final Void... params) {
            final OS3StorageLocation location = this.server;
            String host = location.hostName;
            int port = location.port;
            boolean connected = false;
            try {
                final InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
                Socket socket = new Socket();
                // Gives up after 500 ms. A timeout, a refusal or an unknown host throws an
                // IOException, so the result stays false.
                socket.connect(inetSocketAddress, 500);
                connected = true;
                socket.close();
            } catch (IOException e) {
            }
            return connected;
        }

        @Override
        public final void onPostExecute(final Boolean connected) {
            super.onPostExecute(connected);
            final ChooseProfileActivity activity = ChooseProfileActivity.this;
            // Skips all UI work once the activity is finishing, so no dialog is shown on a closing
            // screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (connected) {
                final SelectedItem selected = this.profile;
                final FileEntry2 item = selected.item;
                // Selected profiles go through the restore info screen, whose result arrives as
                // request 2004 in onActivityResult. The other profiles get a confirm dialog right
                // away.
                if (selected.selected) {
                    TokenCipher.readAccessToken();
                    // Unlike vaultPath, the restore path is stored as an absolute path.
                    AppSettings.setRestorePath(new File(item.path, "/Acme PrivateAccess Vault").getAbsolutePath());
                    activity.isLoginRestore = AppSettings.getLoginRestore();
                    activity.vaultPath = this.vaultPath;
                    activity.selectedStorage = item;
                    activity.mProgressBar.setVisibility(View.GONE);
                    final Intent intent = new Intent(activity, LocalRestoreInfoActivity.class);
                    activity.startActivityForResult(intent, 2004);
                    activity.overridePendingTransition(0, 0);
                } else {
                    activity.mProgressBar.setVisibility(View.GONE);
                    final MessageDialog restoreDialog = MessageDialog.newInstance(
                            activity.getString(R.string.str_are_you_sure),
                            activity.getResources().getString(R.string.str_restore_desc, item.name),
                            activity.getResources().getString(R.string.restore),
                            activity.getResources().getString(R.string.str_cancel),
                            R.layout.dialog_message_generic
                    );
                    restoreDialog.listener = new RestoreDialogListener(activity, restoreDialog, item);
                    // Not cancelable, so the user has to choose either restore or cancel.
                    restoreDialog.setCancelable(false);
                    restoreDialog.show(activity.getSupportFragmentManager(), "");
                }
            } else {
                // Unreachable charger: the busy state set by startRestore is undone and the
                // not-connected message is shown.
                BackupService.restoreInProgress = false;
                activity.mProgressBar.setVisibility(View.GONE);
                activity.showChargerNotConnectedDialog();
            }
        }

        public ConnectCheckTask(final OS3StorageLocation server, final SelectedItem profile) {
            this.server = server;
            this.profile = profile;
            // java.io.File resolves the child against the parent even with its leading slash, so a
            // profile path p gives p followed by the fixed vault folder name.
            this.vaultPath = new File(profile.item.path, "/Acme PrivateAccess Vault").getPath();
        }
    }

    /**
     * allowed picks the text and button labels: true offers Allow, false offers Settings.
     * onActivityResult chooses it from shouldShowRequestPermissionRationale.
     */
    public final void showContactPermissionDialog(final boolean allowed) {
        MessageDialog contactDialog;
        if (allowed) {
            contactDialog = MessageDialog.newInstance(getString(R.string.str_contact_permission), getString(R.string.str_contact_permission_restore_desc), getString(R.string.str_allow), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        } else {
            contactDialog = MessageDialog.newInstance(getString(R.string.str_contact_permission), getString(R.string.str_contact_permission_restore_desc_settings), getString(R.string.str_settings), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        }
        contactDialog.listener = new ContactProfileDialogListener(this, contactDialog, allowed);
        contactDialog.setCancelable(false);
        contactDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Confirm requests all four permissions again when allowed is true, or opens this app's
     * settings page when it is false. Cancel only dismisses.
     */
    public final void showPhotoVideoContactPermissionDialog(final boolean allowed) {
        MessageDialog dialog;
        if (allowed) {
            dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_contact_permission), getString(R.string.str_photo_video_contact_permission_restore_desc), getString(R.string.str_allow), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        } else {
            dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_contact_permission), getString(R.string.str_photo_video_contact_permission_restore_desc_settings), getString(R.string.str_settings), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        }
        MessageDialog mediaDialog = dialog;
        mediaDialog.listener = new MessageDialog.DialogListener() {
            @Override
            public void onConfirm() {
                mediaDialog.dismissDialog(false, false);
                final boolean z = allowed;
                ChooseProfileActivity activity2 = ChooseProfileActivity.this;
                if (z) {
                    requestStoragePermissions(activity2, null);
                } else {
                    openAppSettings(activity2);
                }
            }

            @Override
            public void onCancel() {
                mediaDialog.dismissDialog(false, false);
            }
        };
        mediaDialog.setCancelable(false);
        mediaDialog.show(getSupportFragmentManager(), "");
    }

    public final void showPhotoVideoPermissionDialog(final boolean allowed) {
        MessageDialog dialog;
        if (allowed) {
            dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission), getString(R.string.str_photo_video_permission_restore_desc), getString(R.string.str_allow), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        } else {
            dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission), getString(R.string.str_photo_video_permission_restore_desc_settings), getString(R.string.str_settings), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
        }
        dialog.listener = new MediaProfileDialogListener(this, dialog, allowed);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Fetches the profile folders under the storage root and hands them to the adapter.
     */
    public final class LoadProfilesTask extends AsyncTask<Void, Void, List<SelectedItem>> {

        public final ArrayList<SelectedItem> profiles = new ArrayList<>();
        public final ChooseProfileActivity activity = ChooseProfileActivity.this;

        @Override
        public final List<SelectedItem> doInBackground(final Void... params) {
            // The listing runs asynchronously. The callback gets this task and the latch, and this
            // thread blocks until the latch is released.
            final CountDownLatch latch = new CountDownLatch(1);
            final FileEntry2 root = new FileEntry2(App.storageLocation, "Storage/", "Storage/", false);
            ChooseProfileActivity.this.storageManager
                    .createListing(
                            root,
                            null,
                            new BackupFolderListCallback(this, latch),
                            Priority.CRITICAL
                    ).execute();
            try {
                // The wait is capped at 60 seconds. After a timeout or an interrupt the method
                // still returns, with the list as it stands at that moment.
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return this.profiles;
        }

        @Override
        public final void onPostExecute(final List<SelectedItem> profiles) {
            super.onPostExecute(profiles);
            final ChooseProfileActivity activity = ChooseProfileActivity.this;
            if (activity == null) {
                return;
            }
            if (!activity.isFinishing()) {
                try {
                    activity.mProgressBar.setVisibility(View.GONE);
                    // A null or empty result leaves the empty list from onCreate in place; only
                    // the progress bar is hidden.
                    if (profiles != null && profiles.size() > 0) {
                        activity.profileAdapter.profiles = profiles;
                        activity.profileAdapter.notifyProfilesChanged();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

    }

    /**
     * When the stored is_restore_login flag is true, the login-restore state is wiped before the
     * error is shown. Confirming the error always leads to Home.
     */
    public final void showRestoreFailureDialog() {
        SharedPreferences prefs = AppSettings.getPrefs();
        if (prefs.getBoolean("is_restore_login", false)) {
            resetRestoreState();
        }

        MessageDialog errorDialog = MessageDialog.newInstance(
                getString(R.string.str_restore_failure),
                getString(R.string.str_restore_error_msg_other_user),
                getResources().getString(android.R.string.ok),
                null,
                R.layout.dialog_message_generic
        );

        errorDialog.listener = new MessageDialog.DialogListener() {
            @Override
            public void onConfirm() {
                errorDialog.dismissDialog(false, false);
                goHome();
            }

            @Override
            public void onCancel() {
            }
        };

        errorDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Wipes the state of a restore started from login: the vault path, the photo, video and
     * contact toggles, the stored access token, the restore password and the restore profile.
     */
    public final void resetRestoreState() {
        isLoginRestore = false;

        AppSettings.setVaultPath("");

        AppSettings.setPhotosEnabled(false);
        AppSettings.setVideosEnabled(false);
        AppSettings.setContactsEnabled(false);

        TokenCipher.deleteAccessToken();

        EncryptedPrefs.saveRestorePassword(getApplicationContext(), "");

        AppSettings.setLoginRestore(false);
        AppSettings.setRestoreProfile("");
    }


    public final void goHome() {
        AppSettings.setLoginRestoreDone(false);

        Intent intent = new Intent(this, HomeActivity.class);
        DeviceHelper.startActivityNoAnimation(this, intent);

        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so Back from Home does not return here.
        finishAffinity();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                DeviceHelper.finishWithoutAnimation(this);
            }
        } else if (requestCode == 2004) {
            if (resultCode == RESULT_OK) {
                if (selectedStorage != null && vaultPath != null) {
                    // Stores the opposite of the login-restore value that ConnectCheckTask
                    // captured.
                    if (isLoginRestore) {
                        AppSettings.setLoginRestore(false);
                    } else {
                        AppSettings.setLoginRestore(true);
                    }
                    // The bar is shown again so taps are ignored while the confirm dialog is open.
                    // ConnectConfirmListener receives the vault path captured before the dialog.
                    mProgressBar.setVisibility(View.VISIBLE);
                    String vp = this.vaultPath;
                    MessageDialog restoreDialog = MessageDialog.newInstance(
                            getString(R.string.str_are_you_sure),
                            getResources().getString(R.string.str_restore_desc, selectedStorage.name),
                            getResources().getString(R.string.restore),
                            getResources().getString(R.string.str_cancel),
                            R.layout.dialog_message_generic
                    );
                    restoreDialog.listener = new ConnectConfirmListener(this, restoreDialog, vp);
                    restoreDialog.setCancelable(false);
                    restoreDialog.show(getSupportFragmentManager(), "");
                } else {
                    // The info screen returned OK, but no profile was captured, so this is treated
                    // as a failure.
                    if (AppSettings.getPrefs().getBoolean("is_restore_login", false)) resetRestoreState();
                    isLoginRestore = false;
                    AppSettings.setLoginRestore(false);
                    AppSettings.setRestorePath("");
                    BackupService.restoreInProgress = false;
                    showRestoreFailureDialog();
                }
            } else {
                if (AppSettings.getPrefs().getBoolean("is_restore_login", false)) resetRestoreState();
                isLoginRestore = false;
                AppSettings.setLoginRestore(false);
                AppSettings.setRestorePath("");
                EncryptedPrefs.saveRestorePassword(getApplicationContext(), "");
                BackupService.restoreInProgress = false;

                // onActivityResult runs before onResume, so isResumed is still false here. The 500
                // ms delay lets onResume run first. If the activity is still in the background by
                // then, no dialog is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChooseProfileActivity activity = ChooseProfileActivity.this;
                        if (activity != null && !activity.isFinishing()) {
                            if (!activity.isResumed) return;
                            showRestoreFailureDialog();
                        }
                    }
                }, 500);
            }
        } else if (requestCode == 20004 && Build.VERSION.SDK_INT >= 30) {
            // Request 20004 is the all-files access screen on API 30 and later. Only once that
            // access is granted does the contact permission prompt follow.
            Logger.instance.log("All files access, granted - " + Environment.isExternalStorageManager(), new Object[0]);
            if (Environment.isExternalStorageManager()) {
                if (shouldShowRequestPermissionRationale("android.permission.WRITE_CONTACTS")) {
                    showContactPermissionDialog(true);
                } else {
                    showContactPermissionDialog(false);
                }
            }
        }
    }

    /**
     * From API 33 on, media access uses the image and video permissions instead of external
     * storage read and write. A null type requests all four permissions with 20003, MEDIA requests
     * 20001 and CONTACT requests 20002; any other type requests nothing.
     */
    public static void requestStoragePermissions(final ChooseProfileActivity activity, final BackupType type) {
        if (type == null) {
            String[] permissions = (Build.VERSION.SDK_INT >= 33)
                    ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}
                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
            activity.requestPermissions(permissions, 20003);
        } else if (type == BackupType.MEDIA) {
            String[] permissions2 = (Build.VERSION.SDK_INT >= 33)
                    ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                    : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            activity.requestPermissions(permissions2, 20001);
        } else if (type == BackupType.CONTACT) {
            activity.requestPermissions(new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"}, 20002);
        }
    }

    /**
     * Opens the system details page for this package, where denied permissions can be granted by
     * hand. Nothing happens while the activity is finishing.
     */
    public static void openAppSettings(ChooseProfileActivity chooseProfileActivity) {
        if (!chooseProfileActivity.isFinishing()) {
            final Intent i = new Intent();
            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            i.setData(Uri.fromParts("package", chooseProfileActivity.getPackageName(), null));
            chooseProfileActivity.startActivity(i);
        }
    }

    /** Connection listener of the confirmed restore; ConnectConfirmListener replaces it. */
    public ConnectionCallback connectionCallback;

    /**
     * Records the folder of the confirmed restore as the one in progress, just before the restore
     * service is started; the cancel paths clear it again.
     */
    public final void prepareRestore() {
        AppSettings.setRestoreFolder(pendingRestorePath);
    }

    /** The connection was lost while a restore waited for it. */
    public final void showConnectionError() {
        showOfflineDialog();
    }

    /** A restore started from login and declined here: the login flow goes on to Home. */
    public final void continueAfterRestoreLogin() {
        goHome();
    }
}
