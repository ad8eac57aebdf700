/*
 * Reinterprets two untyped references per entry point: indexing one camera-backup file into a list
 * of source/target pairs, marking a batch as succeeded in a scheduler's store, or starting an
 * email sign-in once Retrofit is ready. The indexing path checks cancellation, confirms the file
 * exists, mirrors its folders under a default directory on the destination, and may post
 * preparation progress before appending the pair. The constructor arguments must match the method
 * called, or its casts fail.
 */
package scheduling;

import android.util.Log;

import app.auth.LoginRequest;

import app.backup2.BackupState;
import app.backup2.BackupType;
import app.backup2.CameraBackupManager;
import app.backup2.StorageOperations;

import app.callbacks2.EmailSignInCallback;

import app.cloudconfig.CloudConfigCallback;

import com.valtalix.everest.blocks.backup.FileOperationException;
import com.valtalix.everest.blocks.backup.OperationInterruptedException;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.CheckEmailActivity;

import app.backup.FileEntry2;
import app.backup.OperationStatus;

import app.backup3.FileItemUtils;

import java.io.File;
import java.util.List;

import logging.Logger;

import retrofit2.Retrofit;

import progress.ProgressCount;

import app.records.PairRecord;

import storage.StorageLocation;

import sync.WorkQueue;

// Serves several unrelated callbacks; each method casts the shared fields to the types it expects.
public final class BackupCallback implements WorkQueue.Work, CloudConfigCallback {
    public final Object items;

    public final Object owner;

    public BackupCallback(Object owner, Object items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Requires owner to be a PrepareBackupTask and items a mutable List; current and total pass
     * unchanged into the progress event.
     */
    public final void indexFilesForBackup(int current, int total, FileEntry2 fileEntry) throws FileOperationException, OperationInterruptedException {
        final CameraBackupManager.PrepareBackupTask prepareBackupTask = (CameraBackupManager.PrepareBackupTask) owner;
        final List list = (List) items;
        Logger.TREE.log("indexFilesForBackup media = " + fileEntry.path, new Object[0]);
        CameraBackupManager cameraBackupManager = prepareBackupTask.outer;
        // A non-null match against CANCELLED or CANCEL_REQUESTED switches the manager to CANCELLED
        // and throws, so nothing more is indexed.
        if (cameraBackupManager.findMatchingState(BackupState.CANCELLED, new BackupState[]{BackupState.CANCEL_REQUESTED}) != null) {
            cameraBackupManager.applyBackupState(BackupState.CANCELLED);
            throw new OperationInterruptedException();
        }
        // Set before the existence check, so a missing file still gets its flag updated before it
        // is skipped.
        fileEntry.isSelected = cameraBackupManager.fileMetadataProvider.isPathInVault(fileEntry);
        if (cameraBackupManager.fileAccessor.registry.forFile(fileEntry).exists(fileEntry)) {
            StorageLocation storageLocation = fileEntry.storageLocation;
            String defaultDirectory = FileItemUtils.getDefaultDirectory(storageLocation.getVolumeName(), fileEntry.type);
            String sourcePath = fileEntry.path;
            String rootPath = storageLocation.getRootPath();
            // The root prefix is cut so only the relative part is mirrored, e.g. root
            // "/storage/emulated/0" and path "/storage/emulated/0/DCIM/Camera/a.jpg" give
            // "/DCIM/Camera/a.jpg"; a path outside the root aborts with FILE_PATH_MISSING.
            if (rootPath != null) {
                if (sourcePath.startsWith(rootPath)) {
                    sourcePath = sourcePath.substring(rootPath.length());
                } else {
                    String message = "Source path ' " + sourcePath + "' is not aligned to root path of storage location '" + rootPath + "'";
                    Logger.TREE.log(message);
                    throw new FileOperationException(message, OperationStatus.FILE_PATH_MISSING);
                }
            }
            String[] split = sourcePath.split(File.separator);
            StringBuilder sb = new StringBuilder(defaultDirectory);
            if (!defaultDirectory.endsWith(File.separator)) {
                sb.append(File.separator);
            }
            // Rebuild the parent folders of the source file below the default directory.
            for (int i3 = 0; i3 < split.length - 1; i3++) {
                // Empty segments are skipped, and the last segment, the file name, is never
                // copied. Example: "/DCIM/Camera/a.jpg" splits into "", "DCIM", "Camera", "a.jpg";
                // with default directory "/backup" this yields "/backup/DCIM/Camera", with no
                // separator after the segment at index length-2.
                if (!split[i3].isEmpty()) {
                    sb.append(split[i3]);
                    if (i3 < split.length - 2) {
                        sb.append(File.separator);
                    }
                }
            }
            String targetPath = sb.toString();
            // The destination root is prefixed only when it is missing, so it is never doubled.
            if (cameraBackupManager.destinationLocation.getRootPath() != null && !targetPath.startsWith(cameraBackupManager.destinationLocation.getRootPath())) {
                targetPath = cameraBackupManager.destinationLocation.getRootPath() + targetPath;
            }
            cameraBackupManager.pathResolver.getClass();
            String fileName = StorageOperations.getFileName(targetPath);
            StorageLocation destinationLocation = cameraBackupManager.destinationLocation;
            FileEntry2 targetEntry = new FileEntry2(destinationLocation, fileName, targetPath, false);
            targetEntry.isSelected = cameraBackupManager.fileMetadataProvider.isPathInVault(targetEntry);
            final PairRecord pairRecord = new PairRecord(fileEntry, targetEntry);
            final BackupService backupService = (BackupService) cameraBackupManager.callback;
            if (backupService != null) {
                final ProgressCount progressCount = new ProgressCount(current, total);
                Log.e("BackupService", "onCameraBackupPreparationProgressChanged: " + progressCount.toString());
                // Progress is posted only when the service's last intent action differs from the
                // one compared here; the event always reports a MEDIA backup in PREPARING state.
                if (!backupService.lastIntent.getAction().equals("com.valtalix.ixpand.action.prepare_media_and_contacts")) {
                    Boolean bool = Boolean.TRUE;
                    BackupType backupType = BackupType.MEDIA;
                    BackupState backupState = BackupState.PREPARING;
                    boolean isAutoBackup = backupService.isAutoBackup;
                    BackupService.postEvent(new BackupService.BackupEvent(bool, backupType, backupState, progressCount, isAutoBackup));
                }
            }
            // Reached only when the file exists and its path lies under the root; otherwise the
            // entry is just logged.
            list.add(pairRecord);
        } else {
            Logger.TREE.log(androidx.activity.o_2.k(new StringBuilder("indexFilesForBackup path = "), fileEntry.path, ": FILE NOT EXISTS, So not adding to Backup preparation list"));
        }
    }

    /**
     * Marks every element of items as succeeded in the scheduler's event store.
     */
    @Override
    public final Object execute() {
        ((Scheduler) owner).store.recordSuccess((Iterable) items);
        return null;
    }

    /**
     * Enqueues the login call asynchronously; EmailSignInCallback receives the activity and the
     * same client to handle the response.
     */
    @Override
    public final void onReady(String str, Retrofit apiRetrofit) {
        ((CheckEmailActivity) owner).getClass();
        apiRetrofit.create(ApiInterface.class).getLogin((LoginRequest) items).enqueue(new EmailSignInCallback((CheckEmailActivity) owner, apiRetrofit));
    }
}
