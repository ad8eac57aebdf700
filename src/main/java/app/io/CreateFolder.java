/*
 * Creates a subfolder named folderName inside the folder that fileItem points to, using
 * DocumentFile, and reports the result to the listener given at construction. execute claims the
 * task by moving it from NEW to RUNNING and resolves the parent through DocumentFileCache.
 * checkTarget then vets the parent, and createDirectory makes the folder. Every outcome of a run,
 * success or failure, ends with the shared state set to COMPLETED, so the task does its work at
 * most once.
 */
package app.io;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.DocumentFileCache;
import app.callback.CreateFolderCallback;
import app.copy.OperationListener;
import storage.StorageLocation;
import app.task.Task;
import base.App2;
import app.task2.BaseTask;

public final class CreateFolder extends BaseTask {
   public final CreateFolderCallback callback;
   public final FileEntry2 fileItem;
   public final String folderName;
   /**
    * Copied from fileItem at construction and given to every FileEntry2 this task reports, so
    * reported entries carry the parent's storage location.
    */
   public final StorageLocation storageType;

   public CreateFolder(OperationListener listener, FileEntry2 fileItem, Priority priority, String folderName) {
      super(priority);
      App2.instance.getContext();
      this.fileItem = fileItem;
      this.folderName = folderName;
      this.callback = listener;
      this.storageType = fileItem.storageLocation;
   }

   /**
    * Sends the status to the listener's onError and closes the task; each failure exit of execute
    * and checkTarget goes through here.
    */
   public final void fail(OperationStatus status) {
      ((OperationListener) this.callback).onError(status);
      this.state.set(Task.TaskState.COMPLETED);
   }

   @Override
   public final void execute() throws IllegalStateException {
      OperationStatus status = OperationStatus.CREATE_DIRECTORY_FAILED;
      String name = this.folderName;
      Task.TaskState newState = Task.TaskState.NEW;
      Task.TaskState runningState = Task.TaskState.RUNNING;

      do {
         // Only the caller that switches NEW to RUNNING does the work; if the state is already
         // past NEW, the loop ends and the exception below is thrown, so a second execute call
         // fails instead of running again.
         if (this.state.compareAndSet(newState, runningState)) {
            try {
               androidx.documentfile.provider.DocumentFile parent = DocumentFileCache.getDocumentFile(this.fileItem);
               // Whenever checkTarget returns false it has already notified the listener,
               // including when the folder already exists, so nothing more is sent here.
               if (!this.checkTarget(parent)) {
                  return;
               }

               androidx.documentfile.provider.DocumentFile folder = parent.createDirectory(name);
               // createDirectory returns null when the provider could not make the folder; this is
               // reported as CREATE_DIRECTORY_FAILED.
               if (folder == null) {
                  this.fail(status);
                  return;
               }

               // The success entry carries the new folder's Uri, like the already-exists path,
               // which passes the existing folder's Uri.
               FileEntry2 entry = new FileEntry2(folder.getUri(), this.storageType);
               ((OperationListener) this.callback).onSuccess(entry);
               this.state.set(Task.TaskState.COMPLETED);
            } catch (Exception e) {
               // Known storage errors are recognised by exception message and mapped to their own
               // status; any other exception is logged and reported as CREATE_DIRECTORY_FAILED.
               if ("ROOT_URI_IS_NOT_SET".equals(e.getMessage())) {
                  this.fail(OperationStatus.ROOT_URI_IS_NOT_SET);
                  return;
               }

               if ("INVALID_URI_FOR_CURRENT_OPERATION".equals(e.getMessage())) {
                  this.fail(OperationStatus.INVALID_URI_FOR_CURRENT_OPERATION);
                  return;
               }

               String message = androidx.datastore.preferences.protobuf.g_2.g(e,
                     androidx.activity.j_2.f("Failed to create folder ", name, " Reason:"));
               Object[] args = new Object[0];
               timber.log.Timber.Forest.e(message, args);
               this.fail(status);
            }

            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
   }

   /**
    * Returns true only when parent exists, is a directory and has no existing entry named
    * folderName; every false return has already completed the task.
    */
   public final boolean checkTarget(androidx.documentfile.provider.DocumentFile parent) {
      if (!parent.exists()) {
         this.fail(OperationStatus.FOLDER_NOT_FOUND);
         return false;
      } else if (!parent.isDirectory()) {
         this.fail(OperationStatus.NOT_FOLDER);
         return false;
      } else {
         androidx.documentfile.provider.DocumentFile existing = parent.findFile(this.folderName);
         // A folder that already exists under this name counts as created.
         if (existing != null && existing.exists()) {
            FileEntry2 entry = new FileEntry2(existing.getUri(), this.storageType);
            ((OperationListener) this.callback).onSuccess(entry);
            this.state.set(Task.TaskState.COMPLETED);
            return false;
         }

         return true;
      }
   }

   @Override
   public final boolean suspend() {
      return false;
   }
}
