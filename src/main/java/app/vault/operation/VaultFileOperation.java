package app.vault.operation;

import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.NEW_PAUSED;
import static app.task.Task.TaskState.PAUSED;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

import base.App2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import callbacks.OS3StorageLocation;

import app.di.AppComponent;

import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.filesystem.OpenMode;
import app.filesystem.VaultFileSystem;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.KotlinNullPointerException;

import logging.Logger;

import network.ConnectivityHelper;

import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageRegistry;
import storage.StorageType;

import app.task2.BaseTask;

import app.backup3.PermissionChecker;

/**
 * A file operation that interact with the Vault.
 */

public abstract class VaultFileOperation extends BaseTask {

   // fd refers to the open file info
   protected long fd;

   protected final FileSystemOps fileAccessor;

   final FileEntry2 vaultFile;

   StorageRegistry dispatcher;

   VaultFileOperation(final FileEntry2 vaultFile, final Priority priority) {
      super(priority);
      AppComponent component = App2.component;
      this.dispatcher = component.storageRegistryProvider.get();
      FileSystemRegistry fileystemResolver = component.fileSystemRegistryProvider.get();

      this.vaultFile = vaultFile;
      // The file system is chosen from the target entry; a null result is tested by the stream
      // operation.
      this.fileAccessor = fileystemResolver.getFileSystem(vaultFile);
   }

   @Override public final void resume() {
      // A paused new operation becomes new again, a paused running one becomes suspended
      do {
         // The retry loops absorb a failed compare-and-set caused by a concurrent change, and stop
         // once the state has moved on.
         if (state.compareAndSet(NEW_PAUSED, NEW)) return;
      } while (state.get() == NEW_PAUSED);

      do {
         if (state.compareAndSet(PAUSED, SUSPENDED)) return;
      } while (state.get() == PAUSED);
   }

   @Override public final void cancel() {
      // A completed operation neither starts nor continues
      state.set(COMPLETED);
   }

   @Override public final void pause() {
      // We allow not to start if it is new
      do {
         if (state.compareAndSet(NEW, NEW_PAUSED)) return;
      } while (state.get() == NEW);

      // We pause only if had started running
      do {
         if (state.compareAndSet(RUNNING, PAUSED)) return;
      } while (state.get() == RUNNING);

      // Here is where the operation could had stopped running by suspension
      do {
         if (state.compareAndSet(SUSPENDED, PAUSED)) return;
      } while (state.get() == SUSPENDED);
   }

   @Override public final void execute() throws IllegalStateException {
      try {
         // We allow not to start if it is new
         do {
            // Only the thread that moves the state from new to running prepares the operation; the
            // others skip to run, which checks the state itself.
            if (state.compareAndSet(NEW, RUNNING)) {

               // If the preparation fails (return false) we do not run this operation
               if (!prepare()) return;

               break;
            }
         } while (state.get() == NEW);

         run();
      } catch (IllegalStateException e) {
         Logger.INSTANCE.errorWithStack(e, e.getMessage());
         // State errors are rethrown to the caller rather than turned into a status.
         throw e;
      } catch (Exception e) {
         Logger.logException(e);

         // Lack of space takes priority over the kind of exception when choosing the reported
         // status.
         if (hasFreeSpace()) {
            if ((vaultFile.storageLocation != null) && (vaultFile.storageLocation.getLocationType().equals(StorageType.USB)) && (e instanceof IOException))
               fail(OperationStatus.LIBAUMS_IO_EXCEPTION);
            else if (e instanceof KotlinNullPointerException) {
               fail(OperationStatus.LIBAUMS_NULL_POINTER);
            } else {
               fail(OperationStatus.FILE_WRITE_FAILED);
            }
         } else {
            fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
         }
      }
   }

   void fail(final OperationStatus operationStatus) {
      // The listener is notified before the state becomes completed.
      onError(operationStatus);
      state.set(COMPLETED);
   }

   // Opens the file for writing; on failure the cause is reported and false is returned
   boolean prepare() {

      if (!PermissionChecker.hasPermission()) {
         fail(OperationStatus.PERMISSION_NOT_GRANTED);
         return false;
      }

      long startTime = System.currentTimeMillis();
      fd = this.fileAccessor.openHandle(vaultFile, OpenMode.WRITE);

      long endTime = System.currentTimeMillis();

      long fileOpentime = endTime - startTime;

      Logger.INSTANCE.debug("A-VaultLockOperation-----file open Time taken: %s", fileOpentime);
      Logger.INSTANCE.debug("A-VaultLockOperation Vault open file return value is %s",
            vaultFile.path);

      // Any negative number is an error when opening the file
      if (fd < 0) {

         String fileName = vaultFile.name;
         // Characters not allowed in file names: backslash, slash, colon, asterisk, question mark,
         // quote, angle brackets and pipe; a name with any of them is reported as invalid rather
         // than as an open failure.
         Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
         Matcher matcher = pattern.matcher(fileName);
         if (matcher.find()) {
            fail(OperationStatus.INVALID_FILE_NAME);
         } else {

            // Connectivity check of the storage location
            StorageLocation storage = vaultFile.storageLocation;
            if ((storage != null) && (storage.getConnectionState() != ConnectionState.CONNECTED)) {
               fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
            }

            // An OS3 location is checked for reachability and free space,
            // anything else is reported as a bad file descriptor
            else if ((storage != null) && (storage.getLocationType() == StorageType.OS3)) {
               if (ConnectivityHelper.isReachable(((OS3StorageLocation) storage).port, ((OS3StorageLocation) storage).hostName)) {
                  if (hasFreeSpace()) {
                     fail(OperationStatus.BAD_FILE_DESCRIPTOR);
                  } else {
                     fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                  }
               } else {
                  fail(OperationStatus.STORAGE_LOCATION_NOT_CONNECTED);
               }
            } else {
               fail(OperationStatus.BAD_FILE_DESCRIPTOR);
            }
         }
         // Take the error recorded by the vault and clear it
         Throwable t;
         try {
            t = VaultFileSystem.lastError;
         } finally {
            if (VaultFileSystem.lastError != null) {
               VaultFileSystem.lastError = null;
            }
         }
         if (t != null) {
            Logger.INSTANCE.debug("prepare: open file failed, set stack trace with message: %s ", t.toString());
         }

         return false;
      }

      return true;
   }

   abstract boolean hasFreeSpace();

   /**
    * The operation of this task
    */
   abstract public void run() throws Exception;

   /**
    * The operation has ended with an error
    */
   abstract void onError(final OperationStatus operationStatus);
}
