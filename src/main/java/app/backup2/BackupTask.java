/*
 * Runs one backup and one restore as two small state machines held in backupState and
 * restoreState, and finds the storage locations they work between. Pause, resume and cancel
 * requests go through transitionBackupState or transitionRestoreState. These update the state
 * under the shared lock and refuse any change while the other operation is active. On success the
 * new state is handed to the subclass through applyBackupState or applyRestoreState. A pause
 * records the state it interrupted so that resume can return to it, and the source and destination
 * lookups pick among storageManager's services using the type and serial in config.
 */
package app.backup2;

import com.valtalix.everest.blocks.backup.FileOperationException;
import discovery.ServiceDiscoveryManager;
import logging.Logger;
import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.records.BaseRecord;
import app.sorting.SortConfig;
import app.sorting.SortField;
import app.sorting.SortOrder;
import storage.StorageLocation;
import storage.StorageType;
import app.os3.OS3Helper;
import vault.VaultManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BackupTask {
   /**
    * Held by both transition methods, so checking the other operation's state and updating this
    * one cannot interleave with a concurrent transition.
    */
   public final ReentrantLock lock = new ReentrantLock();
   /**
    * Read by findSourceStorage and findDestinationStorage without a null check, so it must be
    * assigned before either runs.
    */
   public BackupPreferences config;
   public final ServiceDiscoveryManager storageManager;
   public RestoreState restoreState;
   public BackupState backupState;
   /**
    * The state pauseBackup interrupted (IN_PROGRESS or PREPARING), which resumeBackup goes back
    * to; a failed pause overwrites it with null.
    */
   public BackupState pausedBackupState;
   public RestoreState pausedRestoreState;
   /**
    * Supplies isPathInVault for the entry listBackupFolders builds, so it must be assigned before
    * that call.
    */
   public VaultManager pathBuilder;

   /**
    * Both operations start NOT_RUNNING with nothing paused; config and pathBuilder are left for
    * the owner to assign.
    */
   public BackupTask(ServiceDiscoveryManager storageManager) {
      this.storageManager = storageManager;
      this.restoreState = RestoreState.NOT_RUNNING;
      this.backupState = BackupState.NOT_RUNNING;
      this.pausedBackupState = null;
      this.pausedRestoreState = null;
   }

   /**
    * Lists the entries under path on location and returns them newest first by the timestamp after
    * "Calendar_" in their names. The listing blocks through operations, and any failure is logged
    * and surfaces as FileOperationException carrying an OperationStatus, so no partial list is
    * returned.
    */
   public final ArrayList listBackupFolders(StorageOperations operations, String path, StorageLocation location) throws FileOperationException {
      // The pattern is year-month-day, two dashes, then hours-minutes-seconds-milliseconds. One
      // new instance per call is shared by the listing pattern and the comparator;
      // SimpleDateFormat keeps parse state, so separate calls must not share one.
      SimpleDateFormat backupFolderFormat = new SimpleDateFormat("yyyy-MM-dd--HH-mm-ss-SSS");
      String fileName = StorageOperations.getFileName(path);
      FileEntry2 pathMetadata = new FileEntry2(location, fileName, path, false);
      pathMetadata.isSelected = this.pathBuilder.isPathInVault(pathMetadata);
      androidx.fragment.app.g_2 pattern = new androidx.fragment.app.g_2("Calendar_", backupFolderFormat);
      SortConfig sortConfig = new SortConfig(SortField.FILENAME, SortOrder.ASCENDING, null, pattern);
      ArrayList backupFolders = new ArrayList<>();

      try {
         // A null status means success, and only then has the listing filled backupFolders.
         OperationStatus status = operations.listFilesBlocking(pathMetadata, sortConfig, backupFolders);
         if (status != null) {
            String msg = "listBackupFoldersByPattern failed with error: " + status.toString();
            Object[] args = new Object[0];
            Logger.tree.error(msg, args);
            String message = String.format("Failed to list backups in folder %s : %s", path, status.toString());
            throw new FileOperationException(message, status);
         }
      } catch (Exception e) {
         String msg = androidx.datastore.preferences.protobuf.g_2.g(e,
                 androidx.activity.j_2.d(e, "listBackupFoldersByPattern failed with exception: "));
         Object[] args = new Object[0];
         Logger.tree.error(msg, args);
         String message = String.format("Failed to list backups in folder %s : %s", path, e.getMessage());
         OperationStatus errorCode = OS3Helper.toErrorCode(e);
         throw new FileOperationException(message, errorCode);
      }

      // The final order comes from the parsed timestamps, newest first, not from the ascending
      // filename order the sort config asks the listing for.
      Collections.sort(backupFolders, new CalendarFolderComparator(backupFolderFormat));
      return backupFolders;
   }

   // Moves the backup to newState if it is in one of the expected states; only allowed while no restore is running
   public final BackupState transitionBackupState(BackupState newState, BackupState... expectedStates) {
      ReentrantLock lock = this.lock;
      lock.lock();
      try {
         if (expectedStates == null) {
            BackupState previousState = this.backupState;
            this.backupState = newState;
            return previousState;
         }
         RestoreState currentRestoreState = this.restoreState;
         // Only NOT_RUNNING, CANCELLED and COMPLETED count as no restore running; every other
         // restore state blocks the change.
         if (currentRestoreState != RestoreState.NOT_RUNNING && currentRestoreState != RestoreState.CANCELLED
                 && currentRestoreState != RestoreState.COMPLETED) {
            return null;
         }
         for (BackupState state : expectedStates) {
            if (this.backupState == state) {
               this.backupState = newState;
               return state;
            }
         }
         return null;
      } finally {
         lock.unlock();
      }
   }

   // Moves the restore to newState if it is in one of the expected states; only allowed while no backup is running
   public final RestoreState transitionRestoreState(RestoreState newState, RestoreState... expectedStates) {
      ReentrantLock lock = this.lock;
      lock.lock();
      try {
         if (expectedStates == null) {
            RestoreState previousState = this.restoreState;
            this.restoreState = newState;
            return previousState;
         }
         BackupState currentBackupState = this.backupState;
         if (currentBackupState != BackupState.NOT_RUNNING && currentBackupState != BackupState.CANCELLED
                 && currentBackupState != BackupState.COMPLETED) {
            return null;
         }
         for (RestoreState state : expectedStates) {
            if (this.restoreState == state) {
               this.restoreState = newState;
               return state;
            }
         }
         return null;
      } finally {
         lock.unlock();
      }
   }

   /**
    * Receives the state just entered after a pause, resume or cancel request succeeds; the field
    * already holds it, so the subclass only has to act on it.
    */
   public abstract void applyBackupState(BackupState state);

   public abstract void applyRestoreState(RestoreState state);

   /**
    * sourceType narrows the candidates, and all services are searched when only a serial is set. A
    * serial then picks the location with that serial; without one, the first element the set's
    * iterator yields is returned. Returns null when neither is configured or nothing matches.
    * Example: type null and serial "X" searches every service for serial "X".
    */
   public final StorageLocation findSourceStorage() {
      BackupPreferences config = this.config;
      StorageType sourceType = config.sourceType;
      String sourceSerial = config.sourceSerial;
      if (sourceType == null && sourceSerial == null) {
         String msg = "findSourceStorageLocation - backup source is not configured in EverestPreferences";
         Object[] args = new Object[0];
         Logger.tree.error(msg, args);
         return null;
      }
      ServiceDiscoveryManager storageManager = this.storageManager;
      Set candidates;
      if (sourceType != null) {
         candidates = storageManager.getServicesFor(sourceType);
      } else {
         candidates = storageManager.getAllServices();
      }

      if (sourceSerial == null) {
         if (candidates.isEmpty()) {
            return null;
         }
         return (StorageLocation) candidates.iterator().next();
      }

      for (StorageLocation location : (Set<StorageLocation>) candidates) {
         if (sourceSerial.equals(location.serial)) {
            return location;
         }
      }

      return null;
   }

   /**
    * Unlike the source lookup, a destination type is required. With no serial the first location
    * of that type is returned, otherwise the one whose serial matches, else null.
    */
   public final StorageLocation findDestinationStorage() {
      BackupPreferences config = this.config;
      StorageType destinationType = config.destinationType;
      String destinationSerial = config.destinationSerial;
      if (destinationType == null) {
         String msg = "findDestinationStorageLocation - backup destination is not configured in EverestPreferences";
         Object[] args = new Object[0];
         Logger.tree.error(msg, args);
         return null;
      }

      for (StorageLocation location : this.storageManager.getServicesFor(destinationType)) {
         if (destinationSerial == null) {
            return location;
         }
         if (destinationSerial.equals(location.serial)) {
            return location;
         }
      }

      return null;
   }

   /**
    * Only a backup that is IN_PROGRESS or PREPARING can be paused. The state becomes
    * PAUSE_REQUESTED, not PAUSED, and resumeBackup succeeds only once the state has reached
    * PAUSED.
    */
   public boolean pauseBackup() {
      BackupState requestedState = BackupState.PAUSE_REQUESTED;
      if ((this.pausedBackupState = this.transitionBackupState(requestedState, BackupState.IN_PROGRESS, BackupState.PREPARING)) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("pauseBackup - backup is not in progress", args);
         return false;
      }
      this.applyBackupState(requestedState);
      return true;
   }

   /**
    * Goes back to the state recorded by pauseBackup, so a backup paused while PREPARING resumes as
    * PREPARING.
    */
   public boolean resumeBackup() {
      BackupState originalBackupState = this.pausedBackupState;
      if (originalBackupState == null) {
         Object[] args = new Object[0];
         Logger.tree.error("resumeBackup - backup was not paused before", args);
         return false;
      }
      if (this.transitionBackupState(originalBackupState, BackupState.PAUSED) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("resumeBackup - backup is not paused", args);
         return false;
      }
      this.applyBackupState(originalBackupState);
      return true;
   }

   /**
    * Unlike pausing, cancelling is also allowed from PAUSED and from PREPARATION_COMPLETED.
    */
   public boolean cancelBackup() {
      BackupState requestedState = BackupState.CANCEL_REQUESTED;
      if (this.transitionBackupState(requestedState, BackupState.PAUSED, BackupState.IN_PROGRESS, BackupState.PREPARING, BackupState.PREPARATION_COMPLETED) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("cancelBackup - backup is in wrong state", args);
         return false;
      }
      this.applyBackupState(requestedState);
      return true;
   }

   public boolean pauseRestore() {
      RestoreState requestedState = RestoreState.PAUSE_REQUESTED;
      if ((this.pausedRestoreState = this.transitionRestoreState(requestedState, RestoreState.IN_PROGRESS, RestoreState.PREPARING)) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("pauseRestore - restore is not in progress", args);
         return false;
      }
      this.applyRestoreState(requestedState);
      return true;
   }

   public boolean resumeRestore() {
      RestoreState originalRestoreState = this.pausedRestoreState;
      if (originalRestoreState == null) {
         Object[] args = new Object[0];
         Logger.tree.error("resumeRestore - restore was not paused before", args);
         return false;
      }
      if (this.transitionRestoreState(originalRestoreState, RestoreState.PAUSED) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("resumeRestore - restore is not paused", args);
         return false;
      }
      this.applyRestoreState(originalRestoreState);
      return true;
   }

   /**
    * Restore has no PREPARATION_COMPLETED case, so only PAUSED, IN_PROGRESS or PREPARING restores
    * can be cancelled.
    */
   public boolean cancelRestore() {
      RestoreState requestedState = RestoreState.CANCEL_REQUESTED;
      if (this.transitionRestoreState(requestedState, RestoreState.PAUSED, RestoreState.IN_PROGRESS, RestoreState.PREPARING) == null) {
         Object[] args = new Object[0];
         Logger.tree.error("cancelRestore - restore is in wrong state", args);
         return false;
      }
      this.applyRestoreState(requestedState);
      return true;
   }

   public abstract void onFilesListed(List<? extends FileEntry2> files);

   public abstract void onItemsProcessed(List<? extends BaseRecord> items);

   public abstract void onBackupFoldersFound(ArrayList folders);

   public abstract void onBackupStarted();

   public abstract void onBackupPaused();

   public abstract void onBackupResumed();

   public abstract void onBackupCompleted();

   public abstract void onRestoreStarted();

   public abstract void onRestoreCompleted();

   public abstract void onRestoreFailed();

   // The handler steps under the names the backup service calls them.
   public final void scanForNewItems() {
      onRestoreStarted();
   }

   public final void restartBackup() {
      onBackupResumed();
   }

   public final void setFilesToRestore(List<? extends FileEntry2> files) {
      onFilesListed(files);
   }

   public final void setContactsToRestore(List<? extends BaseRecord> contacts) {
      onItemsProcessed(contacts);
   }

   /**
    * Performs a full transitionBackupState, so a match also changes the backup state rather than
    * only reporting it.
    */
   public final BackupState findMatchingState(BackupState newState, BackupState... expectedStates) {
      return transitionBackupState(newState, expectedStates);
   }

   public final ArrayList getBackupFolders(StorageOperations operations, String path, StorageLocation location) throws FileOperationException {
      return listBackupFolders(operations, path, location);
   }
}
