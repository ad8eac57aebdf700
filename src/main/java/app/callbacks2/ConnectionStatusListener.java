/*
 * Reacts to the end of a device connection attempt for one of three screens, chosen by kind: 0 for
 * the local migration start screen, 1 for the backup securing screen, and any other value for the
 * photos fragment. The constructor pairs kind with target, and onCompleted casts target to the
 * type that kind selects, so the two must match or the cast fails. Each branch also unregisters
 * the listener its screen keeps in a field, then starts the follow-up work that the connected flag
 * and stored settings call for.
 */
package app.callbacks2;

import android.text.TextUtils;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.callbacks3.ChargerConnectionRunnable;
import app.copy.DeleteListener;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import callbacks.OS3StorageLocation;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.HideConnectingRunnable;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.MigrationStartRunnable;
import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;
import com.valtalix.ixpandcharger.ui.activities.ConnectionErrorUpdater;
import com.valtalix.ixpandcharger.ui.activities.VaultDeleteCallback;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

import base.App2;
import app.storage.FileSystemCapabilities;
import app.task.Task;
import repository.FileRepository;
import app.io2.TaskTracker;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ConnectionStatusListener implements DeviceConnectionManager.ConnectionListener {
    /**
     * Selects the branch in onCompleted: 0, 1, or any other value for the default branch.
     */
    public final int kind;
    /**
     * The screen the branch works on: LocalStartMigrationActivity for kind 0,
     * SecuringBackUpActivity for 1, PhotosFragment otherwise.
     */
    public final Object target;

    public ConnectionStatusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Only branch 1 uses path, to report a failed connection; connected decides whether any
     * follow-up work starts.
     */
    @Override
    public final void onCompleted(String path, boolean connected) {
        Object[] objArr;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                LocalStartMigrationActivity localStartMigrationActivity = (LocalStartMigrationActivity) obj;
                // The callback the activity registered is dropped, when it has one, before the
                // result is acted on.
                if (localStartMigrationActivity.migrationCallback != null) {
                    DeviceConnectionManager.getInstance().removeListener(localStartMigrationActivity.migrationCallback);
                }
                // The onboarding flag is cleared whatever the outcome, including a failed
                // connection.
                DeviceConnectionManager.getInstance().isOnboardingInProgress = false;
                String str = androidx.fragment.app.n_2.f("startConnection()  : ISCONNECTED = ", connected);
                objArr = new Object[0];
                timber.log.Timber.Forest.d(str, objArr);
                // Follow-up work needs both the storage check and the connected flag; otherwise
                // only the flag reset and the log above take effect.
                if (App.isStorageConnected() && connected) {
                    timber.log.Timber.tag("LocalPassword").d("Fetching BackupMapper for FTU");
                    // Without a local session, the migration start work runs on a new thread.
                    if (!localStartMigrationActivity.hasLocalSession) {
                        new Thread(new MigrationStartRunnable(localStartMigrationActivity)).start();
                    }
                    // With a local session, the action runs on a single-thread executor, but only
                    // while migrationInfoAccessed is unset; the opposite tests on hasLocalSession
                    // make this and the thread above exclusive.
                    if (!localStartMigrationActivity.migrationInfoAccessed && localStartMigrationActivity.hasLocalSession) {
                        Executors.newFixedThreadPool(1).submit(new app.dispatch.ActionRunnable(9, localStartMigrationActivity));
                        return;
                    }
                    return;
                }
                return;
            case 1:
                SecuringBackUpActivity securingBackUpActivity = (SecuringBackUpActivity) obj;
                if (securingBackUpActivity.connectionListener != null) {
                    DeviceConnectionManager.getInstance().removeListener(securingBackUpActivity.connectionListener);
                }
                // A failed connection skips to the two UI updates at the end of this branch.
                if (connected) {
                    String folderName;
                    // An opened vault needs only a folder name before the backup service starts.
                    if (AppSettings.isVaultOpened()) {
                        folderName = AppSettings.getFolderName();
                        // A missing or empty folder name clears the pending-restore flag and
                        // closes the screen, here and in the same check below.
                        if (folderName == null || TextUtils.isEmpty(folderName)) {
                            AppSettings.setRestorePending(false);
                            securingBackUpActivity.finish();
                            return;
                        }
                        securingBackUpActivity.startBackupService();
                        return;
                    }
                    objArr = new Object[0];
                    timber.log.Timber.Forest.d("Vault not opened ", objArr);
                    folderName = AppSettings.getFolderName();
                    if (folderName == null || TextUtils.isEmpty(folderName)) {
                        AppSettings.setRestorePending(false);
                        securingBackUpActivity.finish();
                        return;
                    }
                    String string = AppSettings.getVaultPath();
                    // With no stored vault path, one is built under the folder name, e.g. folder
                    // "Backup" gives "/Backup/Acme PrivateAccess Vault", as DeviceConnectionManager names it.
                    if (TextUtils.isEmpty(string)) {
                        string = new File(androidx.activity.o_2.k(new StringBuilder(), File.separator, folderName), "/Acme PrivateAccess Vault").getAbsolutePath();
                    }
                    // Handed to VaultDeleteCallback with the vault path; the await below waits on
                    // it for up to 18,000 ms, blocking the thread that called onCompleted.
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Take the last path segment, ignoring trailing separators
                    int lastIndexOf;
                    for (lastIndexOf = string.length() - 1; lastIndexOf >= 0 && string.charAt(lastIndexOf) == File.separatorChar; lastIndexOf--) {
                    }
                    int start;
                    // A negative index, left by a path made only of separators, is clamped to 0 so
                    // the substring stays in range.
                    if (lastIndexOf > 0) {
                        start = lastIndexOf;
                    } else {
                        start = 0;
                    }
                    for (; start > 0 && string.charAt(start - 1) != File.separatorChar; start--) {
                    }
                    // For "/Backup/Vault/" the trailing separator is skipped so lastIndexOf is 12,
                    // start walks back to 8, and the name is "Vault"; for "/" lastIndexOf is -1
                    // and the name is empty.
                    String substring = string.substring(start, lastIndexOf + 1);
                    OS3StorageLocation storageLocation = App.storageLocation;
                    // Describes the vault directory on the current storage location by its last
                    // path segment and its full path.
                    FileEntry2 fileEntry = new FileEntry2(storageLocation, substring, string, false);
                    App2.components.getOperationFactory();
                    VaultDeleteCallback deleteCallback = new VaultDeleteCallback(securingBackUpActivity, string, countDownLatch);
                    FileRepository fileRepository = App2.components.fileRepository.get();
                    // The repository picks the capabilities for this entry, and they build a
                    // delete task at CRITICAL priority whose DeleteListener wraps the entry and
                    // the callback.
                    FileSystemCapabilities capabilities = fileRepository.getCapabilities(fileEntry);
                    TaskTracker tracker = fileRepository.trackers.getTracker(fileEntry.createdTime);
                    Task deleteTask = capabilities.createDelete(fileEntry, Priority.CRITICAL, new DeleteListener(fileEntry, deleteCallback));
                    // createDelete may return null, and only a non-null task is handed to the
                    // tracker.
                    if (deleteTask != null) {
                        tracker.track(deleteTask);
                    }
                    try {
                        // A timeout and a completed wait both end the branch; only the timeout is
                        // logged.
                        if (!countDownLatch.await(18000, TimeUnit.MILLISECONDS)) {
                            objArr = new Object[0];
                            timber.log.Timber.Forest.d("Failed inside latch InterruptedException", objArr);
                            return;
                        }
                        return;
                    } catch (InterruptedException e) {
                        objArr = new Object[0];
                        timber.log.Timber.Forest.d("Vault Deleted InterruptedException", objArr);
                        return;
                    }
                }
                // On a failed connection both updates are posted to the UI thread in order: the
                // connecting state is hidden, then the error for path is shown.
                securingBackUpActivity.runOnUiThread(new HideConnectingRunnable(securingBackUpActivity));
                securingBackUpActivity.runOnUiThread(new ConnectionErrorUpdater(securingBackUpActivity, path));
                return;
            default:
                PhotosFragment photosFragment = (PhotosFragment) obj;
                int i2 = PhotosFragment.DEFAULT_INDEX;
                // The UI update is posted only while the fragment is attached to an activity that
                // is not finishing.
                if (!(photosFragment.getActivity() == null || photosFragment.getActivity().isFinishing())) {
                    photosFragment.getActivity().runOnUiThread(new ChargerConnectionRunnable(1, connected));
                }
                // The listener is removed after the UI work is posted, and only when the fragment
                // holds one.
                if (photosFragment.connectionListener != null) {
                    DeviceConnectionManager.getInstance().removeListener(photosFragment.connectionListener);
                    return;
                }
                return;
        }
    }
}
