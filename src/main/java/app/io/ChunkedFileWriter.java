/*
 * Copies a producer's chunk stream into one new document over several runs of the task. The first
 * run creates the document and opens its stream; later runs only write. The state field's
 * compare-and-set picks the branch, so setup happens once and a cancelled or completed task
 * ignores further runs. The stream stays open between runs until the end marker or an error closes
 * it.
 */
package app.io;

import android.content.Context;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.DocumentFileCache;
import app.backup3.EmptyBytes;
import app.callback.WriteCallback;
import app.io2.QueueSignal;
import app.task.Task;
import app.task2.WriteTask;
import base.App2;
import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Writes a file into a document-tree folder from a queue of chunks. The producer puts the chunks
 * in order and ends the stream with EmptyBytes.INSTANCE. A run writes at most limit chunks, or
 * stops early when the queue is empty, then suspends and continues on the next run; every poll
 * sends a QueueSignal with the stream id so the producer can refill the queue.
 */
public final class ChunkedFileWriter extends WriteTask {
   public final WriteCallback callback;
   public final FileEntry2 file;
   public final FileEntry2 folder;
   public final UUID streamId;
   public final ArrayBlockingQueue<byte[]> queue;
   public final Context context;
   /**
    * Set by the first run and reused by later runs; both stay null when setup fails.
    */
   public androidx.documentfile.provider.DocumentFile destFile;
   public OutputStream outputStream;
   /**
    * Running byte count across all runs; chunks of 4096 then 1000 bytes report 4096, then 5096.
    */
   public long bytesWritten;

   public ChunkedFileWriter(WriteCallback callback, FileEntry2 file, FileEntry2 folder, Priority priority, UUID streamId, ArrayBlockingQueue<byte[]> queue) {
      super(priority);
      this.callback = callback;
      this.file = file;
      this.folder = folder;
      this.streamId = streamId;
      this.queue = queue;
      // Read once at construction, so App2.instance must be set before the writer is built.
      this.context = App2.instance.getContext();
   }

   @Override
   public final UUID generateId() {
      // The task id is the stream id, the same UUID every QueueSignal from this writer carries.
      return this.streamId;
   }

   @Override
   public final void doWork() throws IOException {
      // Only the first run moves NEW to RUNNING; if two runs race, the loser fails this and falls
      // through to the SUSPENDED check.
      if (this.state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING)) {
         // The target is created in the folder first; an existing non-empty file is not
         // overwritten.
         androidx.documentfile.provider.DocumentFile parent = DocumentFileCache.getDocumentFile(this.folder);
         if (parent == null) {
            fail(OperationStatus.FOLDER_NOT_FOUND);
            return;
         }
         // A folder removed from the phone since the backup is made again, as the charger's
         // write stream makes a missing destination folder.
         if (!parent.exists()) {
            new File(this.folder.path).mkdirs();
         }
         // Checked before anything is created: with 100 MB free and a 150 MB file, the run fails
         // and no document is made.
         if (this.folder.createdTime.getFreeSpace() < this.file.size) {
            fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
            return;
         }
         androidx.documentfile.provider.DocumentFile existing = parent.findFile(this.file.name);
         // An existing empty file is reused as the target; a directory gives NOT_FILE and a file
         // with content gives FILE_EXISTS.
         if (existing != null && (existing.isDirectory() || existing.length() > 0L)) {
            fail(existing.isDirectory() ? OperationStatus.NOT_FILE : OperationStatus.FILE_EXISTS);
            return;
         }
         this.destFile = existing != null ? existing : parent.createFile(this.file.type.getMimeType(), this.file.name);
         if (this.destFile == null) {
            fail(OperationStatus.FILE_CREATION_FAILED);
            return;
         }
         // A null stream from the resolver becomes FILE_CANNOT_BE_OPENED instead of a failure on
         // the first write.
         this.outputStream = this.context.getContentResolver().openOutputStream(this.destFile.getUri());
         if (this.outputStream == null) {
            fail(OperationStatus.FILE_CANNOT_BE_OPENED);
            return;
         }
      } else if (!this.state.compareAndSet(Task.TaskState.SUSPENDED, Task.TaskState.RUNNING)) {
         // Only a suspended write continues; a cancelled or finished one does nothing.
         return;
      }
      try {
         // The number of chunks still allowed in this run; with limit 8, at most eight chunks are
         // written before the run suspends.
         int left = this.limit;
         do {
            byte[] chunk = this.queue.poll();
            // Sent on every poll, even an empty one, and before the chunk is checked, so the
            // producer hears of free queue space even when the run is about to suspend or finish.
            this.repository.forLocation(this.file.createdTime).getSignalQueue().offer(new QueueSignal(this.streamId));
            // Suspends with the stream still open; the next run re-enters through the SUSPENDED
            // branch and goes on with the next chunk.
            if (chunk == null) {
               suspend();
               return;
            }
            // A reference comparison: only the shared marker ends the stream, and any other
            // zero-length array is written as nothing.
            if (chunk == EmptyBytes.INSTANCE) {
               // The stream is closed before COMPLETED is set and onComplete runs, so the data is
               // flushed by the time the callback hears of it.
               this.outputStream.close();
               this.state.set(Task.TaskState.COMPLETED);
               Logger.INSTANCE.info("Write completed for the file %s", this.file.path);
               this.callback.onComplete();
               return;
            }
            this.outputStream.write(chunk);
            this.bytesWritten += chunk.length;
            this.callback.onProgress(this.bytesWritten);
            // canRun(left) decides whether another chunk fits in this run; when it declines, the
            // loop ends and the task suspends below.
            left--;
         } while (canRun(left));
         suspend();
      } catch (IOException | SecurityException e) {
         Logger.INSTANCE.error(e, "write: writing %s failed", this.file.path);
         try {
            this.outputStream.close();
         } catch (IOException ignored) {
         }
         // Free space is checked again to tell a full location from other failures: below the file
         // size it reports STORAGE_LOCATION_NO_FREE_SPACE, otherwise FILE_WRITE_FAILED.
         fail(this.folder.createdTime.getFreeSpace() < this.file.size
                 ? OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE : OperationStatus.FILE_WRITE_FAILED);
      }
   }

   @Override
   public final void onError(OperationStatus status) {
      this.callback.onError(status);
   }
}
