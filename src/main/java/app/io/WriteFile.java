/*
 * Writes a byte array to a new document at fileItem's path through the content resolver and
 * reports the result to a ByteArrayTransferListener. While the task is still NEW, doWork first
 * prepares the target: it resolves the parent folder, checks free space and existing entries, and
 * creates the file into destFile. It then claims the task by moving NEW to RUNNING, opens an
 * output stream on the new document's Uri and writes all the bytes at once. If the write does not
 * finish, the created file is deleted.
 */
package app.io;

import android.content.Context;
import android.net.Uri;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.DocumentFileCache;
import app.callback.WriteCallback;
import app.copy.ByteArrayTransferListener;
import app.task.Task;
import base.App2;
import app.os3.OS3Helper;
import storage5.RootUri;
import app.task2.WriteTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class WriteFile extends WriteTask {
   public final WriteCallback callback;
   public final Context context;
   /**
    * Created during preparation and used by the write step, which reads its Uri, so preparation
    * must have run first.
    */
   public androidx.documentfile.provider.DocumentFile destFile;
   public final byte[] data;
   public final FileEntry2 fileItem;
   public final RootUri storage;

   public WriteFile(ByteArrayTransferListener callback, FileEntry2 fileItem, Priority priority, byte[] data) {
      super(priority);
      this.data = data;
      this.context = App2.instance.getContext();
      this.fileItem = fileItem;
      // The cast requires the entry's storage location to be a RootUri; any other kind throws
      // ClassCastException in the constructor.
      this.storage = (RootUri) fileItem.storageLocation;
      this.callback = callback;
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void doWork() {
      Task.TaskState current = this.state.get();
      Task.TaskState newState = Task.TaskState.NEW;
      boolean isNew = current.equals(newState);
      Context context = this.context;
      byte[] data = this.data;
      FileEntry2 fileItem = this.fileItem;
      // The target file is prepared before the first write attempt.
      if (isNew) {
         RootUri storage = this.storage;
         // A null array fails with NO_DATA_TO_WRITE before any storage is touched; an empty array
         // passes this check.
         if (data == null) {
            this.fail(OperationStatus.NO_DATA_TO_WRITE);
            return;
         }

         androidx.documentfile.provider.DocumentFile parent;
         try {
            File parentFile = new File(fileItem.path).getParentFile();
            // The parent is resolved as a FileEntry2 built from the parent path's name and path;
            // any exception is mapped by OS3Helper.toErrorCode.
            parent = DocumentFileCache.getDocumentFile(new FileEntry2(storage, parentFile.getName(), parentFile.getPath(), parentFile.isFile()));
         } catch (Exception e) {
            Object[] args = new Object[0];
            timber.log.Timber.Forest.e(e, "prepareForWrite: ", args);
            this.fail(OS3Helper.toErrorCode(e));
            return;
         }

         // The whole array must fit: for example, 1000 bytes of free space with 1024 bytes of data
         // fails with STORAGE_LOCATION_NO_FREE_SPACE.
         if (storage.getFreeSpace() < data.length) {
            this.fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
            return;
         }

         // A folder with the same name fails with NOT_FILE and a non-empty file with FILE_EXISTS;
         // an existing empty file does not stop the write.
         androidx.documentfile.provider.DocumentFile existing = parent.findFile(fileItem.name);
         if (existing != null) {
            if (existing.isDirectory()) {
               this.fail(OperationStatus.NOT_FILE);
               return;
            }

            if (existing.exists() && existing.length() > 0L) {
               this.fail(OperationStatus.FILE_EXISTS);
               return;
            }
         }

         // The MIME type comes from the entry's file type; a null result means the provider could
         // not create the file.
         this.destFile = parent.createFile(fileItem.type.getMimeType(), fileItem.name);
         if (this.destFile == null) {
            Object[] args = new Object[0];
            timber.log.Timber.Forest.e("prepareForWrite: Failed to create file before writing", args);
            this.fail(OperationStatus.FILE_CREATION_FAILED);
            return;
         }
      }

      Task.TaskState runningState = Task.TaskState.RUNNING;

      do {
         // Only the caller that switches NEW to RUNNING writes; if the state is already past NEW,
         // the loop exits and IllegalStateException is thrown.
         if (this.state.compareAndSet(newState, runningState)) {
            Uri uri = this.destFile.getUri();
            WriteCallback callback = this.callback;
            if (uri != null) {
               boolean written = false;
               // try-with-resources closes the stream before the catch blocks and the finally
               // below run, so an IOException from close is handled like a write failure.
               try (OutputStream stream = context.getContentResolver().openOutputStream(uri)) {
                  if (stream != null) {
                     stream.write(data);
                  }

                  // Success is reported through the listener's delegate with the listener's own
                  // status, then the task is marked COMPLETED.
                  ByteArrayTransferListener listener = (ByteArrayTransferListener) callback;
                  listener.delegate.onComplete(listener.status);
                  this.state.set(Task.TaskState.COMPLETED);
                  written = true;
               } catch (FileNotFoundException e) {
                  timber.log.Timber.e(e);
                  this.fail(OperationStatus.FILE_NOT_FOUND);
               } catch (IOException e) {
                  String message = e.getMessage();
                  Object[] args = new Object[0];
                  timber.log.Timber.Forest.e(message, args);
                  this.fail(OperationStatus.FILE_WRITE_FAILED);
               } catch (SecurityException e) {
                  String message = e.getMessage();
                  Object[] args = new Object[0];
                  timber.log.Timber.Forest.e(message, args);
                  this.fail(OperationStatus.PERMISSION_NOT_GRANTED);
               } finally {
                  // This finally runs after success as well as after failure; the destination file
                  // is removed only when the write did not complete.
                  if (!written) {
                     this.destFile.delete();
                  }
               }
            } else {
               this.destFile.delete();
               OperationStatus status = OperationStatus.PATH_IS_EMPTY;
               ((ByteArrayTransferListener) callback).onResult(status);
               String message = String.format("write: Uri by destFile: %s is null", fileItem.path);
               Object[] args = new Object[0];
               timber.log.Timber.Forest.e(message, args);
            }

            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
   }

   /**
    * Errors are forwarded to the listener's onResult, the same method the null-Uri branch uses.
    */
   @Override
   public final void onError(OperationStatus status) {
      ((ByteArrayTransferListener) this.callback).onResult(status);
   }

   @Override
   public final boolean suspend() {
      return false;
   }
}
