/*
 * Looks up an existing backup mapper for this device and then either reuses its folder or starts a
 * new backup. run only queues the lookup on the MapperStore executor and returns. The callback
 * then either opens HomeActivity with the mapper's folder or calls owner.startBackup. Reuse
 * happens only when the entry's secure flag matches the current secure setting and, for secure
 * entries, no local signup is recorded.
 */
package app.charger.support;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.backup2.MapperEntry;
import app.backup2.MapperStore;
import app.prefs.AppSettings;
import app.backup.FileEntry2;
import app.backup.OperationStatus;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

import logging.Logger;
import base.App2;

public final class ExistingBackupChecker implements Runnable {
    public final BackupTrigger owner;
    public final Context context;

    public ExistingBackupChecker(BackupTrigger trigger, Context context) {
        this.owner = trigger;
        this.context = context;
    }

    @Override
    public final void run() {
        // The loading setting is false during the lookup; whichever callback runs sets it to true.
        AppSettings.setMapperLoading(false);
        MapperStore store = App2.sessionHolder.getStore();
        // "android_id" is the Settings.Secure.ANDROID_ID key, so the lookup is keyed by this
        // device's Android ID.
        String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");

        OS3StorageLocation storage = App.storageLocation;
        MapperStore.MapperCallback cb = new MapperStore.MapperCallback() {
            @Override
            public final void onError(OperationStatus status, FileEntry2 file) {
                // A failed lookup clears the pending flag and falls back to a fresh backup.
                BackupTrigger.backupPending = false;
                Object[] args = new Object[]{file, status};
                Logger.instance.log("getExistingBackupMapper error %s %s", args);
                AppSettings.setMapperLoading(true);
                owner.startBackup(context);
            }

            @Override
            public final void onSuccess(MapperEntry entry, FileEntry2 file) {
                AppSettings.setMapperLoading(true);
                // A null entry skips every settings change below and goes straight to startBackup.
                if (entry != null) {
                    AppSettings.setMapperEntry(entry);
                    BackupTrigger.backupPending = false;
                    if (AppSettings.isSecureBackupEnabled()) {
                        if (entry.isSecure()) {
                            // A secure setting with a secure entry: a stored local signup clears
                            // the mapper entry and starts a new folder instead of reusing this
                            // one.
                            if (!AppSettings.getPrefs().getBoolean("KEY_IS_LOCAL_SIGNUP", false)) {
                                Object[] args = new Object[]{entry.getFolder()};
                                Logger.instance.log("User opted secure this time too " +
                                        ", use existing folder %s", args);
                                // Reuse path: store the folder, mark it for reuse, clear the scan
                                // and onboarding flags, then open the home screen.
                                AppSettings.setBackupFolder(entry.getFolder());
                                AppSettings.setUseExistingFolder(true);
                                BeaconScanningWorkManager.scanInProgressFlag = false;
                                AppSettings.setOnboardingPending(false);

                                Intent intent = new Intent(context, HomeActivity.class);
                                // NEW_TASK lets the start work from a non-activity context, and
                                // CLEAR_TASK makes HomeActivity the only activity in the new task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            } else {
                                AppSettings.setMapperEntry(null);
                                Object[] args = new Object[0];
                                Logger.instance.log("User login with different email " +
                                        ", create new folder", args);
                                owner.startBackup(context);
                            }
                        } else {
                            AppSettings.setMapperEntry(null);
                            Object[] args = new Object[0];
                            Logger.instance.log("User opted secure this time" +
                                    ", create new folder", args);
                            owner.startBackup(context);
                        }
                    } else {
                        // A secure entry under a non-secure setting is dropped, so a new folder is
                        // created.
                        if (entry.isSecure()) {
                            AppSettings.setMapperEntry(null);
                            Object[] args = new Object[0];
                            Logger.instance.log("User opted non-secure" +
                                    ", create new folder", args);
                            owner.startBackup(context);
                        } else {
                            Object[] args = new Object[]{entry.getFolder()};
                            Logger.instance.log("User opted non-secure this time too " +
                                    ", use existing folder %s", args);
                            AppSettings.setBackupFolder(entry.getFolder());
                            AppSettings.setUseExistingFolder(true);
                            BeaconScanningWorkManager.scanInProgressFlag = false;
                            AppSettings.setOnboardingPending(false);

                            Intent intent = new Intent(context, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    owner.startBackup(context);
                }

                // Logged after every success branch, the null-entry one included.
                Object[] args = new Object[]{file, entry};
                Logger.instance.log("getExistingBackupMapper onGetFileSuccess %s %s", args);
            }
        };

        // store.new binds the runnable to this store instance before it is queued on that store's
        // executor.
        MapperStore.GetMapperRunnable getRunnable = store.new GetMapperRunnable(androidId, storage, cb);
        store.executor.submit(getRunnable);
    }
}
