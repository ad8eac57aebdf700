/*
 * Runs media backup from a source storage to a destination storage, and media restore back onto
 * the device, on behalf of a BackupService that is held in callback. Preparation work goes to a
 * single-thread executor. Backup preparation scans the source root through MediaStoreUpdater.
 * Restore preparation walks the per-type backup folders on the destination. Both produce lists of
 * source/destination PairRecord entries kept in itemsToBackup and itemsToRestore. The start
 * methods turn a list into indexed TransferItems for transferFactory.copy2, and the nested
 * listener classes react to its progress, errors and completion. checkPreferences must succeed
 * before preparation, because it is what sets sourceLocation and destinationLocation. State moves
 * go through the inherited transition methods and are mirrored to the service as events,
 * notifications and analytics.
 */
package app.backup2;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.backup.BackupPreferences;
import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.OverwritePolicy;
import app.backup3.FileItemUtils;
import app.backup3.PermissionChecker;
import app.callbacks.BackupSettingsReporter;
import app.callbacks.BackupStartTask;
import app.callbacks.BatteryUtils;
import app.charger.support.DeviceHelper;
import base.App2;
import app.device.Actions;
import app.errors.ErrorMapper;
import app.listener.TransferListener;
import remote.files.MediaStoreUpdater;
import app.operation.OperationFactory;
import app.prefs.AppSettings;
import preparation.PreparationInfo;
import app.records.BaseRecord;
import app.records.PairRecord;
import listeners.MediaBackupListener;
import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;
import app.transfer.TransferItem;
import app.transfer.TransferManager;
import app.transfer.TransferTask;
import androidx.lifecycle.LiveData;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import com.valtalix.everest.blocks.backup.FileOperationException;
import com.valtalix.everest.blocks.backup.OperationInterruptedException;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BackupService.BackupEvent;
import com.valtalix.ixpandcharger.services.BatteryCheckWorkManager;
import discovery.ServiceDiscoveryManager;
import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import state.State;
import vault.VaultManager;

import androidx.work.impl.WorkManagerImpl;

/**
 * The lifecycle hooks inherited from BackupTask are wired here to media work, and the code behind
 * each hook does not always match its name. onBackupStarted prepares a backup and onBackupPaused
 * prepares a restore. onRestoreStarted scans for new items. onRestoreCompleted starts the backup
 * transfer and onRestoreFailed starts the restore transfer.
 */
public final class CameraBackupManager extends BackupTask {
    public final FileItemUtils fileHelper;
    public final VaultManager fileMetadataProvider;
    public final MediaStoreUpdater mediaStoreUpdater;
    /**
     * Has one worker thread, so PrepareBackupTask, PrepareRestoreTask and ScanNewItemsTask never
     * overlap and run in the order they were submitted.
     */
    public final ExecutorService executor;
    /**
     * Built from the same discovery service, file accessor and vault manager as this manager. It
     * lists folder contents during restore preparation.
     */
    public final StorageOperations pathResolver;
    public final TransferManager transferFactory;
    public final OperationFactory fileAccessor;
    /**
     * This flag is shared by failBackup and reportRestoreFailure. It decides whether a failure
     * cancels the live transfer or is reported straight to the service.
     */
    public final AtomicBoolean operationRunning;
    /**
     * Every use casts this to BackupService, so any other implementation throws
     * ClassCastException. While it is null, state changes, progress and failures are not forwarded
     * anywhere.
     */
    public MediaBackupListener callback;
    /**
     * Written only by a successful checkPreferences call. The preparation tasks read it, so they
     * must run after that check.
     */
    public StorageLocation sourceLocation;
    public StorageLocation destinationLocation;
    /**
     * Filled by onBackupFoldersFound and cleared on completion or failure. A null value makes
     * onRestoreCompleted refuse to start the backup with INVALID_PARAMETER.
     */
    public LinkedList<PairRecord> itemsToBackup;
    /**
     * RestoreListener.onFileCopied reads this by transfer index, so the list order must stay the
     * same while a restore transfer runs.
     */
    public LinkedList<PairRecord> itemsToRestore;
    /**
     * Holds the task returned by transferFactory.copy2 while a transfer is live. Pause, resume and
     * cancel requests are forwarded to it, and it is set to null on completion, cancel and
     * failure.
     */
    public TransferTask transferOperation;

    public CameraBackupManager(final OperationFactory fileAccessor, final TransferManager transferFactory, ServiceDiscoveryManager discoveryService,
                               final MediaStoreUpdater mediaStoreUpdater, final VaultManager fileMetadataProvider) {
        super(discoveryService);
        this.fileHelper = new FileItemUtils();
        // A fixed pool of size one keeps the three preparation and scan tasks serialized.
        this.executor = Executors.newFixedThreadPool(1);
        this.operationRunning = new AtomicBoolean(false);
        this.fileAccessor = fileAccessor;
        this.fileMetadataProvider = fileMetadataProvider;
        this.transferFactory = transferFactory;
        this.mediaStoreUpdater = mediaStoreUpdater;
        this.pathResolver = new StorageOperations(discoveryService, fileAccessor, fileMetadataProvider);
    }

    // ============================ BackupTask implementation
    @Override
    public final void onBackupStarted() {
        // The checks run in order: permission, then preferences, then state. Each failure goes to
        // reportBackupFailure and nothing is submitted.
        if (!hasStoragePermission()) {
            this.reportBackupFailure(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        // Besides validating, a null result here stores sourceLocation and destinationLocation,
        // which PrepareBackupTask reads on the executor thread.
        OperationStatus status = checkPreferences();
        if (status != null) {
            this.reportBackupFailure(status);
            return;
        }
        // The move to PREPARING is allowed from the listed idle or finished states. A null return
        // is treated as a refusal, meaning another backup is in progress.
        BackupState prevState = transitionBackupState(BackupState.PREPARING, BackupState.NOT_RUNNING, BackupState.CANCELLED, BackupState.COMPLETED, BackupState.PREPARATION_COMPLETED);
        if (prevState == null) {
            timber.log.Timber.Forest.e("prepareForBackup - another operation is already in progress", new Object[0]);
            this.reportBackupFailure(OperationStatus.INCORRECT_STATE);
            return;
        }
        onBackupStateChanged(BackupState.PREPARING);
        // The scan runs on the executor so the caller's thread is not blocked by the folder walk.
        Runnable command = new PrepareBackupTask();
        executor.submit(command);
    }

    public final class PrepareBackupTask implements Runnable {
        public final CameraBackupManager outer = CameraBackupManager.this;

        /**
         * Resolves the scan root, collects media pairs through MediaItemsCollector, and stores
         * them through onBackupFoldersFound. It then marks preparation complete and hands control
         * to the service, which updates counters and starts the MEDIA backup.
         */
        public final void prepareBackupItems() throws Exception {
            ArrayList<PairRecord> mediaFiles = new ArrayList<PairRecord>();
            String rootPath = config.backupRootPath;
            // With no configured root, the root depends on the source. Internal memory uses the
            // external storage directory, a source with its own root path uses that path, and
            // anything else uses "/".
            if (rootPath == null) { // backup media files from entire root folder of the source storage
                StorageType type = sourceLocation.getStorageType();
                if (type == StorageType.INTERNAL_MEMORY) {
                    rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else if (sourceLocation.getRootPath() != null) {
                    rootPath = sourceLocation.getRootPath();
                } else {
                    rootPath = "/";
                }
            } else {
                // The configured root must be absolute and lie under the source root. For example,
                // with a source root of "/storage/ABCD", "/storage/ABCD/DCIM" passes, "DCIM" fails
                // the first check, and "/sdcard/DCIM" fails the second check.
                if (!rootPath.startsWith("/")) {
                    timber.log.Timber.Forest.e("Root path defined in the preferences is not correct", new Object[0]);
                    throw new FileOperationException("Root path defined in the preferences is not correct", OperationStatus.PATH_NOT_VALID);
                }
                if (sourceLocation.getRootPath() != null && !rootPath.startsWith(sourceLocation.getRootPath())) {
                    timber.log.Timber.Forest.e("Root path is not aligned to source storage location", new Object[0]);
                    throw new FileOperationException("Root path is not aligned to source storage location", OperationStatus.PATH_NOT_VALID);
                }
            }
            // The scan starts from a folder entry. Its name is the last path element of the root
            // and its path is the full root.
            String rootPathName = StorageOperations.getFileName(rootPath);
            FileEntry2 folder = new FileEntry2(sourceLocation, rootPathName, rootPath, false);
            folder.type = FileType.FOLDER;
            // Marks whether the root lies inside the vault, so the scan can treat vault content
            // accordingly.
            folder.isSelected = fileMetadataProvider.isPathInVault(folder);
            int duplicationOption = config.maxCountForSingleBackup;
            MediaItemsCollector collector = new MediaItemsCollector(mediaFiles);
            // The collector appends the finished pair list into mediaFiles. On a scan error it
            // empties the list and calls failBackup.
            mediaStoreUpdater.scanFolder(folder, collector, duplicationOption);
            onBackupFoldersFound(mediaFiles);

            // Preparation is marked complete before the service is notified, so a start request
            // from the service finds PREPARATION_COMPLETED, which is one of the states the start
            // transition accepts.
            transitionBackupState(BackupState.PREPARATION_COMPLETED, null);
            onBackupStateChanged(BackupState.PREPARATION_COMPLETED);
            if (callback != null) {
                BackupService backupService = (BackupService) callback;
                String strMessage = "onCameraBackupPreparationCompleted: " + mediaFiles.size();
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
                // Adds this preparation's photo and video counts to the service's remaining
                // totals. Pairs of any other type are not counted.
                if (mediaFiles.size() > 0) {
                    for (PairRecord r : mediaFiles) {
                        if (r.first.type == FileType.PHOTO) {
                            backupService.photosRemaining++;
                        } else if (r.first.type == FileType.VIDEO) {
                            backupService.videosRemaining++;
                        }
                    }
                }
                // The service keeps the same list instance. Its size feeds the cancel event in
                // onBackupStateChanged and the summaries in reportBackupFailure.
                BackupService.mediaBackupItems = mediaFiles;
                BackupType type = BackupType.MEDIA;
                // Routes the list through the service's MEDIA handler and then asks the service to
                // start the MEDIA backup.
                backupService.backupManager.handlers.get(type).onBackupFoldersFound(mediaFiles);
                backupService.backupManager.startBackup(type);
                // The reported total adds the items still to back up to those already succeeded.
                // For example, 30 pending plus 12 succeeded gives 42.
                BackupEvent event = new BackupEvent(true, BackupState.PREPARATION_COMPLETED, null, backupService.backupSettings.totalItemsToBeBackedUp + backupService.totalSuccessCount, backupService.totalSuccessCount, backupService.isAutoBackup);
                BackupService.postEvent(event);
                // Analytics are sent for a camera backup, or when any items were found. A camera
                // backup reports preparation completed, and any other backup reports backup
                // started. The report is skipped when the last intent was the
                // prepare-media-and-contacts action.
                if (BackupService.mIsCameraBackup || BackupService.mediaBackupItems.size() > 0) {
                    AnalyticsEvents.AnalyticsEvent analyticsEvent = (BackupService.mIsCameraBackup) ? AnalyticsEvents.AnalyticsEvent.BACKUP_PREPARATION_COMPLETED : AnalyticsEvents.AnalyticsEvent.BACKUP_STARTED;
                    if (backupService.lastIntent != null && backupService.lastIntent.getAction() != null && !backupService.lastIntent.getAction().equals("com.valtalix.ixpand.action.prepare_media_and_contacts")) {
                        backupService.reportBackupEvent(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, analyticsEvent, BackupService.mediaBackupItems.size(), 0L);
                    }
                }
                backupService.startTime = System.currentTimeMillis();
            }
        }

        @Override
        public final void run() {
            // Any exception from preparation, including a path validation error, is mapped to a
            // status and ends the backup through failBackup.
            try {
                prepareBackupItems();
            } catch (Exception ex) {
                OperationStatus status = ErrorMapper.toErrorCode(ex);
                failBackup(status);
            }
        }
    }

    @Override
    public final void onBackupPaused() {
        // This path prepares a restore. It mirrors onBackupStarted, but reports failures through
        // notifyServiceError and uses the restore state machine.
        if (!hasStoragePermission()) {
            notifyServiceError(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        OperationStatus status = checkPreferences();
        if (status != null) {
            notifyServiceError(status);
            return;
        }
        // The move to PREPARING is allowed from the idle or finished restore states. A null return
        // means another restore is running.
        RestoreState prevState = transitionRestoreState(RestoreState.PREPARING, RestoreState.NOT_RUNNING, RestoreState.CANCELLED, RestoreState.COMPLETED, RestoreState.PREPARATION_COMPLETED);
        if (prevState == null) {
            timber.log.Timber.Forest.e("prepareForRestore - another operation is already in progress", new Object[0]);
            notifyServiceError(OperationStatus.INCORRECT_STATE);
            return;
        }
        onRestoreStateChanged(RestoreState.PREPARING);
        Runnable command = new PrepareRestoreTask();
        executor.submit(command);
    }

    public final class PrepareRestoreTask implements Runnable {

        /**
         * Collects candidate files from the backup folders of each enabled media type. Each local
         * file is paired with its destination folder on sourceLocation, then the list is stored
         * and the service can start the restore.
         */
        public final void prepareRestoreItems() throws Exception {
            ArrayList<PairRecord> mediaFiles = new ArrayList<PairRecord>();
            AbstractCollection<MediaType2> types = config.mediaTypes;
            ArrayList<FileEntry2> filesToRestore = new ArrayList<FileEntry2>();
            // For each type, three folders are searched: internal memory, SD card, and a null
            // storage type. The types are searched in a fixed order: audio, images, video,
            // documents. A type missing from config.mediaTypes is not searched at all.
            if (types.contains(MediaType2.AUDIO)) {
                collectFolderItems(StorageType.INTERNAL_MEMORY, FileType.AUDIO, filesToRestore);
                collectFolderItems(StorageType.SD_CARD, FileType.AUDIO, filesToRestore);
                collectFolderItems(null, FileType.AUDIO, filesToRestore);
            }
            if (types.contains(MediaType2.IMAGES)) {
                collectFolderItems(StorageType.INTERNAL_MEMORY, FileType.PHOTO, filesToRestore);
                collectFolderItems(StorageType.SD_CARD, FileType.PHOTO, filesToRestore);
                collectFolderItems(null, FileType.PHOTO, filesToRestore);
            }
            if (types.contains(MediaType2.VIDEO)) {
                collectFolderItems(StorageType.INTERNAL_MEMORY, FileType.VIDEO, filesToRestore);
                collectFolderItems(StorageType.SD_CARD, FileType.VIDEO, filesToRestore);
                collectFolderItems(null, FileType.VIDEO, filesToRestore);
            }
            if (types.contains(MediaType2.DOCUMENTS)) {
                collectFolderItems(StorageType.INTERNAL_MEMORY, FileType.DOCUMENT, filesToRestore);
                collectFolderItems(StorageType.SD_CARD, FileType.DOCUMENT, filesToRestore);
                collectFolderItems(null, FileType.DOCUMENT, filesToRestore);
            }
            // Counts from 1 so the first progress event already reports one processed file. For
            // example, with 5 files the events report 1 of 5 up to 5 of 5.
            int processedItems = 1;
            for (FileEntry2 item : filesToRestore) {
                // Only local entries are paired and counted. A non-local entry adds nothing and
                // sends no progress.
                if (item.isLocal) {
                    StorageLocation destinationLocation = sourceLocation;
                    // A file whose relative path cannot be found aborts the whole preparation with
                    // FILE_PATH_MISSING. The run method then reports the failure to the service.
                    String relativePath = FileItemUtils.getRelativePath(destinationLocation, item);
                    if (relativePath != null) {
                        timber.log.Timber.Forest.e("prepareRestore relativePath = " + relativePath, new Object[0]);
                        // The destination folder entry takes the parent of the relative path as
                        // its path, and the last element of that parent as its name.
                        String folderName = StorageOperations.getParentPath(relativePath);
                        String folderPath = StorageOperations.getFileName(folderName);
                        StorageLocation destination = sourceLocation;
                        FileEntry2 destFolder = new FileEntry2(destination, folderPath, folderName, false);
                        destFolder.isSelected = fileMetadataProvider.isPathInVault(destFolder);
                        destFolder.type = FileType.FOLDER;
                        mediaFiles.add(new PairRecord(item, destFolder));
                        if (callback != null) {
                            // Sends a PREPARING progress event per mapped file, giving the total
                            // collected and the count processed so far.
                            PreparationInfo progress = new PreparationInfo(filesToRestore.size(), processedItems);
                            Log.e("BackupService", "onCameraRestorePreparationProgressChanged: " + progress);
                            BackupEvent event = new BackupEvent(false, BackupType.MEDIA, BackupState.PREPARING, progress, null, 0L, null, false);
                            BackupService.postEvent(event);
                        }
                        processedItems++;
                    } else {
                        String strMessage = "Failed to determine destination for item: " + item.name;
                        timber.log.Timber.Forest.e(strMessage, new Object[0]);
                        throw new FileOperationException(strMessage, OperationStatus.FILE_PATH_MISSING);
                    }
                }
            }

            // Stores the pairs in itemsToRestore before the state becomes PREPARATION_COMPLETED,
            // so a start request made after the state change finds the list.
            onItemsProcessed(mediaFiles);
            transitionRestoreState(RestoreState.PREPARATION_COMPLETED, null);
            onRestoreStateChanged(RestoreState.PREPARATION_COMPLETED);
            if (callback != null) {
                BackupService backupService = (BackupService) callback;
                timber.log.Timber.Forest.e("onCameraRestorePreparationCompleted: ", new Object[0]);
                // The restore starts automatically only when the last intent carried the
                // restore-media action. In that case the service is also given the item count.
                if (backupService.lastIntent != null && !TextUtils.isEmpty(backupService.lastIntent.getAction()) && backupService.lastIntent.getAction().equals(Actions.ACTION_RESTORE_MEDIA)) {
                    backupService.mediaRestoreTotal = mediaFiles.size();
                    backupService.startMediaRestore(backupService.lastIntent);
                }
            }
        }

        /**
         * Walks a folder recursively and adds local files of the given type whose restored copy is
         * missing on device storage. Before each folder it checks whether a cancel was requested.
         */
        public final void collectRestoreFiles(FileType fileType, FileEntry2 folder, ArrayList<FileEntry2> mediaFiles) throws OperationInterruptedException, FileOperationException {
            // A pending cancel request is turned into CANCELLED here. The thrown
            // OperationInterruptedException unwinds the whole recursion to PrepareRestoreTask.run.
            RestoreState prevState = transitionRestoreState(RestoreState.CANCELLED, RestoreState.CANCEL_REQUESTED);
            if (prevState != null) {
                onRestoreStateChanged(RestoreState.CANCELLED);
                throw new OperationInterruptedException();
            }
            // A missing backup folder is not an error. The folder is logged and nothing is added
            // from it.
            boolean exists = fileAccessor.providers.forItem(folder).exists(folder);
            if (!exists) {
                timber.log.Timber.Forest.d("prepareRestoreFromFolder %s not exists", folder.path);
                return;
            }
            ArrayList<FileEntry2> fileItems = new ArrayList<FileEntry2>();
            // A non-null status means the listing failed. That aborts preparation with the same
            // status.
            OperationStatus status = pathResolver.listFilesBlocking(folder, null, fileItems);
            if (status != null) {
                String strMessage = String.format("Can't obtain list of files for backup folder %s: %s", folder.path, status.toString());
                throw new FileOperationException(strMessage, status);
            }
            for (FileEntry2 item : fileItems) {
                // Non-local entries are treated as subfolders and searched with the same file
                // type.
                if (!item.isLocal) {
                    collectRestoreFiles(fileType, item, mediaFiles);
                } else {
                    // The file is tagged with the type of the folder group it was found under,
                    // whatever its extension. RestoreListener.onFileCopied later uses this tag to
                    // choose the media store update.
                    item.type = fileType;
                    StorageLocation destinationLocation = FileItemUtils.getDeviceStorage();
                    String relativePath = FileItemUtils.getRelativePath(destinationLocation, item);
                    timber.log.Timber.Forest.e("needsRestore relativePath = " + relativePath, new Object[0]);
                    if (relativePath == null) {
                        String strMessage = "Failed to determine destination for item: " + item.path;
                        timber.log.Timber.Forest.e(strMessage);
                        throw new FileOperationException(strMessage, OperationStatus.FILE_PATH_MISSING);
                    }
                    // Builds the expected restored copy on device storage to test whether it
                    // already exists.
                    String folderName = StorageOperations.getFileName(relativePath);
                    FileEntry2 file = new FileEntry2(destinationLocation, folderName, relativePath, true);
                    file.isSelected = fileMetadataProvider.isPathInVault(file);
                    boolean exists2 = fileAccessor.providers.forItem(file).exists(file);
                    // A file is queued only if its restored copy is absent and its size is above
                    // zero. Empty files and files that were already restored are skipped.
                    if (!exists2 && item.size > 0) {
                        mediaFiles.add(item);
                    }
                }
            }
        }

        /**
         * Builds the folder entry for the default backup path of one storage type and file type on
         * destinationLocation, then searches it.
         */
        public final void collectFolderItems(StorageType storageType, FileType fileType, ArrayList<FileEntry2> filesToRestore) throws OperationInterruptedException, FileOperationException {
            String defaultPath = FileItemUtils.getBackupFolderPath(storageType, fileType);
            String folderName = StorageOperations.getFileName(defaultPath);
            StorageLocation destination = destinationLocation;
            FileEntry2 folder = new FileEntry2(destination, folderName, defaultPath, false);
            folder.type = FileType.FOLDER;
            folder.isSelected = fileMetadataProvider.isPathInVault(folder);
            collectRestoreFiles(fileType, folder, filesToRestore);
        }

        @Override
        public final void run() {
            try {
                prepareRestoreItems();
            } catch (OperationInterruptedException ex1) {
                timber.log.Timber.Forest.d("prepareForRestoreRunnable: operation interrupted from upper layer", new Object[0]);
                resetOperation();
            } catch (Exception ex2) {
                if (callback != null) {
                    ((BackupService) callback).onCameraRestoreFailed(ErrorMapper.toErrorCode(ex2));
                }
                transitionRestoreState(RestoreState.NOT_RUNNING, null);
                onRestoreStateChanged(RestoreState.NOT_RUNNING);
                resetOperation();
            }
        }
    }

    @Override
    public final boolean cancelBackup() {
        // If the base class accepts the cancel and a transfer is live, it is cancelled, and the
        // listener's state callback finishes the move to CANCELLED. Without a transfer, the cancel
        // is completed here and then reported through failBackup.
        boolean succeeded = super.cancelBackup();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.cancel2(null);
                transferOperation = null;
            } else {
                onBackupStateChanged(BackupState.CANCELLED);
                failBackup(OperationStatus.OPERATION_CANCELLED);
            }
        }
        return succeeded;
    }

    @Override
    public final boolean pauseBackup() {
        // Pause and resume are forwarded to a live transfer only after the base class accepts the
        // request. With no transfer, only the base state changes.
        boolean succeeded = super.pauseBackup();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.pause2();
            }
        }
        return succeeded;
    }

    @Override
    public final boolean resumeBackup() {
        boolean succeeded = super.resumeBackup();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.resume2();
            }
        }
        return succeeded;
    }

    @Override
    public final void onBackupResumed() {
        // Sets OVERWRITE as the default duplicate rule and sequential running, then resumes the
        // transfer. If transferOperation is null, the NullPointerException lands in the catch and
        // ends the backup through failBackup.
        OverwritePolicy duplicateOption = OverwritePolicy.OVERWRITE; // overwrite file if it exists
        try {
            transferOperation.setDuplicateOption(duplicateOption);
            transferOperation.sequentialRunning.set(true);
            transferOperation.resume2();
        } catch (Exception ex) {
            ex.printStackTrace();
            String strMessage = String.format("Backup file transfer operation failed (%s): %s", "", ex.getMessage());
            timber.log.Timber.Forest.e(strMessage, new Object[0]);
            OperationStatus status = ErrorMapper.toErrorCode(ex);
            failBackup(status);
        }
    }

    @Override
    public final void onBackupCompleted() {
        // Same steps as onBackupResumed, but a failure here is reported as a restore failure with
        // status UNKNOWN.
        OverwritePolicy duplicateOption = OverwritePolicy.OVERWRITE; // overwrite file if it exists
        try {
            transferOperation.setDuplicateOption(duplicateOption);
            transferOperation.sequentialRunning.set(true);
            transferOperation.resume2();
        } catch (Exception ex) {
            ex.printStackTrace();
            String strMessage = String.format("Restore file transfer operation failed (%s): %s", "", ex.getMessage());
            timber.log.Timber.Forest.e(strMessage, new Object[0]);
            reportRestoreFailure(OperationStatus.UNKNOWN);
        }
    }

    @Override
    public final boolean cancelRestore() {
        // The same pattern as cancelBackup, applied to the restore state. With no live transfer,
        // the cancel ends through reportRestoreFailure.
        boolean succeeded = super.cancelRestore();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.cancel2(null);
                transferOperation = null;
            } else {
                onRestoreStateChanged(RestoreState.CANCELLED);
                reportRestoreFailure(OperationStatus.OPERATION_CANCELLED);
            }
        }
        return succeeded;
    }

    @Override
    public final boolean pauseRestore() {
        boolean succeeded = super.pauseRestore();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.pause2();
            }
        }
        return succeeded;
    }

    @Override
    public final boolean resumeRestore() {
        boolean succeeded = super.resumeRestore();
        if (succeeded) {
            if (transferOperation != null) {
                transferOperation.resume2();
            }
        }
        return succeeded;
    }

    // ============================ BackupManager implementation
    @Override
    public final void onBackupFoldersFound(ArrayList backupFolders) {
        {
            {
                // Replaces the backup list with a new list that holds only the PairRecord entries
                // of the argument, in their original order. Other BaseRecord kinds are dropped.
                itemsToBackup = null;
                LinkedList<PairRecord> copyOperations = new LinkedList<PairRecord>();
                for (BaseRecord item : (ArrayList<BaseRecord>) backupFolders) {
                    if (item instanceof PairRecord) {
                        copyOperations.add((PairRecord) item);
                    }
                }
                this.itemsToBackup = copyOperations;
            }
        }
    }

    // Also reached through applyBackupState.
    public final void onBackupStateChanged(BackupState state) {
        // Maps each backup state to side effects on the service. Nothing happens when callback is
        // null.
        if (callback != null) {
            BackupService backupService = (BackupService) callback;
            timber.log.Timber.Forest.e("onCameraBackupStateChanged: " + state, new Object[0]);
            // A cancel posts a final MEDIA event that counts completed photos and videos, then
            // lets the service stop if it has nothing else to do.
            if (state == BackupState.CANCELLED) {
                BackupEvent event = new BackupEvent(true, BackupType.MEDIA, BackupService.mediaBackupItems.size() + backupService.totalSuccessCount, backupService.photosCompleted, backupService.videosCompleted, backupService.totalSuccessCount, backupService.isAutoBackup);
                BackupService.postEvent(event);
                backupService.stopServiceIfIdle();
            } else if (state == BackupState.IN_PROGRESS) {
                BackupService.pauseReasonLiveData.postValue(Actions.PauseReason.NO_PAUSE);
                if (backupService.lastPauseTime != 0) {
                    backupService.pausedSeconds += DeviceHelper.currentTime() - backupService.lastPauseTime;
                    backupService.lastPauseTime = 0;
                }
            } else if (state == BackupState.PAUSED) {
                BackupService.restoreServiceRunning = true;
                BackupService.pauseReasonLiveData.postValue(BackupService.pauseReason);
                // A notification is shown only for a real pause reason. Low battery and on-charger
                // reasons have their own text, and any other reason gets the high-temperature
                // text.
                if (BackupService.pauseReason != Actions.PauseReason.NO_PAUSE) {
                    String pauseNotificationMessage = App.instance.getApplicationContext().getString(R.string.str_backup_paused);
                    String pauseNotificationContent;
                    if (BackupService.pauseReason == Actions.PauseReason.LOW_BATTERY_PAUSE) {
                        pauseNotificationContent = App.instance.getApplicationContext().getString(R.string.backup_pause_desc);
                    } else if (BackupService.pauseReason == Actions.PauseReason.ON_CHARGER_PAUSE) {
                        pauseNotificationContent = App.instance.getApplicationContext().getString(R.string.backup_pause_fast_charging);
                    } else {
                        pauseNotificationContent = App.instance.getApplicationContext().getString(R.string.backup_pause_high_temp_desc);
                    }
                    BackupService.showNotification(pauseNotificationMessage, pauseNotificationContent);
                }
                // Records when the pause began so the IN_PROGRESS branch can add the paused span
                // later.
                backupService.lastPauseTime = DeviceHelper.currentTime();
                AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, AnalyticsEvents.AnalyticsEvent.BACKUP_PAUSED, BackupService.pauseReason.name());
                backupService.updateBackupIterationCount();
                // Snapshots the current completed photo and video counts into the service fields
                // when the pause happens.
                backupService.pendingPhotoBytes = backupService.photosCompleted;
                backupService.previousPhotoBytes = backupService.videosCompleted;
            } else if (state == BackupState.PREPARING) {
                if (backupService.lastIntent != null && backupService.lastIntent.getAction() != null && !backupService.lastIntent.getAction().equals("com.valtalix.ixpand.action.prepare_media_and_contacts")) {
                    backupService.photoStartTime = DeviceHelper.currentTime();
                    if (BackupService.mIsCameraBackup) {
                        backupService.reportBackupEvent(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, AnalyticsEvents.AnalyticsEvent.BACKUP_STARTED, 0L, 0L);
                    }
                }
            } else if (state == BackupState.COMPLETED) {
                backupService.endTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void onRestoreStarted() {
        // Queues the scan for new items on the same single worker, so it waits behind any
        // preparation already queued.
        ScanNewItemsTask command = new ScanNewItemsTask();
        executor.submit(command);
    }

    public final class ScanNewItemsTask implements Runnable {

        @Override
        public final void run() {
            scanNewItems();
        }
    }

    /**
     * Ends a backup. With a live transfer, the first call sets operationRunning and cancels the
     * transfer with the status. A later call finds the transfer gone, clears the flag and reports
     * the failure to the service. Either way the state ends at NOT_RUNNING and the list and
     * transfer are cleared.
     */
    public final void failBackup(final OperationStatus status) {
        timber.log.Timber.Forest.d("backupFailed EverestError =%s", status);
        if ((transferOperation != null) && operationRunning.compareAndSet(false, true)) {
            transferOperation.cancel2(status);
            transferOperation = null;
        } else {
            operationRunning.compareAndSet(true, false);
            reportBackupFailure(status);
        }
        transitionBackupState(BackupState.NOT_RUNNING, null);
        onBackupStateChanged(BackupState.NOT_RUNNING);
        itemsToBackup = null;
        transferOperation = null;
    }

    // ============================ RestoreManager implementation
    @Override
    public final void onFilesListed(List<? extends FileEntry2> filesToRestore) {
        // Builds restore pairs straight from a file list, always targeting device storage. Unlike
        // restore preparation, a file with no relative path is logged and skipped rather than
        // aborting.
        timber.log.Timber.Forest.e("setFileItemsToRestore", new Object[0]);
        itemsToRestore = null;
        itemsToRestore = new LinkedList<PairRecord>();
        for (FileEntry2 item : filesToRestore) {
            PairRecord cameraBackupItem = null;
            // Non-local entries get no pair, so they fall through to the null branch and are
            // skipped.
            if (item.isLocal) {
                StorageLocation source = FileItemUtils.getDeviceStorage();
                StorageLocation destinationLocation = FileItemUtils.getDeviceStorage();
                String relativePath = FileItemUtils.getRelativePath(destinationLocation, item);
                if (relativePath != null) {
                    String strLog = "getCameraBackupItemToRestore relativePath = " + relativePath;
                    timber.log.Timber.Forest.e(strLog, new Object[0]);
                    String folderName = StorageOperations.getParentPath(relativePath);
                    String folderPath = StorageOperations.getFileName(folderName);
                    FileEntry2 destFolder = new FileEntry2(source, folderPath, folderName, false);
                    destFolder.type = FileType.FOLDER;
                    cameraBackupItem = new PairRecord(item, destFolder);
                } else {
                    String strMessage = "Failed to determine destination for item: " + item.name;
                    timber.log.Timber.Forest.e(strMessage, new Object[0]);
                }
            }

            // A file is queued only when it was paired and its size is above zero. Zero-byte files
            // are logged as skipped.
            if (cameraBackupItem != null && item.size > 0) {
                String strLog = "setFileItemsToRestore cameraBackupItem dest = " + cameraBackupItem.second.path + " , src = " + cameraBackupItem.first.path;
                timber.log.Timber.Forest.e(strLog, new Object[0]);
                itemsToRestore.add(cameraBackupItem);
            } else {
                timber.log.Timber.Forest.e("setFileItemsToRestore cameraBackupItem is null", new Object[0]);
            }
        }
        String strLog = "setFileItemsToRestore itemsToRestore count = " + itemsToRestore.size();
        timber.log.Timber.Forest.e(strLog, new Object[0]);
    }

    @Override
    public final void onItemsProcessed(List<? extends BaseRecord> restoreOperations) {
        {
            {
                // Replaces the restore list with the PairRecord entries of the argument. A null
                // argument leaves the list null, and a later start request is then refused.
                itemsToRestore = null;
                if (restoreOperations != null) {
                    LinkedList<PairRecord> copyOperations = new LinkedList<PairRecord>();
                    for (BaseRecord item : restoreOperations) {
                        if (item instanceof PairRecord) {
                            copyOperations.add((PairRecord) item);
                        }
                    }
                    itemsToRestore = copyOperations;
                }
            }
        }
    }

    // Also reached through applyRestoreState.
    public final void onRestoreStateChanged(RestoreState state) {
        // Forwards restore states to the service as MEDIA events and pause-reason updates. Other
        // states, such as COMPLETED or NOT_RUNNING, produce only the log line.
        if (callback != null) {
            timber.log.Timber.Forest.e("onCameraRestoreStateChanged: " + state, new Object[0]);
            if (state == RestoreState.PREPARING) {
                BackupEvent event = new BackupEvent(false, BackupType.MEDIA, BackupState.PREPARING, null, null, 0L, null, false);
                BackupService.postEvent(event);
            } else if (state == RestoreState.IN_PROGRESS) {
                BackupEvent event = new BackupEvent(false, BackupType.MEDIA, BackupState.IN_PROGRESS, null, false);
                BackupService.postEvent(event);
                BackupService.pauseReasonLiveData.postValue(Actions.PauseReason.NO_PAUSE);
            } else if (state == RestoreState.PAUSED) {
                BackupService.pauseReasonLiveData.postValue(BackupService.pauseReason);
            }
        }
    }

    @Override
    public final void onRestoreCompleted() {
        // This path starts the backup transfer. Permission, preferences and a prepared list are
        // checked, in that order, before any state change.
        if (!hasStoragePermission()) {
            reportBackupFailure(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        OperationStatus status = checkPreferences();
        if (status != null) {
            reportBackupFailure(status);
            return;
        }
        if (itemsToBackup == null) {
            timber.log.Timber.Forest.e("startBackup - no items to backup", new Object[0]);
            reportBackupFailure(OperationStatus.INVALID_PARAMETER);
            return;
        }
        // The move to IN_PROGRESS is allowed from the idle, finished or prepared states. A null
        // return means a backup is already running.
        BackupState prevState = transitionBackupState(BackupState.IN_PROGRESS, BackupState.NOT_RUNNING, BackupState.CANCELLED, BackupState.COMPLETED, BackupState.PREPARATION_COMPLETED);
        if (prevState == null) {
            timber.log.Timber.Forest.e("startBackup - another operation is already in progress", new Object[0]);
            reportBackupFailure(OperationStatus.INCORRECT_STATE);
            return;
        }
        onBackupStateChanged(BackupState.IN_PROGRESS);
        // An empty list completes at once without a transfer. The state field is set directly, and
        // the service is told that the backup completed.
        if (itemsToBackup.isEmpty()) {
            backupState = BackupState.COMPLETED;
            onBackupStateChanged(BackupState.COMPLETED);
            itemsToBackup = null;
            transferOperation = null;
            if (this.callback != null) {
                ((BackupService) this.callback).onCameraBackupCompleted();
            }
            timber.log.Timber.Forest.i("startBackup - backup completed", new Object[0]);
        } else {
            // Each TransferItem carries its list position, starting at 0. Progress plans and copy
            // callbacks identify an item by this index.
            int idx = 0;
            ArrayList<FileEntry2> srcItems = new ArrayList<FileEntry2>(itemsToBackup.size());
            ArrayList<TransferItem> items = new ArrayList<TransferItem>(itemsToBackup.size());
            for (PairRecord pair : itemsToBackup) {
                srcItems.add(pair.first);
                items.add(new TransferItem(pair.first, pair.second, idx));
                idx++;
            }
            TransferListener listener = new BackupListener();

            // The returned task is kept so pause, resume, cancel and error handling can reach it.
            transferOperation = transferFactory.copy2(items, srcItems, listener);
        }
    }

    @Override
    public final void onRestoreFailed() {
        // This path starts the restore transfer, with the same checks as the backup start.
        // Failures go to the service as restore failures.
        if (!hasStoragePermission()) {
            notifyServiceError(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        OperationStatus status = checkPreferences();
        if (status != null) {
            notifyServiceError(status);
            return;
        }
        if (itemsToRestore == null) {
            timber.log.Timber.Forest.e("startRestore - no items to restore", new Object[0]);
            notifyServiceError(OperationStatus.INVALID_PARAMETER);
            return;
        }
        RestoreState prevState = transitionRestoreState(RestoreState.IN_PROGRESS, RestoreState.NOT_RUNNING, RestoreState.CANCELLED, RestoreState.COMPLETED, RestoreState.PREPARATION_COMPLETED);
        if (prevState == null) {
            timber.log.Timber.Forest.i("startRestore - another operation is already in progress", new Object[0]);
            notifyServiceError(OperationStatus.INCORRECT_STATE);
            return;
        }
        onRestoreStateChanged(RestoreState.IN_PROGRESS);
        // An empty restore list completes at once, clears the operation and tells the service the
        // restore completed.
        if (itemsToRestore.isEmpty()) {
            restoreState = RestoreState.COMPLETED;
            onRestoreStateChanged(RestoreState.COMPLETED);
            resetOperation();
            if (callback != null) {
                ((BackupService) callback).onCameraRestoreCompleted();
            }
            timber.log.Timber.Forest.i("startRestore - restore completed", new Object[0]);
        } else {
            int idx = 0;
            ArrayList<FileEntry2> srcItems = new ArrayList<FileEntry2>(itemsToRestore.size());
            ArrayList<TransferItem> items = new ArrayList<TransferItem>(itemsToRestore.size());
            // Indices follow list order, which RestoreListener.onFileCopied relies on when it
            // looks up itemsToRestore by index.
            for (PairRecord operation : itemsToRestore) {
                srcItems.add(operation.first);
                items.add(new TransferItem(operation.first, operation.second, idx));
                idx++;
            }
            TransferListener listener = new RestoreListener();
            transferOperation = transferFactory.copy2(items, srcItems, listener);
        }
    }

    // ============================ common
    public final OperationStatus checkPreferences() {
        // Validates both storages and the media settings, in a fixed order, and returns the first
        // failing status. Only when every check passes are the found locations stored and null
        // returned.
        StorageLocation destination = findDestinationStorage();
        if (destination == null) {
            timber.log.Timber.Forest.e("checkPreferences - destination storage location not found", new Object[0]);
            return OperationStatus.STORAGE_LOCATION_NOT_FOUND;
        }
        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            timber.log.Timber.Forest.e("checkPreferences - destination storage location is not connected", new Object[0]);
            return OperationStatus.STORAGE_LOCATION_NOT_CONNECTED;
        }
        StorageLocation source = findSourceStorage();
        if (source == null) {
            timber.log.Timber.Forest.e("checkPreferences - source storage location not found", new Object[0]);
            return OperationStatus.STORAGE_LOCATION_NOT_FOUND;
        }
        if (source.getConnectionState() != ConnectionState.CONNECTED) {
            timber.log.Timber.Forest.e("checkPreferences - source storage location is not connected", new Object[0]);
            return OperationStatus.STORAGE_LOCATION_NOT_CONNECTED;
        }
        // A null or empty type set fails with INVALID_PARAMETER. Document backup also needs at
        // least one MIME type.
        AbstractCollection<MediaType2> types = config.mediaTypes;
        if (types != null && !types.isEmpty()) {
            if (types.contains(MediaType2.DOCUMENTS)) {
                Set<String> documentTypes = config.documentMimeTypes;
                if (documentTypes == null || documentTypes.isEmpty()) {
                    timber.log.Timber.Forest.e("checkPreferences - MIME types for document backup are not configured", new Object[0]);
                    return OperationStatus.INVALID_PARAMETER;
                }
            }
            // Every enabled type needs a configured backup path. The first type without one fails
            // the whole check.
            for (MediaType2 type : types) {
                String path = config.getMediaBackupPath(type);
                if (path == null) {
                    timber.log.Timber.Forest.e("checkPreferences - backup path for " + type.toString() + " media type is not configured", new Object[0]);
                    return OperationStatus.INVALID_PARAMETER;
                }
            }
        } else {
            timber.log.Timber.Forest.e("checkPreferences - types for media backup are not configured", new Object[0]);
            return OperationStatus.INVALID_PARAMETER;
        }
        // The locations are stored only after all checks pass, so a failed check leaves the
        // previous values in place.
        this.sourceLocation = source;
        this.destinationLocation = destination;
        return null;
    }

    /**
     * Receives scan results for backup preparation and fills the list it was built with.
     */
    private final class MediaItemsCollector implements MediaStoreUpdater.IUpdateCallback {
        private final ArrayList<PairRecord> outMediaFiles;

        public MediaItemsCollector(final ArrayList<PairRecord> mediaFiles) {
            this.outMediaFiles = mediaFiles;
        }

        @Override
        public boolean onItemsBatchCollected(ArrayList<PairRecord> data) {
            // Returns false for every batch. Results are gathered only when collection completes.
            return false;
        }

        @Override
        public void onItemsCollectCompleted(ArrayList<PairRecord> data) {
            this.outMediaFiles.addAll(data);
        }

        @Override
        public void onError(OperationStatus status) {
            // Empties the partial results before failBackup, so nothing half-collected is kept.
            this.outMediaFiles.clear();
            CameraBackupManager.this.failBackup(status);
        }
    }

    /**
     * Handles transfer callbacks for a restore. It updates restore state, the media store and the
     * service.
     */
    public final class RestoreListener implements TransferListener {

        @Override
        public final void onTransferCompleted() {
            // Completes the restore, stores the completion date under lastMediaRestoreDate,
            // notifies the service, and then clears the operation.
            transitionRestoreState(RestoreState.COMPLETED, null);
            onRestoreStateChanged(RestoreState.COMPLETED);
            config.putDate("lastMediaRestoreDate", new Date());
            if (callback != null) {
                ((BackupService) callback).onCameraRestoreCompleted();
            }
            resetOperation();
        }

        @Override
        public final void onStarted() {
        }

        @Override
        public final void onStateChanged(State state) {
            // status ordinal 3 means paused, 5 means cancelled
            int ordinal = state.getStatus().ordinal();
            // A status report matters only when it confirms a request: a cancel is applied only
            // from CANCEL_REQUESTED and a pause only from PAUSE_REQUESTED. Other states are
            // ignored.
            if (ordinal == 5) {
                if (transitionRestoreState(RestoreState.CANCELLED, RestoreState.CANCEL_REQUESTED) != null) {
                    onRestoreStateChanged(RestoreState.CANCELLED);
                    transferOperation = null;
                }
            } else if (ordinal == 3) {
                if (transitionRestoreState(RestoreState.PAUSED, RestoreState.PAUSE_REQUESTED) != null) {
                    onRestoreStateChanged(RestoreState.PAUSED);
                }
            }
        }

        @Override
        public final void onStopped() {
        }

        @Override
        public final void onTransferError(OperationStatus status, FileEntry2 item) {
            String strMessage = String.format("Restore file transfer operation failed (%s): %s", item.path, status.toString());
            timber.log.Timber.Forest.e(strMessage, new Object[0]);
            // During restore, an existing or unreadable target is skipped for that item and the
            // transfer resumes. If the resume throws, the restore fails with the original status.
            if ((status == OperationStatus.FILE_EXISTS) || (status == OperationStatus.BAD_FILE_DESCRIPTOR)) {
                try {
                    transferOperation.putDuplicateOption(item, OverwritePolicy.SKIP);
                    transferOperation.resume2();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    strMessage = String.format("Restore file transfer operation failed (%s): %s", item.path, status.toString());
                    timber.log.Timber.Forest.e(strMessage, new Object[0]);
                    reportRestoreFailure(status);
                }
            } else if (status.isSkippable()) {
                timber.log.Timber.Forest.e("onCopyError: %s", status.toString());
                try {
                    transferOperation.putDuplicateOption(item, OverwritePolicy.SKIP);
                    transferOperation.resume2();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    strMessage = String.format("Restore file transfer operation failed (%s): %s", item.path, ex.getMessage());
                    timber.log.Timber.Forest.e(strMessage, new Object[0]);
                    OperationStatus newStatus = ErrorMapper.toErrorCode(ex);
                    reportRestoreFailure(newStatus);
                }
            } else if ((status == OperationStatus.NETWORK_NOT_REACHABLE) || (status == OperationStatus.STORAGE_LOCATION_NOT_CONNECTED) || (status == OperationStatus.USER_NOT_AUTHORIZED)) {
                strMessage = String.format("Backup file transfer operation failed (%s): %s", item.path, status.toString());
                timber.log.Timber.Forest.e(strMessage);
                notifyServiceError(status);
            } else {
                strMessage = String.format("Restore file transfer operation failed (%s): %s", item.path, status.toString());
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
                reportRestoreFailure(status);
            }
        }

        @Override
        public final void onProgressChanged(ChunkPlan plan) {
            if (callback != null) {
                BackupService backupService = (BackupService) callback;
                Log.e("BackupService", "onCameraRestoreProgressChanged: " + plan);
                // Records the index of the latest progress plan on the service, then posts the
                // plan as an IN_PROGRESS event.
                backupService.doneOnesMark = plan.index;
                BackupEvent event = new BackupEvent(false, BackupType.MEDIA, BackupState.IN_PROGRESS, null, plan, 0L, null, false);
                BackupService.postEvent(event);
            }
        }

        @Override
        public final void onFileCopied(int index, FileEntry2 item) {
            // Looks up the pair by transfer index and registers the restored file with the media
            // store. Its full path is the destination folder path, the file separator, then the
            // source name.
            PairRecord operation = itemsToRestore.get(index);
            try {
                String fileFullName = operation.first.name;
                String filePath = operation.second.path;
                // Only photo, video and audio files are registered. Documents and other types fall
                // to default. A false result or an exception is only logged, so the transfer goes
                // on.
                switch (operation.first.type) {
                    case PHOTO: {
                        if (!mediaStoreUpdater.updateImage(fileFullName, filePath + File.separator + fileFullName)) {
                            String strMessage = String.format("Failed to update media store for image item %s", item.name);
                            timber.log.Timber.Forest.e(strMessage, new Object[0]);
                        }
                    }
                    break;
                    case VIDEO: {
                        if (!mediaStoreUpdater.updateVideo(fileFullName, filePath + File.separator + fileFullName)) {
                            String strMessage = String.format("Failed to update media store for image item %s", item.name);
                            timber.log.Timber.Forest.e(strMessage, new Object[0]);
                        }
                    }
                    break;
                    case AUDIO: {
                        if (!mediaStoreUpdater.updateAudio(filePath + File.separator + fileFullName)) {
                            String strMessage = String.format("Failed to update media store for image item %s", item.name);
                            timber.log.Timber.Forest.e(strMessage, new Object[0]);
                        }
                    }
                    break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                String strMessage = String.format("Failed to update media store for item (%s): %s", item.name, ex.getMessage());
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
            }
        }
    }

    /**
     * Handles transfer callbacks for a backup. It keeps per-run copy counts and adds them to the
     * persisted totals.
     */
    public final class BackupListener implements TransferListener {
        public final int initialPhotoCount;
        public final int initialVideoCount;
        public int copiedCount = 0;
        public int copiedPhotoCount = 0;
        public int copiedVideoCount = 0;

        /**
         * Reads the persisted success counts once per transfer. A missing key starts from 0.
         */
        public BackupListener() {
            SharedPreferences sharedPreferences = config.getPreferences();
            this.initialPhotoCount = sharedPreferences.contains("successFullPhotoItems") ? sharedPreferences.getInt("successFullPhotoItems", 0) : 0;
            SharedPreferences sharedPreferences1 = config.getPreferences();
            this.initialVideoCount = sharedPreferences1.contains("successFullVideoItems") ? sharedPreferences1.getInt("successFullVideoItems", 0) : 0;
        }

        @Override
        public final void onTransferCompleted() {
            // Persisted photo and video counts are reset only when the copies made in this run
            // equal the configured total. Skipped items count too, because they also pass through
            // recordCopySuccess.
            long totalCount = config.totalItemsToBeBackedUp;
            timber.log.Timber.Forest.d("onCopySuccess: totalSuccessItems %s  totalCount %s", copiedCount, totalCount);
            if (totalCount == copiedCount) {
                config.putInt(0, "successFullPhotoItems");
                config.putInt(0, "successFullVideoItems");
            }
            transitionBackupState(BackupState.COMPLETED, null);
            onBackupStateChanged(BackupState.COMPLETED);
            if (callback != null) {
                ((BackupService) callback).onCameraBackupCompleted();
            }
            itemsToBackup = null;
            transferOperation = null;
        }

        @Override
        public final void onStarted() {
        }

        @Override
        public final void onStateChanged(State state) {
            // status ordinal 3 means paused, 5 means cancelled
            int ordinal = state.getStatus().ordinal();
            if (ordinal == 5) {
                if (transitionBackupState(BackupState.CANCELLED, BackupState.CANCEL_REQUESTED) != null) {
                    onBackupStateChanged(BackupState.CANCELLED);
                    transferOperation = null;
                }
            } else if (ordinal == 3) {
                if (transitionBackupState(BackupState.PAUSED, BackupState.PAUSE_REQUESTED) != null) {
                    onBackupStateChanged(BackupState.PAUSED);
                }
            }
        }

        @Override
        public final void onProgressChanged(ChunkPlan plan) {
            if (callback != null) {
                BackupService backupService = (BackupService) callback;
                Log.e("BackupService", "onCameraBackupProgressChanged: ");
                FileEntry2 fileItem = plan.chunk.first;
                // Each file is counted once, however many progress plans report it. The lookup
                // uses containsValue, so three plans for one photo raise photosCompleted by one
                // and add its size once.
                if (!backupService.pendingFilesById.containsValue(fileItem)) {
                    backupService.pendingFilesById.put(plan.index, fileItem);

                    switch (fileItem.type) {
                        case PHOTO: {
                            backupService.photosCompleted++;
                            backupService.transferredBytes += fileItem.size;

                            timber.log.Timber.Forest.e("onCameraBackupProgressChanged unique photosCount = " + backupService.photosCompleted + " , videosCount = " + backupService.videosCompleted + " , fileItem = " + fileItem.path, new Object[0]);
                            break;
                        }
                        case VIDEO: {
                            backupService.videosCompleted++;
                            backupService.transferredBytes += fileItem.size;
                            timber.log.Timber.Forest.e("onCameraBackupProgressChanged unique photosCount = " + backupService.photosCompleted + " , videosCount = " + backupService.videosCompleted + " , fileItem = " + fileItem.path, new Object[0]);
                            break;
                        }
                        default:
                    }
                }

                timber.log.Timber.Forest.e("onCameraBackupProgressChanged photosCount = " + backupService.photosCompleted + " , videosCount = " + backupService.videosCompleted + " , fileItem = " + fileItem.path, new Object[0]);
                // The event total adds pending and already succeeded items, as in the preparation
                // event.
                BackupEvent event = new BackupEvent(true, BackupState.IN_PROGRESS, plan, backupService.backupSettings.totalItemsToBeBackedUp + backupService.totalSuccessCount, backupService.totalSuccessCount, backupService.isAutoBackup);
                BackupService.postEvent(event);

                timber.log.Timber.Forest.d("checkBatteryThreshold");
                long now = System.currentTimeMillis();
                BatteryUtils.getBatteryTemperature(App.instance.getApplicationContext());
                // Battery and temperature are checked on the first progress event, and after that
                // only once the interval has passed. With the last check at 1,000,000 ms and a
                // 600,000 ms interval, the next check needs now above 1,600,000.
                if (backupService.lastBatteryCheckTime == 0 || now > backupService.lastBatteryCheckTime + backupService.batteryCheckInterval) {
                    timber.log.Timber.Forest.d("checkBatteryThreshold TIME_INTERVAL_FOR_BATTERY_CRITICAl_THRESHOLD_CHECK reached, so checking Battery Percentage and Temperature");
                    backupService.lastBatteryCheckTime = now;
                    int currentBatteryPercentage = BatteryUtils.getBatteryPercentage(App.instance.getApplicationContext());
                    int currentBatteryTemperature = BatteryUtils.getBatteryTemperature(App.instance.getApplicationContext());
                    int lowBatteryThreshold = Actions.LOW_BATTERY_THRESHOLD;
                    // Low battery takes priority over high temperature when choosing the pause
                    // reason.
                    if (currentBatteryPercentage <= lowBatteryThreshold) {
                        timber.log.Timber.Forest.d("checkBatteryThreshold currentBatteryPercentage = " + currentBatteryPercentage + " is <= " + lowBatteryThreshold + ", so pausing Backup");
                        BackupService.pauseReason = Actions.PauseReason.LOW_BATTERY_PAUSE;
                    } else if (currentBatteryTemperature >= backupService.batteryTempUpperThreshold) {
                        timber.log.Timber.Forest.d("checkBatteryThreshold currentBatteryTemperature = " + currentBatteryTemperature + " is >= " + backupService.batteryTempUpperThreshold + ", so pausing Backup");
                        BackupService.pauseReason = Actions.PauseReason.HIGH_TEMPERATURE_PAUSE;
                    } else {
                        // With no pause needed, a warm battery shortens the next check interval to
                        // 120,000 ms (2 minutes). Otherwise the interval is 600,000 ms (10
                        // minutes).
                        if (currentBatteryTemperature >= backupService.batteryTempIntermediateThreshold) {
                            timber.log.Timber.Forest.d("checkBatteryThreshold currentBatteryTemperature = " + currentBatteryTemperature + " is >= " + backupService.batteryTempIntermediateThreshold + ", so reduce timeIntervalForBatteryThresholdCheck");
                            backupService.batteryCheckInterval = 2 * 60 * 1000;
                        } else {
                            timber.log.Timber.Forest.d("checkBatteryThreshold increase timeIntervalForBatteryThresholdCheck");
                            backupService.batteryCheckInterval = 10 * 60 * 1000;
                        }
                        BackupService.pauseReason = Actions.PauseReason.NO_PAUSE;
                    }
                    // A pause reason pauses the backup and schedules a periodic battery check
                    // every 20 minutes with a battery-not-low constraint. The KEEP policy keeps an
                    // existing job with the same unique name instead of adding another.
                    if (BackupService.pauseReason != Actions.PauseReason.NO_PAUSE) {
                        backupService.pauseBackup();
                        timber.log.Timber.Forest.d("BackupService scheduling BatteryCheckWorkManager");
                        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).setRequiresCharging(false).setRequiresBatteryNotLow(true).build();
                        final PeriodicWorkRequest worker = new PeriodicWorkRequest.Builder(BatteryCheckWorkManager.class, 20L, TimeUnit.MINUTES).addTag("TAG_BATTERY_CHECK_WORK_MANAGER").build();
                        Operation operation = WorkManagerImpl.getInstance(App.instance.getApplicationContext()).enqueueUniquePeriodicWork("TAG_BATTERY_CHECK_WORK_MANAGER", androidx.work.ExistingPeriodicWorkPolicy.KEEP, worker);
                        if (operation != null) {
                            LiveData<Operation.State> operationState = operation.getState();
                            if (operationState != null) {
                                timber.log.Timber.Forest.d("BatteryCheckWorkManager Periodic Job Scheduled STATE = " + operationState.getValue());
                            }
                        }
                    }
                }
                // Once the event counter reaches 50, each further progress event starts a new
                // BackupSettingsReporter thread. Below 50, the counter is only incremented.
                backupService.callbackReceived.compareAndSet(true, false);
                if (backupService.eventSendCounter >= 50) {
                    Thread d = new Thread(new BackupSettingsReporter(backupService));
                    d.start();
                } else {
                    backupService.eventSendCounter++;
                }
            }
        }

        @Override
        public final void onFileCopied(int index, FileEntry2 item) {
            timber.log.Timber.Forest.d("onFileCopySuccess: " + item.path, new Object[0]);
            recordCopySuccess(item);
        }

        @Override
        public final void onStopped() {
        }

        /**
         * Counts the item for this run. When its title is set, it stores the item's id as the last
         * backed-up photo or video id, and persists the running total as initial plus copied, so
         * the third photo after an initial 40 stores 43.
         */
        public final void recordCopySuccess(FileEntry2 item) {
            copiedCount++;
            FileType currentFileType = item.type;
            Date lastUpdateDate = null;
            FileType photo = FileType.PHOTO;
            FileType video = FileType.VIDEO;
            if (currentFileType != null) {
                if (currentFileType.equals(photo)) {
                    lastUpdateDate = config.lastPhotosBackupDate;
                } else if (currentFileType.equals(video)) {
                    lastUpdateDate = config.lastVideosBackupDate;
                }
            }
            Date modifyDate = new Date(item.modifiedTime);
            Date addedDate = new Date(item.lastModified);
            if (item.title != null && currentFileType != null) {
                // Integer.valueOf throws NumberFormatException when the title is not a decimal
                // integer. From onFileCopied that exception is not caught here.
                Integer objectId = Integer.valueOf(item.title);
                if (currentFileType.equals(photo)) {
                    copiedPhotoCount++;
                    config.lastBackedUpPhotoId = objectId;
                    config.putInt(config.lastBackedUpPhotoId, "lastBackedUpPhotoID");
                    config.putInt(initialPhotoCount + copiedPhotoCount, "successFullPhotoItems");
                } else if (currentFileType.equals(video)) {
                    copiedVideoCount++;
                    config.lastBackedUpVideoId = objectId;
                    config.putInt(config.lastBackedUpVideoId, "lastBackedUpVideoID");
                    config.putInt(initialVideoCount + copiedVideoCount, "successFullVideoItems");
                }
            }
            timber.log.Timber.Forest.d("onFileCopySuccess: " + item.modifiedTime + " lastUpdate = " + lastUpdateDate + " modifyDate = " + modifyDate + " addedDate = " + addedDate + " currentFileType = " + item.type, new Object[0]);
        }

        @Override
        public final void onTransferError(OperationStatus status, FileEntry2 item) {
            String strMessage;
            // During backup, an existing or unreadable target is overwritten and the transfer
            // resumes. This is the opposite of restore, which skips. If the resume throws, the
            // backup ends through failBackup.
            if ((status == OperationStatus.FILE_EXISTS) || (status == OperationStatus.BAD_FILE_DESCRIPTOR)) {
                try {
                    transferOperation.putDuplicateOption(item, OverwritePolicy.OVERWRITE);
                    transferOperation.resume2();
                } catch (Exception ex) {
                    strMessage = String.format("Backup file transfer operation failed (%s): %s", item.path, ex.getMessage());
                    timber.log.Timber.Forest.e(strMessage, new Object[0]);
                    ex.printStackTrace();
                    failBackup(ErrorMapper.toErrorCode(ex));
                }
            } else if (status.isSkippable()) {
                timber.log.Timber.Forest.e("onCopyError: %s", status.toString());
                try {
                    timber.log.Timber.Forest.d("onCopyError: " + item.path);
                    recordCopySuccess(item);
                    // skip item but continue operation
                    transferOperation.putDuplicateOption(item, OverwritePolicy.SKIP);
                    transferOperation.resume2();
                } catch (Exception ex) {
                    timber.log.Timber.e(ex);
                    strMessage = String.format("Backup file transfer operation failed (%s): %s", item.path, ex.getMessage());
                    timber.log.Timber.Forest.e(strMessage, new Object[0]);
                    OperationStatus newStatus = ErrorMapper.toErrorCode(ex);
                    failBackup(newStatus);
                }
            } else if ((status == OperationStatus.NETWORK_NOT_REACHABLE) || (status == OperationStatus.STORAGE_LOCATION_NOT_CONNECTED) || (status == OperationStatus.USER_NOT_AUTHORIZED)) {
                strMessage = String.format("Backup file transfer operation failed (%s): %s", item.path, status.toString());
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
                reportBackupFailure(status);
            } else {
                strMessage = String.format("Backup file transfer operation failed (%s): %s", item.path, status.toString());
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
                failBackup(status);
            }
        }
    }

    /**
     * Reports a backup failure to the service. The follow-up depends on the status: stopping after
     * a prepare-only run, reconnecting, a cancel summary, or a failure summary followed by contact
     * backup.
     */
    public final void reportBackupFailure(final OperationStatus status) {
        if (callback != null) {
            BackupService backupService = (BackupService) callback;
            backupService.endTime = System.currentTimeMillis();
            String logStatusStr = status.toString() + " , mOS3StorageLocation STATE = " + App.storageLocation.state;
            timber.log.Timber.Forest.e("onCameraBackupFailed: %s", logStatusStr);
            backupService.callbackReceived.compareAndSet(true, false);
            // A failure during the prepare-media-and-contacts action only clears the scan flag,
            // cancels, and stops the service if idle.
            if (backupService.lastIntent != null && backupService.lastIntent.getAction() != null && backupService.lastIntent.getAction().equals("com.valtalix.ixpand.action.prepare_media_and_contacts")) {
                timber.log.Timber.Forest.d("onCameraBackupFailed : Failed in Preparing the new content");
                BackupService.scanInProgressLiveData.postValue(Boolean.FALSE);
                backupService.cancelBackup();
                backupService.stopServiceIfIdle();
                return;
            }
            backupService.mIsCameraBackupRunning = true;
            backupService.mErrorStatus = status;
            // The remaining counts are the queued totals minus the completed ones. For example, 10
            // photos queued with 4 done leaves 6.
            long photosRemaining = backupService.photosRemaining - backupService.photosCompleted;
            long videosRemaining = backupService.videosRemaining - backupService.videosCompleted;
            BackupType backupType = BackupType.MEDIA;
            BackupPreferences backupPreferences = backupService.backupSettings;
            int totalItemsToBeBackedUp;
            long backupCompletedSoFarCount;
            // A missing file system with a vault configured splits two ways. An open vault is
            // closed and the code falls through to the reconnect branch. A closed vault posts a
            // PAUSED event and returns.
            if (status == OperationStatus.FILE_SYSTEM_NOT_FOUND) {
                VaultManager fileMetadataProvider = App2.instance.getVaultManager();
                String fileMetadataProviderPassword = AppSettings.getVaultPassword();
                if (fileMetadataProvider != null && !TextUtils.isEmpty(fileMetadataProviderPassword) && App.storageLocation != null) {
                    if (fileMetadataProvider.isVaultOpen()) {
                        fileMetadataProvider.closeVault(App.storageLocation, fileMetadataProviderPassword);
                    } else {
                        backupCompletedSoFarCount = backupService.totalSuccessCount;
                        totalItemsToBeBackedUp = backupPreferences.totalItemsToBeBackedUp + (int) backupCompletedSoFarCount;
                        BackupEvent event = new BackupEvent(Boolean.TRUE, backupType, BackupState.PAUSED, backupService.photosCompleted + backupService.videosCompleted, photosRemaining, videosRemaining, totalItemsToBeBackedUp, backupCompletedSoFarCount, status, backupService.isAutoBackup);
                        BackupService.postEvent(event);
                        backupService.updateBackupIterationCount();
                        backupService.stopServiceIfIdle();
                        return;
                    }
                }
            }
            // Connection-type failures mark the shared storage location UNDISCOVERED and post a
            // BackupStartTask to the service's main looper.
            if (status == OperationStatus.NETWORK_NOT_REACHABLE || status == OperationStatus.STORAGE_LOCATION_NOT_CONNECTED || status == OperationStatus.FILE_SYSTEM_NOT_FOUND) {
                App.storageLocation.setConnectionState(ConnectionState.UNDISCOVERED);
                Handler mainHandler = new Handler(backupService.getMainLooper());
                Runnable myRunnable = new BackupStartTask(backupService, photosRemaining, videosRemaining, status);
                mainHandler.post(myRunnable);
            } else if (status == OperationStatus.OPERATION_CANCELLED) {
                String notificationTitle = backupService.getString(R.string.str_notification_backup_paused);
                String notificationContent = "";
                BackupService.showNotification(notificationTitle, notificationContent);

                String cancellingMessage = "Backup cancelled..";
                BackupService.showStatusMessage(cancellingMessage);
                long itemsCount = BackupService.mediaBackupItems.size();
                long photosCompletedSoFarCount = backupService.photosCompleted - backupService.successPhotoCount;
                backupService.reportBackupSummary(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, itemsCount, backupService.videosCompleted - backupService.successVideoCount + photosCompletedSoFarCount, photosRemaining + videosRemaining, status);
                backupService.updateBackupIterationCount();
                backupService.stopServiceIfIdle();
            } else {
                backupCompletedSoFarCount = backupService.totalSuccessCount;
                totalItemsToBeBackedUp = backupPreferences.totalItemsToBeBackedUp + (int) backupCompletedSoFarCount;
                BackupEvent event = new BackupEvent(Boolean.TRUE, backupType, BackupState.CANCELLED, backupService.photosCompleted + backupService.videosCompleted, photosRemaining, videosRemaining, totalItemsToBeBackedUp, backupCompletedSoFarCount, status, backupService.isAutoBackup);
                BackupService.postEvent(event);
                long itemsCount = BackupService.mediaBackupItems.size();
                long photosCompletedSoFarCount = backupService.photosCompleted - backupService.successPhotoCount;
                backupService.reportBackupSummary(AnalyticsEvents.AnalyticsCategory.PHOTOS_BACKUP, itemsCount, backupService.videosCompleted - backupService.successVideoCount + photosCompletedSoFarCount, photosRemaining + videosRemaining, status);
                // When out of space, the service stops if idle. Every other status goes on to
                // contact backup.
                if (status == OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE) {
                    backupService.updateBackupIterationCount();
                    backupService.stopServiceIfIdle();
                } else {
                    // Sleeps for 1000 ms on the calling thread before moving on to contacts.
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After a start or scheduled backup action, contacts are backed up only if
                    // contact backup is enabled, and otherwise the service stops if idle. Any
                    // other action starts contact backup without checking.
                    if (backupService.lastIntent != null && (backupService.lastIntent.getAction().equals(Actions.ACTION_START_BACKUP) || backupService.lastIntent.getAction().equals(Actions.ACTION_SCHEDULED_BACKUP))) {
                        if (AppSettings.isContactBackupEnabled()) {
                            backupService.startContactBackup();
                        } else {
                            backupService.stopServiceIfIdle();
                        }
                    } else {
                        backupService.startContactBackup();
                    }
                    backupService.updateBackupIterationCount();
                }
            }
        }
    }

    /**
     * The restore counterpart of failBackup, using the same operationRunning handshake. It reports
     * to the service as a restore failure and then clears the restore list and transfer.
     */
    public final void reportRestoreFailure(final OperationStatus status) {
        if ((transferOperation != null) && operationRunning.compareAndSet(false, true)) {
            transferOperation.cancel2(status);
            transferOperation = null;
        } else {
            operationRunning.compareAndSet(true, false);
            notifyServiceError(status);
        }
        transitionRestoreState(RestoreState.NOT_RUNNING, null);
        onRestoreStateChanged(RestoreState.NOT_RUNNING);
        resetOperation();
    }

    /**
     * Clears only the restore list and transfer. itemsToBackup is left as it was.
     */
    public final void resetOperation() {
        itemsToRestore = null;
        transferOperation = null;
    }

    /**
     * Runs the same storage and root path checks as backup preparation, but reports problems
     * through notifyScanFailed instead of throwing.
     */
    private void scanNewItems() {
        timber.log.Timber.Forest.d("scanNewItems", new Object[0]);
        if (!hasStoragePermission()) {
            notifyScanFailed(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        StorageLocation source = findSourceStorage();
        if (source == null) {
            timber.log.Timber.Forest.e("scanNewItems - source storage location not found", new Object[0]);
            notifyScanFailed(OperationStatus.STORAGE_LOCATION_NOT_FOUND);
            return;
        }
        if (source.getConnectionState() != ConnectionState.CONNECTED) {
            timber.log.Timber.Forest.e("scanNewItems - source storage location is not connected", new Object[0]);
            notifyScanFailed(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            return;
        }
        // With no media types configured, this counts as a scan that found nothing: the service
        // receives 0 rather than a failure.
        AbstractCollection<MediaType2> types = config.mediaTypes;
        if (types == null || types.isEmpty()) {
            timber.log.Timber.Forest.e("scanNewItems - types for media backup are not configured", new Object[0]);
            if (callback != null) {
                ((BackupService) callback).onNewItemsScanned(0);
            }
            return;
        }
        {
            String rootPath = config.backupRootPath;
            if (rootPath == null) { // backup media files from entire root folder of the source storage
                StorageType type = source.getStorageType();
                if (type == StorageType.INTERNAL_MEMORY) {
                    rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else if (source.getRootPath() != null) {
                    rootPath = source.getRootPath();
                } else {
                    rootPath = "/";
                }
            } else {
                if (!rootPath.startsWith("/")) {
                    timber.log.Timber.Forest.e("scanNewItems : Root path defined in the preferences is not correct");
                    notifyScanFailed(OperationStatus.PATH_NOT_VALID);
                    return;
                }
                if (source.getRootPath() != null && !rootPath.startsWith(source.getRootPath())) {
                    timber.log.Timber.Forest.e("scanNewItems : Root path is not aligned to source storage location");
                    notifyScanFailed(OperationStatus.PATH_NOT_VALID);
                    return;
                }
            }
            String rootPathName = StorageOperations.getFileName(rootPath);
            FileEntry2 folder = new FileEntry2(source, rootPathName, rootPath, false);
            folder.type = FileType.FOLDER;
            // No collector is passed and the update type is 0. The count reported afterwards is
            // read from config.totalItemsToBeBackedUp.
            MediaItemsCollector contentProviderCallback = null;
            int updateType = 0;
            try {
                mediaStoreUpdater.scanFolder(folder, contentProviderCallback, updateType);
                int totalCountForBackup = config.totalItemsToBeBackedUp;
                if (callback != null) {
                    ((BackupService) callback).onNewItemsScanned(totalCountForBackup);
                }
            } catch (Exception ex) {
                String strMessage = "scanNewItems :  Exception = " + ex.getMessage();
                timber.log.Timber.Forest.e(strMessage, new Object[0]);
                notifyScanFailed(ErrorMapper.toErrorCode(ex));
            }
        }
    }

    /**
     * Any error sent here reaches the service as a camera restore failure, even when it comes from
     * a backup connectivity error.
     */
    public final void notifyServiceError(final OperationStatus error) {
        if (callback != null) {
            BackupService backupService = (BackupService) callback;
            backupService.onCameraRestoreFailed(error);
        }
    }

    /**
     * The error is only logged. The service sees the scan flag cleared and then stops if it is
     * idle.
     */
    public final void notifyScanFailed(OperationStatus error) {
        if (callback != null) {
            BackupService backupService = (BackupService) callback;
            String strMessage = "onScanningForNewCameraItemsFailed: error = " + error;
            timber.log.Timber.Forest.e(strMessage, new Object[0]);
            BackupService.scanInProgressLiveData.postValue(Boolean.FALSE);
            backupService.stopServiceIfIdle();
        }
    }

    /**
     * Static, so it can be called without an instance, and it logs each time permission is
     * missing.
     */
    public static boolean hasStoragePermission() {
        if (!PermissionChecker.hasStoragePermissions()) {
            timber.log.Timber.Forest.e("insufficient permissions", new Object[0]);
            return false;
        }
        return true;
    }

    /**
     * Lets the base class apply a state and have the service side effects run without a transition
     * here.
     */
    @Override
    public final void applyBackupState(BackupState state) {
        onBackupStateChanged(state);
    }

    /**
     * The restore counterpart of applyBackupState. It forwards straight to onRestoreStateChanged.
     */
    @Override
    public final void applyRestoreState(RestoreState state) {
        onRestoreStateChanged(state);
    }
}
