/*
 * Reacts to the outcome of a device connection attempt made for BackupService, taking the branch
 * chosen by the mode fixed at construction. In mode 0 the data is the request intent. Once
 * connected, it removes the service's connect callback and checks the vault. It then fills the
 * service's BackupPreferences with destination, source paths, media types and item cap, makes the
 * service the callback of the media and contact handlers, and dispatches on the intent action to
 * start, resume or prepare a backup or restore. In any other mode the data is an OperationStatus,
 * and the code continues, cancels or restarts an interrupted media restore, mostly through static
 * or shared BackupService state.
 */
package app.callbacks;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;

import app.backup.BackupPreferences;
import app.backup.OperationStatus;
import app.backup.OverwritePolicy;
import app.backup2.BackupManager;
import app.backup2.BackupState;
import app.backup2.BackupType;
import app.backup2.CameraBackupManager;
import app.backup2.ContactBackupHandler;
import app.backup2.MediaType2;
import app.backup2.RestoreState;
import app.backup3.FileItemUtils;
import app.charger.support.CopyPdfTask;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import java.util.EnumSet;
import java.util.HashSet;

/**
 * Connection callback for {@link BackupService}. Mode 0 sets up the backup settings and starts the
 * requested backup or restore; any other mode handles a cancelled media restore.
 */
public final class BackupConnectionHandler implements DeviceConnectionManager.ConnectionListener {

    /**
     * Selects the branch of onCompleted: 0 for request processing, any other value for restore
     * handling; it also fixes which type data must hold.
     */
    public final int mode;
    public final BackupService service;
    /**
     * Cast in onCompleted to Intent in mode 0 and to OperationStatus otherwise, so a wrong type
     * for the mode fails with a ClassCastException.
     */
    public final Object data;

    public BackupConnectionHandler(BackupService service, Object data, int mode) {
        this.mode = mode;
        this.service = service;
        this.data = data;
    }

    /**
     * isConnected is the result of the connection attempt; the device string is not read.
     */
    @Override
    public final void onCompleted(String device, boolean isConnected) {
        switch (mode) {
            case 0: {
                // data holds the intent of the request to process
                Intent intent = (Intent) data;
                BackupService svc = service;
                Logger.log.info("connectAndProcessRequest: addDorrezaConnectionDelegate isConnected = " + isConnected, new Object[0]);
                // Posted before anything else, so observers see no contact backup running while
                // the request is set up.
                BackupService.contactBackupStatusLiveData.postValue(false);
                if (isConnected) {
                    // Removed once connected so that later connection events no longer reach the
                    // service's connect callback.
                    if (svc.connectCallback != null) {
                        DeviceConnectionManager.getInstance().removeListener(svc.connectCallback);
                    }
                    // Proceeds when no vault key is set or the vault is unlocked; a set but locked
                    // vault takes the else branch, which cancels with VAULT_ERROR.
                    if (TextUtils.isEmpty(AppSettings.getVaultKey()) || AppSettings.isVaultUnlocked()) {
                        String chargerConnected = svc.getResources().getString(R.string.str_charger_connected);
                        String backupMainFolderPath = "";
                        BackupService.updateNotification(chargerConnected, "");
                        // A null intent or action skips all setup and dispatch, leaving only the
                        // notification update.
                        if (intent != null && intent.getAction() != null) {
                            String autoBackupEnabled;
                            // CopyPdfTask runs while the preference flag is unset, a vault key
                            // exists and the device is registered; the flag is only read here, not
                            // set.
                            if (!AppSettings.getPreferences().getBoolean("key_is_updated_2021_pdf_available_on_charger", false) && !TextUtils.isEmpty(AppSettings.getVaultKey()) && AppSettings.isDeviceRegistered()) {
                                new CopyPdfTask().execute(new Void[0]);
                            }
                            // Auto, manual and resumed backups count as backup actions; this flag
                            // picks the set of types that getBackupTypes returns.
                            boolean isBackupAction = intent.getAction().equals(Actions.ACTION_START_AUTO_BACKUP)
                                    || intent.getAction().equals(Actions.ACTION_START_BACKUP)
                                    || intent.getAction().equals(Actions.ACTION_RESUME_BACKUP);
                            // Only a prepare-media-restore request carrying the extra supplies a
                            // restore folder; every other action leaves the path empty and falls
                            // to the backup branch.
                            if (intent.getAction().equals(Actions.ACTION_PREPARE_MEDIA_RESTORE) && intent.hasExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION")) {
                                backupMainFolderPath = intent.getStringExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION");
                            }
                            Logger.log.debug("BackupService setUpBackupSettings: backupMainFolderPath = " + backupMainFolderPath + " ,isBackupAction = " + isBackupAction);
                            // A non-empty folder marks a restore as running: for a prepare-restore
                            // intent with folder X, restoreInProgress becomes true, true is posted
                            // and X becomes the default backup path.
                            if (!TextUtils.isEmpty(backupMainFolderPath)) {
                                BackupService.restoreInProgress = true;
                                BackupService.restoreLiveData.postValue(true);
                                // The charger paths of the restore are built from this folder.
                                BackupService.defaultBackupPath = backupMainFolderPath;
                            } else {
                                // Auto backup is on only when all three settings hold; the
                                // resulting string is then parsed back into the boolean
                                // isAutoBackup.
                                if (AppSettings.isLimitedBackupDevice() && AppSettings.isDeviceRegistered() && AppSettings.isAutoBackupEnabled()) {
                                    autoBackupEnabled = "true";
                                } else {
                                    autoBackupEnabled = "false";
                                }
                                svc.isAutoBackup = Boolean.parseBoolean(autoBackupEnabled);
                                // The path from BackupService may be null, which is checked just
                                // below.
                                backupMainFolderPath = BackupService.getBackupMainFolderPath();
                                BackupService.defaultBackupPath = backupMainFolderPath;
                            }
                            Logger.log.debug(androidx.activity.h_2.g("BackupService setUpBackupSettings: backupMainFolderPath = ", backupMainFolderPath));
                            // A null path is allowed only while the app's storage location is
                            // connected; otherwise handleSetupFailure runs and the method returns
                            // before any settings are written.
                            if (backupMainFolderPath == null) {
                                StorageLocation storageLocation = App.storageLocation;
                                if (storageLocation == null || storageLocation.state != ConnectionState.CONNECTED) {
                                    Logger.log.debug("Failed to setup BackupSettings as OS3 was not connected");
                                    svc.handleSetupFailure(intent);
                                    return;
                                }
                            }
                            EnumSet enumSet = BackupService.getBackupTypes(isBackupAction);
                            // A load failure is only logged; setup continues with whatever
                            // backupSettings already holds and overwrites much of it below.
                            try {
                                svc.backupSettings.load();
                            } catch (Exception ex) {
                                Logger.log.info(androidx.datastore.preferences.protobuf.g_2.g(ex,
                                        androidx.activity.j_2.d(ex, "Failed to load preferences in onCreate: ")), new Object[0]);
                            }
                            BackupPreferences bS = svc.backupSettings;
                            // Each setting is written both to the field and through putString or
                            // putInt, so the object and its stored values agree.
                            bS.setDestinationToOs3();
                            StorageLocation storageLocation = App.storageLocation;
                            // The destination serial changes only when a storage location with a
                            // serial exists; otherwise the earlier value stays.
                            if (storageLocation != null) {
                                String os3SN = storageLocation.serial;
                                if (os3SN != null) {
                                    bS.destinationSerial = os3SN;
                                    bS.putString("destinationStorageLocationSerial", os3SN);
                                }
                            }
                            bS.putString("bleOs3DeviceSerialNumber", bS.bleDeviceSerial = AppSettings.getBleDeviceSerial());
                            // The source is always internal memory, and images, video, contacts
                            // and calendar all get the same backup folder.
                            StorageType type = StorageType.INTERNAL_MEMORY;
                            bS.sourceType = type;
                            bS.putString("sourceStorageLocationType", "INTERNAL_MEMORY");
                            bS.setMediaTypes(enumSet);
                            MediaType2 chunkEntry = MediaType2.IMAGES;
                            bS.setMediaBackupPath(chunkEntry, backupMainFolderPath);
                            MediaType2 chunkEntry2 = MediaType2.VIDEO;
                            bS.setMediaBackupPath(chunkEntry2, backupMainFolderPath);
                            bS.setContactsBackupPath(backupMainFolderPath);
                            bS.putString("calendarBackupPath", bS.calendarBackupPath = backupMainFolderPath);
                            // Include paths are the internal DCIM folder, plus the SD card's DCIM
                            // folder when an SD card location is found; the set keeps them unique.
                            HashSet hashSet = new HashSet();
                            Logger.log.debug("getInternalMemoryDCIMPath", new Object[0]);
                            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                            Logger.log.debug(androidx.activity.h_2.g("getInternalMemoryDCIMPath dcimPath = ", path));
                            hashSet.add(path);
                            Logger.log.debug("getSDCardDCIMPath");
                            new FileItemUtils();
                            StorageLocation sdCard = FileItemUtils.getSdCardLocation();
                            String sdCardDcimPath = sdCard != null ? androidx.activity.i_2.d(sdCard.getPath(), "/DCIM") : null;
                            Logger.log.debug(androidx.activity.h_2.g("getSDCardDCIMPath dcimPath = ", sdCardDcimPath));
                            if (sdCardDcimPath != null) {
                                hashSet.add(sdCardDcimPath);
                            }
                            // Only the .thumbnails folder under the internal DCIM path is
                            // excluded; nothing on the SD card is excluded.
                            HashSet filterSet = new HashSet();
                            filterSet.add(path + "/" + ".thumbnails");
                            // All four media types share the same include set and the same exclude
                            // set.
                            bS.setSourceIncludePath(chunkEntry, hashSet);
                            bS.setSourceIncludePath(chunkEntry2, hashSet);
                            bS.setSourceIncludePath(MediaType2.AUDIO, hashSet);
                            bS.setSourceIncludePath(MediaType2.DOCUMENTS, hashSet);
                            bS.setSourceExcludePath(chunkEntry, filterSet);
                            bS.setSourceExcludePath(chunkEntry2, filterSet);
                            bS.setSourceExcludePath(MediaType2.AUDIO, filterSet);
                            bS.setSourceExcludePath(MediaType2.DOCUMENTS, filterSet);
                            // Limited backup devices get a cap of 1500 items per backup run, all
                            // others 3000.
                            if (AppSettings.isLimitedBackupDevice()) {
                                bS.maxCountForSingleBackup = 1500;
                                bS.putInt(1500, "maxCountForSingleBackup");
                            } else {
                                bS.maxCountForSingleBackup = 3000;
                                bS.putInt(3000, "maxCountForSingleBackup");
                            }
                            // The casts assume the handler map holds a CameraBackupManager for
                            // MEDIA and a ContactBackupHandler for CONTACT; any other type throws
                            // ClassCastException.
                            BackupManager manager = svc.backupManager;
                            BackupType mediaType = BackupType.MEDIA;
                            ((CameraBackupManager) manager.handlers.get(mediaType)).callback = svc;
                            BackupType contactType = BackupType.CONTACT;
                            ((ContactBackupHandler) manager.handlers.get(contactType)).callback = svc;
                            // The battery-threshold action is a media backup started once the battery has charged.
                            if (intent.getAction().equals(Actions.ACTION_START_BACKUP) || intent.getAction().equals(Actions.ACTION_START_MEDIA_BACKUP) || intent.getAction().equals(Actions.ACTION_START_AUTO_BACKUP)
                                    || intent.getAction().equals(Actions.ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD)) {
                                Logger.log.info("startMediaBackup: ", new Object[0]);
                                // 600000 ms is ten minutes between battery checks.
                                svc.batteryCheckInterval = 600000L;
                                // Without storage permission, or with no media types set, the
                                // media part is skipped and the contact backup starts instead.
                                if (DeviceHelper.hasStoragePermission(App.instance.getApplicationContext())) {
                                    if (bS.mediaTypes == null) {
                                        Logger.log.info("startMediaBackup: Media Backup is not enabled!!", new Object[0]);
                                        svc.startContactBackup();
                                    } else {
                                        BackupService.currentBackupType = mediaType;
                                        // Preparation starts only when nothing else is running; a
                                        // request that arrives during a backup or restore is only
                                        // logged.
                                        if (!svc.isBackupOrRestoreInProgress()) {
                                            manager.prepareForBackup(BackupService.currentBackupType);
                                        } else {
                                            BackupService.contactBackupStatusLiveData.postValue(false);
                                            Logger.log.info("startMediaBackup: ALREADY IN PROGRESS", new Object[0]);
                                        }
                                    }
                                } else {
                                    Logger.log.info("startMediaBackup: Write Permission is not granted", new Object[0]);
                                    svc.startContactBackup();
                                }
                            } else if (intent.getAction().equals(Actions.ACTION_START_MEDIA_RESTORE)) {
                                svc.startMediaRestore(intent);
                            } else if (intent.getAction().equals(Actions.ACTION_START_CONTACT_RESTORE)) {
                                svc.startContactRestore(intent);
                            } else if (intent.getAction().equals(Actions.ACTION_RESUME_BACKUP)) {
                                // Resuming cancels all WorkManager work on its task thread, then
                                // resumes the handler of the last recorded backup type; with no
                                // recorded type, nothing is resumed.
                                BackupService.restoreServiceRunning = false;
                                WorkManagerImpl workScheduler = WorkManagerImpl.getInstance(App.instance.getApplicationContext());
                                workScheduler.getWorkTaskExecutor().executeOnTaskThread(CancelWorkRunnable.forAll(workScheduler));
                                if (BackupService.currentBackupType != null) {
                                    BackupService.mediaBackupItems.size();
                                    BackupType backupType = BackupService.currentBackupType;
                                    manager.handlers.get(backupType).resumeBackup();
                                }
                            } else if (intent.getAction().equals(Actions.ACTION_PREPARE_MEDIA_RESTORE)) {
                                Logger.log.debug("prepareMediaRestore: ");
                                // Restore uses the media handler and, as in the backup branch, is
                                // prepared only when no other operation is running.
                                BackupService.currentBackupType = mediaType;
                                if (!svc.isBackupOrRestoreInProgress()) {
                                    manager.prepareForRestore(BackupService.currentBackupType);
                                } else {
                                    Logger.log.debug("Restore is Already in progress");
                                }
                            }
                        }
                    } else {
                        // The vault is set up but locked
                        svc.unregisterListeners();
                        // Posts a CANCELLED media event with VAULT_ERROR, giving
                        // totalItemsToBeBackedUp plus totalSuccessCount (cast to int) as the
                        // total, then stops the service.
                        BackupType mediaType = BackupType.MEDIA;
                        long totalSuccessCount = svc.totalSuccessCount;
                        BackupService.postBackupEvent(new BackupService.BackupEvent(true, mediaType, BackupState.CANCELLED, 0L, 0L, 0L, svc.backupSettings.totalItemsToBeBackedUp + (int) totalSuccessCount, totalSuccessCount, OperationStatus.VAULT_ERROR, true));
                        svc.stopServiceIfIdle();
                        svc.stopSelf();
                    }
                } else {
                    // On a failed connection the service may stop, and the notification with id
                    // 10001 is cancelled.
                    svc.stopServiceIfIdle();
                    ((NotificationManager) App.instance.getApplicationContext().getSystemService("notification")).cancel(10001);
                }
                return;
            }
            default: {
                // data holds the status reported when the restore is cancelled
                OperationStatus error = (OperationStatus) data;
                BackupService svc = service;
                Logger.log.debug("isConnected:" + isConnected, new Object[0]);
                BackupManager bm = svc.backupManager;
                // When connected, the next step depends on the media handler's restore state, read
                // by ordinal; a null state does nothing except remove the camera listener below.
                if (isConnected) {
                    BackupType backupType = BackupType.MEDIA;
                    // This policy is only logged here.
                    OverwritePolicy fileDuplicateOptions = OverwritePolicy.OVERWRITE;
                    RestoreState restoreState = bm.handlers.get(backupType).restoreState;
                    Logger.log.debug("handleRestoreFailure BackupType= %s restoreState = %s FileDuplicateOptions = %s", backupType, restoreState, fileDuplicateOptions);
                    if (restoreState != null) {
                        switch (restoreState.ordinal()) {
                            // Ordinal 2 restarts the media restore and ordinal 3 finishes it
                            // through onBackupCompleted, so these cases depend on the constant
                            // order of RestoreState.
                            case 2:
                                bm.startRestore(BackupType.MEDIA);
                                break;
                            case 3:
                                bm.handlers.get(BackupType.MEDIA).onBackupCompleted();
                                break;
                            default:
                                // Any other state cancels both restores and, when the last request
                                // had both an action and a restore folder, starts the service
                                // again with that action and folder.
                                Intent lastIntent = svc.lastIntent;
                                if (lastIntent != null) {
                                    String action = lastIntent.getAction();
                                    // The action and folder are read before the restores are
                                    // cancelled and are reused to build the new request.
                                    String selectedFolder = svc.lastIntent.hasExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION") ? svc.lastIntent.getStringExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION") : null;
                                    Logger.log.info("cancelRestore: ", new Object[0]);
                                    boolean restoreStateMedia = bm.handlers.get(BackupType.MEDIA).cancelRestore();
                                    bm.handlers.get(BackupType.CONTACT).cancelRestore();
                                    if (!restoreStateMedia && !restoreStateMedia) {
                                        Logger.log.info("cancelRestore: stop restore service immediately", new Object[0]);
                                        svc.stopServiceIfIdle();
                                    }
                                    svc.stopServiceIfIdle();
                                    // Restart the restore request that was interrupted
                                    if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(selectedFolder)) {
                                        Intent intent2 = new Intent(svc, BackupService.class);
                                        intent2.setAction(action);
                                        intent2.putExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION", selectedFolder);
                                        // From API 26 the restart goes through
                                        // startForegroundServiceSafely; earlier versions call
                                        // startService.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            DeviceHelper.startForegroundServiceSafely(svc, intent2);
                                        } else {
                                            svc.startService(intent2);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                } else {
                    // When not connected, backup and restore are cancelled, the restore flags are
                    // cleared and a CANCELLED media event is posted with the given status.
                    svc.cancelBackup();
                    svc.unregisterListeners();
                    bm.handlers.get(BackupType.MEDIA).cancelRestore();
                    BackupService.restoreInProgress = false;
                    BackupService.restoreLiveData.postValue(false);
                    // The difference between mediaRestoreTotal and doneOnesMark; for example, 50
                    // and 20 give 30.
                    int restoreProgress = svc.mediaRestoreTotal - svc.doneOnesMark;
                    BackupService.postBackupEvent(new BackupService.BackupEvent(false, BackupType.MEDIA, BackupState.CANCELLED, null, null, restoreProgress, error, false));
                    svc.stopServiceIfIdle();
                }
                // Runs after both branches, so the camera listener is removed once this single
                // outcome is handled.
                if (svc.cameraListener != null) {
                    DeviceConnectionManager.getInstance().removeListener(svc.cameraListener);
                }
                return;
            }
        }
    }
}
