/*
 * Reads a vault file and feeds its bytes to a consumer through a bounded queue, one chunk at a
 * time, ending with the EmptyBytes.END marker. prepare opens the read handle that run then reads
 * from. Each run queues at most limit chunks and then leaves the state SUSPENDED, so run is called
 * repeatedly; the offset and the unsent chunk carry progress from one run to the next. The
 * listener hears progress for each chunk, completion once END is queued, and errors.
 */
package app.vault.operation;

import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import app.callback.ReadListener;

import app.filesystem.OpenMode;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import logging.Logger;

import app.backup3.EmptyBytes;

/**
 * A StreamReadOperation copies a vaultFile into a stream of a write api: its content is offered
 * to the bounded queue in chunks, followed by EmptyBytes.END. When the queue is full the chunk is
 * kept and the operation suspends, so a later run offers it again.
 */
public final class StreamReadOperation extends VaultFileOperation {

   // Chunks of up to 4 MiB, as the OS3 reader uses
   private static final long CHUNK_SIZE = 4194304L;

   private final ReadListener listener;
   private final BlockingQueue<byte[]> dataQueue;

   /**
    * offset counts the bytes already read into chunks, and pending is a chunk that has been read
    * but not yet queued. Both survive between runs.
    */
   private long offset;
   private byte[] pending;

   public StreamReadOperation(final ReadListener listener,
                              final FileEntry2 vaultFile,
                              Priority priority,
                              ArrayBlockingQueue dataQueue) {
      super(vaultFile, priority);
      this.listener = listener;
      this.dataQueue = dataQueue;
   }

   @Override boolean hasFreeSpace() {
      // Reading takes no space
      return true;
   }

   @Override void onError(OperationStatus operationStatus) {
      listener.onError(operationStatus);
   }

   @Override protected boolean prepare() {
      fd = fileAccessor.openHandle(vaultFile, OpenMode.READ);
      // A negative handle means the open failed, so the operation is failed and prepare reports
      // false.
      if (fd < 0) {
         fail(OperationStatus.FILE_CANNOT_BE_OPENED);
         return false;
      }
      return true;
   }

   @Override public void run() {

      // Continue only when running, or when resuming from a suspension
      if (state.get() != RUNNING) {
         boolean resumed;
         do {
            resumed = state.compareAndSet(SUSPENDED, RUNNING);
         } while (!resumed && state.get() == SUSPENDED);
         if (!resumed) return;
      }

      int steps = limit;

      do {
         if (pending == null) {
            if (offset < vaultFile.size) {
               // readAt fills the whole buffer, so the last chunk is only as long as what is left
               byte[] data = new byte[(int) Math.min(CHUNK_SIZE, vaultFile.size - offset)];
               // A short read closes the handle and fails the operation without advancing offset.
               if (fileAccessor.readAt(fd, data, offset) != data.length) {
                  Logger.INSTANCE.error("readFailed: read from %s with offset %s failed", fd, offset);
                  closeFd();
                  fail(OperationStatus.FILE_READ_FAILED);
                  break;
               }
               offset += data.length;
               pending = data;
            } else {
               pending = EmptyBytes.END;
            }
         }

         // A full queue keeps the chunk for the next run
         if (!dataQueue.offer(pending)) {
            suspend();
            break;
         }

         if (pending == EmptyBytes.END) {
            this.state.set(COMPLETED);
            Logger.INSTANCE.info("Read completed for the file %s", vaultFile.path);
            closeFd();
            listener.onComplete();
            break;
         }
         pending = null;
         listener.onProgress();
         // Only queued data chunks count against limit. Both END and a full queue end the run
         // without counting.
         steps--;
      } while (canRun(steps));

      // Leave the running state as suspended so that it can be resumed later
      while (!state.compareAndSet(RUNNING, SUSPENDED) && state.get() == RUNNING) {
      }
   }

   private void closeFd() {
      fileAccessor.closeHandle(fd);
   }
}
