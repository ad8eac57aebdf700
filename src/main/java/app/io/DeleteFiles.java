/*
 * Deletes each listed entry through DocumentFile, going into folders recursively, and reports one
 * success or one error to the callback. execute wraps doDelete, which claims the task by moving it
 * from NEW to RUNNING. doDelete then walks the items in order and stops at the first one that
 * cannot be removed. Entries deleted before a failure stay deleted.
 */
package app.io;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.DocumentFileCache;
import app.callback.DeleteCallback;
import app.task.Task;
import base.App2;
import app.task2.BaseTask;

import java.util.Iterator;
import java.util.List;

public final class DeleteFiles extends BaseTask {
   public final DeleteCallback callback;
   public final Iterable<FileEntry2> items;

   public DeleteFiles(DeleteCallback callback, Priority priority, List<FileEntry2> items) {
      super(priority);
      App2.instance.getContext();
      this.items = items;
      this.callback = callback;
   }

   public final void doDelete() {
      OperationStatus status = OperationStatus.DELETE_FAILED;
      Task.TaskState newState = Task.TaskState.NEW;
      Task.TaskState runningState = Task.TaskState.RUNNING;

      // Only the caller that switches NEW to RUNNING runs the deletion; if the state is already
      // past NEW, the loop exits and IllegalStateException is thrown.
      do {
         if (this.state.compareAndSet(newState, runningState)) {
            try {
               Iterator<FileEntry2> iterator = this.items.iterator();
               boolean deleted = false;
               // deleted keeps the result of the last item tried; with an empty list it stays
               // false, so the task reports DELETE_FAILED.
               while (iterator.hasNext()) {
                  deleted = deleteRecursive(DocumentFileCache.getDocumentFile(iterator.next()));
                  if (!deleted) {
                     break;
                  }
               }

               if (deleted) {
                  this.callback.onSuccess();
                  this.state.set(Task.TaskState.COMPLETED);
                  return;
               }

               this.fail(status);
               return;
            } catch (Exception e) {
               if ("ROOT_URI_IS_NOT_SET".equals(e.getMessage())) {
                  this.fail(OperationStatus.ROOT_URI_IS_NOT_SET);
                  return;
               }

               Object[] args = new Object[0];
               timber.log.Timber.Forest.e(e, "doDelete: ", args);
               this.fail(status);
            }

            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
   }

   public final void fail(OperationStatus status) {
      this.callback.onError(status);
      this.state.set(Task.TaskState.COMPLETED);
   }

   /**
    * Children are deleted first so the folder is empty when its own delete runs; the return value
    * depends only on this file, true if it no longer exists or its delete succeeds.
    */
   public static boolean deleteRecursive(androidx.documentfile.provider.DocumentFile file) {
      file.exists();
      boolean isDirectory = file.isDirectory();
      if (isDirectory) {
         androidx.documentfile.provider.DocumentFile[] children = file.listFiles();

         for (androidx.documentfile.provider.DocumentFile child : children) {
            deleteRecursive(child);
         }
      }

      // A file that no longer exists counts as deleted.
      return !file.exists() || file.delete();
   }

   @Override
   public final void execute() throws IllegalStateException {
      try {
         this.doDelete();
      } catch (IllegalStateException e) {
         throw e;
      } catch (Exception e) {
         String message = e.getMessage();
         Object[] args = new Object[0];
         timber.log.Timber.Forest.e(message, args);
         this.fail(OperationStatus.DELETE_FAILED);
      }
   }

   @Override
   public final boolean suspend() {
      return false;
   }
}
