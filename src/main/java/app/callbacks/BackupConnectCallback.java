/*
 * Drives a securing backup once a connection attempt ends. onCompleted checks the result and the
 * storage location, startMove walks the backup folder on a new thread and queues a MoveOperation
 * on the service's executor, and fail reports the failure and stops the service. The service is
 * shared state: startMove clears its privateVaultItem and reads it back after
 * collectFilesRecursively, raises its photo and video totals through count, and stores the move as
 * backupController.
 */
package app.callbacks;

import android.content.Intent;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.backup.BackupOperation;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.ParallelismLevel;
import app.charger.support.BackupNotifier2;
import app.device.DeviceConnectionManager;
import app.di.AppComponent;
import app.move.MoveOperation;
import app.prefs.AppSettings;
import base.App2;
import logging.Logger;

/**
 * Connection listener of the securing backup service. Once the charger is connected, everything in
 * the backup folder except the vault itself is moved into the vault (the vault folder
 * inside it), with the service as the move's listener; the move's end runs
 * BackupSummaryRunnable. Without a connection the service reports the failure and stops.
 */
public final class BackupConnectCallback implements DeviceConnectionManager.ConnectionListener {
    public final SecuringBackUpService service;
    public final Intent intent;

    public BackupConnectCallback(SecuringBackUpService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void onCompleted(String status, boolean connected) {
        // Removed before anything else, so this listener reacts to a single connection result.
        DeviceConnectionManager.getInstance().removeListener(this);
        Logger.INSTANCE.info("SecuringBackUpService connect: connected = " + connected, new Object[0]);
        // Without a connection or a storage location the backup folder entry can't be built, so
        // the run ends as a failure.
        if (!connected || App.storageLocation == null) {
            fail();
            return;
        }
        // Listing blocks, so the folder walk runs off the caller's thread.
        new Thread(this::startMove).start();
    }

    public final void startMove() {
        String folderName = AppSettings.getFolderName();
        if (folderName == null || folderName.isEmpty()) {
            fail();
            return;
        }
        FileEntry2 backupFolder = new FileEntry2(App.storageLocation, folderName, "/" + folderName, false);
        ArrayList<FileEntry2> items = new ArrayList<>();
        ArrayList<FileEntry2> nestedFiles = new ArrayList<>();
        // Cleared first because the walk is what fills it; a value left from an earlier run would
        // otherwise be taken as the vault.
        service.privateVaultItem = null;
        service.collectFilesRecursively(service.fileRepository, backupFolder, items, nestedFiles, true);
        FileEntry2 vault = service.privateVaultItem;
        // No vault means no destination, and no items means nothing to move; either case ends as a
        // failure.
        if (vault == null || items.isEmpty()) {
            Logger.INSTANCE.info("SecuringBackUpService: nothing to secure, vault = " + vault, new Object[0]);
            fail();
            return;
        }
        // The vault is the destination: the move goes through it, so the files are stored encrypted.
        vault.isSelected = service.storageHelper.isPathInVault(vault);
        // The totals count the files that end up in the vault, at the top level and below.
        for (FileEntry2 item : items) {
            count(item);
        }
        for (FileEntry2 item : nestedFiles) {
            count(item);
        }
        MoveOperation move = new MoveOperation();
        // Each move takes the next value of the mover's shared order counter, so operations get
        // distinct, increasing numbers.
        move.deploy2(BackupOperation.MOVE, items, vault, service.fileMover.orderCounter.incrementAndGet(), ParallelismLevel.DEFAULT);
        AppComponent component = App2.appComponent;
        move.fileLister = component.settingsProvider.get();
        move.storage = component.storageProvider.get();
        move.preferences = component.syncProvider.get();
        move.fileRepository = component.preferencesProvider.get();
        move.pathResolver = component.resolverProvider.get();
        move.notifier = component.notifierProvider.get();
        move.vaultManager = service.storageHelper;
        move.operationListener = service;
        // The operation holds the delegate only weakly; the transfer manager keeps it alive.
        move.listener = new WeakReference<>(service.fileMover.delegate);
        service.backupController = move;
        // Queued on the mover's executor, so startMove returns before any file is moved.
        service.fileMover.executor.execute(move);
    }

    /**
     * Adds one to the service's photo or video total for a local entry of that type. Non-local
     * entries and other types leave both totals unchanged.
     */
    public final void count(FileEntry2 item) {
        if (item.isLocal && item.type == FileType.PHOTO) {
            service.totalPhotos++;
        } else if (item.isLocal && item.type == FileType.VIDEO) {
            service.totalVideos++;
        }
    }

    /**
     * Shows the failure both as a service notification and through BackupNotifier2, then clears
     * the static running flag and stops the service.
     */
    public final void fail() {
        String title = service.getString(R.string.str_unable_to_finish);
        String message = service.getString(R.string.unable_to_backup_media);
        SecuringBackUpService.showNotification(title, message);
        BackupNotifier2.getInstance().showResult(title, message);
        SecuringBackUpService.backupRunning = false;
        service.stopSelf();
    }
}
