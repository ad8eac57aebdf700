/*
 * Shows the app and charger firmware versions and lets the user start a firmware upgrade, clear
 * thumbnail and index caches, share the log file and open the legal screen. onCreate binds views,
 * fills the app version label, starts the threads from loadFirmwareVersion and
 * checkFirmwareUpdateAvailability, and registers a connection callback with App.instance that
 * onDestroy removes. An upgrade goes through startFirmwareUpdate, which may first run a charger
 * free-space check and then call itself again with the check skipped, before it starts the upgrade
 * service and opens FirmwareUpdatingActivity for request 1003. Dialogs asked for while the screen
 * is paused are parked in the pending fields and shown from onResume. ClearCacheTask deletes cache
 * folders on a worker thread and then reindexes the charger.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import base.BaseActivity;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import app.callbacks2.AboutConnectionCallback;
import app.callbacks2.AboutPermissionDialogListener;
import app.callbacks2.AboutSettingsDialogListener;
import app.device.Actions;
import base.App2;
import app.dispatch.ActionRunnable;
import app.dispatch.DispatchRunnable;
import app.backup3.FileItemUtils;
import app.charger.support.DeviceHelper;
import helpers.ShareHelper;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.FirmwareUpgradeService;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

import indexing.IndexingManager;

import java.io.File;
import java.util.ArrayList;

import logging.Logger;
import app.backup2.MediaType2;
import app.backup.BackupPreferences;
import app.prefs.AppSettings;
import storage.ConnectionState;
import storage.StorageLocation;
import app.thumbnail.ThumbnailManager;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.toolbar_about)
    Toolbar mToolbar;

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    @BindView(R.id.tvFirmwareVersion)
    TextView tvFirmwareVersion;

    @BindView(R.id.tvUpdateFirmware)
    TextView tvUpdateFirmware;

    @BindView(R.id.progressOverlay)
    FrameLayout progressOverlay;

    /**
     * onUpdateFirmware ignores taps while this is false.
     */
    public boolean isUpdateAvailable;
    /**
     * Created in onCreate and set to null in onDestroy, so ClearCacheTask.postFinish posts nothing
     * once the screen is destroyed.
     */
    public Handler handler;
    public ClearCacheTask clearCacheTask;
    @BindView(R.id.tvClearCache)
    TextView tvClearCache;
    /**
     * True from onResume until onPause; showMessageDialog parks its dialog instead of showing it
     * while this is false.
     */
    public boolean isResumed = false;
    /**
     * Set together with the two strings below when a dialog is deferred; only the latest deferred
     * title and message are kept, because each deferral overwrites them.
     */
    public boolean hasPendingSpaceDialog = false;
    public String pendingDialogTitle = "";
    public String pendingDialogMessage = "";
    /**
     * Joins the result of AppSettings.firmwareServer, File.separator ('/' on Android) and
     * "control.json" once per instance.
     */
    public final String controlJsonUrl = new StringBuilder(AppSettings.firmwareServer("https://firmware.example/53236")).append(File.separator).append("control.json").toString();

    public final String TAG = AboutActivity.class.getCanonicalName();

    /**
     * initData treats a version code of 0 as missing.
     */
    public static final int UNSET_VALUE = 0;

    /**
     * Holds the dialog most recently built by showMessageDialog; its listener dismisses whatever
     * this field holds at the time of the click.
     */
    public MessageDialog dialog;

    /**
     * At most one check is kept: a new check cancels the previous one, and onDestroy cancels any
     * that is still running.
     */
    public DeviceHelper.FreeSpaceCheckTask spaceCheckTask;

    /**
     * Kept in a field so onDestroy can remove the same instance it added to
     * App.instance.resetListeners.
     */
    private AboutConnectionCallback connectionCallback;

    public AboutActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        Logger.logger.log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must come before initUI and initData, because both read the bound views.
        ButterKnife.bind(this);
        // The no-argument Handler uses the looper of the creating thread, here the main thread, so
        // runnables posted to it can touch views.
        handler = new Handler();
        initUI();
        initData();
        connectionCallback = new AboutConnectionCallback(this);
        App.instance.resetListeners.add(connectionCallback);
    }

    private void initUI() {

        Logger.logger.log("initUI()");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // While a backup runs, the clear-cache and firmware labels are dimmed to 40% opacity;
        // onClearCache and startFirmwareUpdate also refuse to act in that state.
        if (BackupService.backupServiceRunning) {
            tvClearCache.setAlpha(0.4f);
            tvFirmwareVersion.setAlpha(0.4f);
        }
    }

    /**
     * When an update is available the button reads "update" in purple; a running backup then turns
     * it grey. The grey check comes second so it wins, and when no update is available nothing
     * changes.
     */
    public static void setUpdateButtonState(AboutActivity activity, boolean isUpdateAvailable) {
        if (isUpdateAvailable) {
            activity.tvUpdateFirmware.setText(activity.getString(R.string.str_update));
            activity.tvUpdateFirmware.setTextColor(activity.getResources().getColor(R.color.dwPurple));
        }

        if (BackupService.backupServiceRunning) {
            activity.tvUpdateFirmware.setTextColor(activity.getResources().getColor(R.color.colorTextGrey));
        }
    }

    @OnClick(R.id.relativelayout_legal)
    public void onLegalClick() {
        DeviceHelper.startActivityNoAnimation(this, new Intent(this, LegalActivity.class));
    }


    private void initData() {

        int versionCode = DeviceHelper.getVersionCode(this);
        // Stays null if the package lookup fails.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The label is filled when either part is known; for example a null name with code 42
        // yields "null (42)", and when both are missing the label keeps its layout text.
        if (versionCode != UNSET_VALUE || !TextUtils.isEmpty(versionName)) {
            tvAppVersion.setText(getString(R.string.app_version, versionName + " (" + versionCode + ")"));
        }

        loadFirmwareVersion();
        checkFirmwareUpdateAvailability();
    }

    public final void loadFirmwareVersion() {

        Logger.logger.log("OS3StorageLocation : STATE = " + App.isStorageConnected());
        // With the charger connected, the version is read on a new thread; otherwise the last
        // stored version is shown, or an empty version when none was stored.
        if (App.isStorageConnected()) {
            new Thread(new DispatchRunnable(12, this)).start();
        } else {
            BackupPreferences mBackupPreferences = App2.services.getBackupPreferences();
            if (!TextUtils.isEmpty(mBackupPreferences.getFirmwareVersion())) {
                tvFirmwareVersion.setText(getString(R.string.ixpand_charger_firmware_version, mBackupPreferences.getFirmwareVersion()));
            } else {
                tvFirmwareVersion.setText(getString(R.string.ixpand_charger_firmware_version, ""));
            }

        }

    }

    /**
     * Sets view text, so it must be called on the main thread.
     */
    public static void showFirmwareVersion(AboutActivity activity, String firmwareVersion) {
        Logger.logger.log("DISPLAYED_FIRMWARE_VERSION = " + firmwareVersion);
        activity.tvFirmwareVersion.setText(activity.getString(R.string.ixpand_charger_firmware_version, firmwareVersion));

    }

    private void checkFirmwareUpdateAvailability() {

        Logger.logger.log("checkFirmwareUpdateAvailability");
        // The "isSupported - true" text is fixed; no support check is made here.
        Logger.logger.logDebug("isFWUpdateSupportedForCurrentModel: isSupported - true");
        new Thread(new ActionRunnable(7, this)).start();

    }

    public final void showMessageDialog(String title, String desc) {

        // A dialog with an empty title or message is dropped without notice.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return;
        }

        String btnTryAgain = this.getResources().getString(R.string.str_try_again);
        String btnLater = this.getResources().getString(R.string.str_later);
        // The dialog is deferred because a fragment dialog shown after onPause would not be seen;
        // onResume calls this method again with the saved strings.
        if (!isResumed) {
            // shown again from onResume
            hasPendingSpaceDialog = true;
            pendingDialogTitle = title;
            pendingDialogMessage = desc;
            return;
        }
        dialog = MessageDialog.newInstance(title, desc,
                btnTryAgain, btnLater, R.layout.dialog_message_generic);
        // "Try again" runs startFirmwareUpdate(true) again, so both space checks are repeated; the
        // dialog can't be cancelled, so the user has to pick a button.
        dialog.listener = new MessageDialog.MessageDialogListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                startFirmwareUpdate(true);
            }

            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }
        };
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "");

    }

    @OnClick(R.id.tvUpdateFirmware)
    public void onUpdateFirmware() {


        if (!isUpdateAvailable) {
            Logger.logger.log("isUpdateAvailable = " + isUpdateAvailable);
            return;
        }

        startFirmwareUpdate(true);
    }

    /**
     * Flow: a running backup only shows a toast; too little phone space shows a dialog. With
     * shouldCheckSpace true and the charger connected, a FreeSpaceCheckTask runs behind the
     * progress overlay and returns. Its callback either calls this method again with false or
     * shows the charger-space dialog. When the charger is not connected the charger check is
     * skipped.
     */
    public final void startFirmwareUpdate(boolean shouldCheckSpace) {
        if (!BackupService.backupServiceRunning) {
            if (DeviceHelper.hasEnoughFirmwareSpace(this)) {
                if (shouldCheckSpace && App.isStorageConnected()) {
                    if (spaceCheckTask != null) {
                        spaceCheckTask.cancel(true);
                    }
                    spaceCheckTask = DeviceHelper.getInstance().new FreeSpaceCheckTask(has -> {
                        // The result is ignored once the activity is finishing, so no overlay or
                        // dialog work is done on a closing screen.
                        if (isFinishing()) return;
                        else {
                            progressOverlay.setVisibility(View.GONE);
                            if (has) {
                                startFirmwareUpdate(false);
                            } else {
                                showMessageDialog(getString(R.string.no_space),
                                        String.format(getString(R.string.no_space_in_charger_desc), Actions.CHARGER_SPACE_NEEDED));
                            }
                        }
                    });
                    progressOverlay.setVisibility(View.VISIBLE);
                    spaceCheckTask.execute();
                    return;
                }
                // The service is started only when no upgrade is in progress, but
                // FirmwareUpdatingActivity opens in both cases, so a running upgrade can still be
                // watched.
                if (!FirmwareUpgradeService.upgradeInProgress) {
                    AppSettings.setFirmwareUpgradeSource("Through Settings");
                    Logger.logger.log("onUpdateFirmware() : ACTION_START_FIRMWARE_DOWNLOAD_FILE_PROCESS");
                    Intent intent = new Intent(this, FirmwareUpgradeService.class);
                    intent.setAction("ACTION_START_FIRMWARE_DOWNLOAD_PROCESS");
                    // From API 26 on, background apps may not start plain services, so the
                    // foreground-start helper is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DeviceHelper.startForegroundServiceSafely(this, intent);
                    } else {
                        startService(intent);
                    }
                } else {
                    Logger.logger.log("FirmwareUpgrade STATE = IN_PROGRESS");
                }
                Intent intent = new Intent(this, FirmwareUpdatingActivity.class);
                // onActivityResult matches the request code 1003.
                startActivityForResult(intent, 1003);
            } else {
                showMessageDialog(getString(R.string.no_space), String.format(getString(R.string.no_space_in_phone_desc), Actions.PHONE_SPACE_NEEDED));
            }
        } else {
            Logger.logger.log("BackupService STATE = Running");
            Toast.makeText(this, getString(R.string.str_pls_wait_for_backup_to_complete), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.rlSendLogs)
    public void onSendLogsClick() {

        // The log lives in the app's internal files directory and is shared through the
        // FileProvider authority. FileProvider throws IllegalArgumentException if that directory
        // is not covered by the provider's path configuration.
        File logFile = new File(App.instance.getApplicationContext().getFilesDir(), "iXpandBackupLog.txt");
        Uri fileUri = FileProvider.getUriForFile(this, "com.valtalix.ixpandcharger.fileprovider", logFile);
        ShareHelper.shareFile(fileUri, this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Together with the null check in postFinish, this drops any cache-clear finish that
        // arrives after destruction.
        handler = null;
        App.instance.resetListeners.remove(connectionCallback);
        if (spaceCheckTask != null) {
            spaceCheckTask.cancel(true);
        }
    }

    /**
     * Runs only when no backup is running and the charger location is CONNECTED; otherwise a toast
     * is shown. With storage permission it asks to confirm the clear. If a rationale is due it
     * explains and asks again. Otherwise it points the user to system settings. It is called again
     * from onActivityResult and onRequestPermissionsResult after access is granted.
     */
    @OnClick(R.id.rlClearCache)
    public void onClearCache() {

        if (BackupService.backupServiceRunning) {
            return;
        }
        if (App.instance != null && App.storageLocation != null && (App.storageLocation.state == ConnectionState.CONNECTED)) {
            if (DeviceHelper.hasStoragePermission(this)) {
                MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_clear_cache), getResources().getString(R.string.str_clear_cache_msg),
                        getResources().getString(R.string.str_clear_cache), getResources().getString(R.string.str_cancel), R.layout.dialog_clear_cache);
                dialog.listener = new ClearCacheConfirmListener(AboutActivity.this, dialog);
                dialog.show(getSupportFragmentManager(), "");
            } else if (DeviceHelper.shouldShowStoragePermissionRationale(this)) {
                MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission), getString(R.string.str_photo_video_permission_clear_cache_desc),
                        getString(R.string.str_allow), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
                dialog.listener = new AboutPermissionDialogListener(AboutActivity.this, dialog);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");
            } else {
                MessageDialog dialog = MessageDialog.newInstance(getString(R.string.str_photo_video_permission), getString(R.string.str_photo_video_permission_clear_cache_desc_settings),
                        getString(R.string.str_settings), getResources().getString(R.string.str_close), R.layout.dialog_location_permission);
                dialog.listener = new AboutSettingsDialogListener(AboutActivity.this, dialog);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "");

            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.charger_not_connected), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // super.onOptionsItemSelected still runs after handling home, so the return value
            // comes from the base class.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Closes without the default transition, matching how
        // DeviceHelper.startActivityNoAnimation opened the legal screen.
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        if (hasPendingSpaceDialog) {
            // The flag is cleared before the call; since isResumed is now true, showMessageDialog
            // shows the dialog instead of deferring it again.
            hasPendingSpaceDialog = false;
            Logger.logger.log("onResume: showNotEnoughSpacedDialog()");
            showMessageDialog(pendingDialogTitle, pendingDialogMessage);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // From the upgrade screen: when the firmware was updated, the result is passed to this
        // activity's caller and the screen closes; otherwise only a toast is shown.
        if (resultCode == RESULT_OK && requestCode == 1003) {

            boolean isFirmwareUpdated = data.getBooleanExtra("KEY_IS_FIRWARE_UPDATED", false);
            Logger.logger.log("onActivityResult() : KEY_IS_FIRWARE_UPDATED = " + isFirmwareUpdated);
            if (isFirmwareUpdated) {
                setResult(RESULT_OK, data);
                onBackPressed();
            } else {
                String errMessage = data.getStringExtra("ERROR");
                Toast.makeText(this, getString(R.string.str_firmware_not_updated),
                        Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == 20004) {
            // Request 20004 is handled only from API 30 on, where all-files access exists; the
            // cache clear is retried only when that access was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Logger.logger.log("All files access, granted - " + Environment.isExternalStorageManager());
                if (Environment.isExternalStorageManager()) {
                    onClearCache();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20001) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // permission was granted, going to do normal clear cache
                Log.v(TAG, "Permission: " + permissions[0]
                        + "was " + grantResults[0]);
                // The clear is retried only when the first requested permission was granted.
                onClearCache();
            }
        }
    }

    /**
     * asyncTask to clear thumbnail diskCache folder, thumbCache folder for all 3 locations and recent thumbnail cache
     */
    public final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set when doInBackground begins; postFinish measures the elapsed time from it.
         */
        public long lastStartTime;
        /**
         * Starts true and is replaced by the result of deleteCacheFolders.
         */
        public boolean clearSucceeded = true;
        /** The screen this task clears the cache for, as the finish runnable reads it. */
        public final AboutActivity aboutActivity = AboutActivity.this;

        // posts the completion no earlier than one second after the task started
        public static void postFinish(ClearCacheTask task) {
            // If less than a second has passed, a full extra second is added: an elapsed time of
            // 300 ms gives a 1000 ms delay, so the runnable fires about 1.3 s after the start,
            // while 1500 ms elapsed gives no delay.
            long elapsed = System.currentTimeMillis() - task.lastStartTime;
            long delay = 1000L;
            if (elapsed >= 1000L) {
                delay = 0L;
            }
            Handler handler = task.outerActivity().handler;
            if (handler != null) {
                handler.postDelayed(new ClearCacheToastRunnable(task), delay);
            }
        }

        /**
         * Runs on a worker thread. The charger location is always in the list, and internal memory
         * and the SD card are added only when present. After deleting their cache folders, it
         * marks the thumbnail cache and backup state DIRTY and clears the charger's thumbnail
         * cache and file items.
         */
        @Override
        public final Void doInBackground(Void... params) {
            lastStartTime = System.currentTimeMillis();
            ArrayList<StorageLocation> locationList = new ArrayList<>();
            locationList.add(App.storageLocation);
            StorageLocation internalStorageLocation = FileItemUtils.getInternalMemoryLocation();
            if (internalStorageLocation != null) {
                locationList.add(internalStorageLocation);
            }
            StorageLocation sdCardStorageLocation = FileItemUtils.getSdCardLocation();
            if (sdCardStorageLocation != null) {
                locationList.add(sdCardStorageLocation);
            }
            clearSucceeded = new ThumbnailManager().deleteCacheFolders(locationList);

            // set up to prune thumbnailCache
            AppSettings.setThumbnailCacheState(AppSettings.ThumbnailCacheState.DIRTY);
            App2.services.thumbnailCache.get().clear(App.storageLocation);
            String currentBackupFolder = BackupService.defaultBackupPath;
            Logger.logger.log("ClearCacheAsynTask doInBackground: currentBackupFolder = " + currentBackupFolder);
            // The image and video backup paths are reset to the default folder only when that
            // folder is set.
            if (!TextUtils.isEmpty(currentBackupFolder)) {
                // reset the backup destination paths
                BackupPreferences backupPreferences = App2.services.getBackupPreferences();
                backupPreferences.setMediaBackupPath(MediaType2.IMAGES, currentBackupFolder);
                backupPreferences.setMediaBackupPath(MediaType2.VIDEO, currentBackupFolder);
            }
            // set up to reindex
            AppSettings.setBackupState(AppSettings.BackupState.DIRTY);
            App2.services.fileItemRepositoryProvider.get().clearFileItems(App.storageLocation);
            return null;
        }


        /**
         * Runs on the main thread after doInBackground and starts a fresh index of the charger
         * whose items were just cleared.
         */
        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            IndexingManager indexer = App2.services.getIndexingManager();
            indexer.startIndex(App.storageLocation,
                    new IndexCompletionListener(ClearCacheTask.this, indexer));


        }

        /**
         * Gives the static postFinish a way to reach the enclosing activity's handler.
         */
        private AboutActivity outerActivity() {
            return AboutActivity.this;
        }
    }
}
