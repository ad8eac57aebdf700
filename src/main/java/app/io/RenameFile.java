/*
 * Renames the entry at fileItem to newName inside its parent folder, using DocumentFile, and
 * reports the result through a LatchResultListener. execute claims the task by moving it from NEW
 * to RUNNING. checkTarget then checks that the file exists on disk, resolves the parent folder
 * into target and refuses a name already in use. The file is found in target by its current name
 * and renamed. Failures go to the listener's onResult with a status, while success counts down the
 * latch in the listener's result holder.
 */
package app.io;

import android.net.Uri;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup2.StorageOperations;
import app.backup3.DocumentFileCache;
import app.backup3.UriPathResolver;
import app.callback.RenameCallback;
import app.copy.LatchResultListener;
import storage.StorageLocation;
import app.task.Task;
import base.App2;
import app.task2.BaseTask;

import java.io.File;
import java.util.Objects;

public final class RenameFile extends BaseTask {
   /**
    * Parent folder set by checkTarget; execute looks up both the old and the new name in it, so
    * checkTarget must run first.
    */
   public androidx.documentfile.provider.DocumentFile target;
   public final FileEntry2 fileItem;
   public final String newName;
   public final RenameCallback listener;

   public RenameFile(LatchResultListener listener, FileEntry2 fileItem, Priority priority, String newName) {
      super(priority);
      App2.instance.getContext();
      this.fileItem = fileItem;
      this.newName = newName;
      this.listener = listener;
   }

   /**
    * Every failure exit, in execute and in checkTarget, reports here and marks the task COMPLETED.
    */
   public final void fail(OperationStatus status) {
      ((LatchResultListener) this.listener).onResult(status);
      this.state.set(Task.TaskState.COMPLETED);
   }

   @Override
   public final void execute() throws IllegalStateException {
      OperationStatus status = OperationStatus.RENAME_FAILED;
      String newName = this.newName;
      FileEntry2 fileItem = this.fileItem;
      Task.TaskState newState = Task.TaskState.NEW;
      Task.TaskState runningState = Task.TaskState.RUNNING;

      do {
         // Only one caller can switch NEW to RUNNING; when the state is already past NEW, the loop
         // exits and IllegalStateException is thrown.
         if (this.state.compareAndSet(newState, runningState)) {
            try {
               if (!this.checkTarget()) {
                  return;
               }

               // The entry is looked up in the parent by fileItem.name; no match is reported as
               // FILE_NOT_FOUND.
               androidx.documentfile.provider.DocumentFile file = this.target.findFile(fileItem.name);
               if (file == null) {
                  this.fail(OperationStatus.FILE_NOT_FOUND);
                  return;
               }

               if (!file.renameTo(newName)) {
                  Object[] args = new Object[0];
                  timber.log.Timber.Forest.e("execute: renameTo method returned false", args);
                  this.fail(status);
                  return;
               }

               // The new Uri is read back from the parent by the new name and logged.
               Uri uri = this.target.findFile(newName).getUri();
               String message = String.format("Renamed file Uri: %s", uri.toString());
               Object[] args = new Object[0];
               timber.log.Timber.Forest.i(message, args);
               file.isFile();
               String path = UriPathResolver.getPathFromUri(App2.instance.getContext(), uri);
               Objects.requireNonNull(path);
               path.substring(path.lastIndexOf("/") + 1);
               // Success is signalled only by counting down the holder's latch; no status is sent
               // to onResult.
               StorageOperations.ResultHolder holder = (StorageOperations.ResultHolder) ((LatchResultListener) this.listener).holder;
               holder.latch.countDown();
               this.state.set(Task.TaskState.COMPLETED);
            } catch (Exception e) {
               // Known storage errors are recognised by exception message; anything else is logged
               // and reported as RENAME_FAILED.
               if ("ROOT_URI_IS_NOT_SET".equals(e.getMessage())) {
                  this.fail(OperationStatus.ROOT_URI_IS_NOT_SET);
               } else if ("INVALID_URI_FOR_CURRENT_OPERATION".equals(e.getMessage())) {
                  this.fail(OperationStatus.INVALID_URI_FOR_CURRENT_OPERATION);
               } else {
                  Object[] args = new Object[0];
                  timber.log.Timber.Forest.e(e, "execute: ", args);
                  this.fail(status);
               }
            }

            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
   }

   public final boolean checkTarget() {
      FileEntry2 fileItem = this.fileItem;
      String path = fileItem.path;
      // Existence is checked on the local path with java.io.File before any DocumentFile lookup.
      File file = new File(path);
      if (!file.exists()) {
         this.fail(OperationStatus.FILE_NOT_FOUND);
         return false;
      } else {
         // The parent folder is resolved so that the entry can be looked up by name inside it.
         File parentFile = file.getParentFile();
         String name = parentFile.getName();
         String parentPath = parentFile.getPath();
         StorageLocation location = fileItem.storageLocation;
         androidx.documentfile.provider.DocumentFile parent = this.target = DocumentFileCache.getDocumentFile(new FileEntry2(location, name, parentPath, true));
         String newName = this.newName;
         androidx.documentfile.provider.DocumentFile existing = parent.findFile(newName);
         // A clash with newName picks the status by kind: an existing folder with that name gives
         // FOLDER_EXISTS and an existing file gives FILE_EXISTS.
         if (this.target.findFile(newName) != null) {
            if (existing.isFile()) {
               this.fail(OperationStatus.FILE_EXISTS);
            } else {
               this.fail(OperationStatus.FOLDER_EXISTS);
            }

            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final boolean suspend() {
      return false;
   }
}
